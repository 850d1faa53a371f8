/*
 * Static one-line wrappers that forward to Android framework builders, setters and constructors.
 */
package unnamed;

import android.app.ActivityManager;
import android.app.job.JobInfo;
import android.graphics.ImageDecoder;
import android.net.NetworkRequest;
import android.text.PrecomputedText;
import android.text.TextPaint;

public abstract class AndroidApiHelper {

    /**
     * The argument order differs from the framework constructor: the color comes first here, and
     * the constructor receives the label, an icon resource of 0, and then the color.
     */
    public static ActivityManager.TaskDescription newTaskDescription(int primaryColor, String label) {
        return new ActivityManager.TaskDescription(label, 0, primaryColor);
    }

    public static PrecomputedText.Params.Builder newParamsBuilder(TextPaint textPaint) {
        return new PrecomputedText.Params.Builder(textPaint);
    }

    /**
     * This always passes true, so the flag cannot be cleared through this helper.
     */
    public static void setImportantWhileForeground(JobInfo.Builder builder) {
        builder.setImportantWhileForeground(true);
    }

    public static void setRequiredNetwork(JobInfo.Builder builder, NetworkRequest networkRequest) {
        builder.setRequiredNetwork(networkRequest);
    }

    public static void setAllocator(ImageDecoder imageDecoder) {
        imageDecoder.setAllocator(1);
    }

    public static void buildParams(PrecomputedText.Params.Builder builder) {
        builder.build();
    }
}
