/*
 * Packs four unrelated two-argument actions into one callable class, choosing the branch from the
 * type code fixed at construction and casting the three stored objects and both call arguments to
 * whatever that branch expects. Branch 0 renders a RemoteViews widget, branch 1 prepares a file
 * and asks a client to receive into it, branch 2 writes a replay screenshot to disk and records it
 * as a frame, and any other code sends a permission request and opens a deep link on success.
 * Every throwable, checked ones included, leaves invoke unchanged through sneakyThrow.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.RemoteViews;

import androidx.core.content.FileProvider;

import com.oplus.ocs.wearengine.bean.PermissionResultParcelable;
import com.oplus.ocs.wearengine.common.Status;

import io.sentry.android.replay.ReplayIntegration;

import java.io.File;
import java.io.FileOutputStream;

public final class MultiActionLambda extends cY implements BH {
    public final int type;
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * type selects the branch in invoke; first, second and third must match the casts that branch
     * makes, or invoke throws ClassCastException.
     */
    public MultiActionLambda(int type, Object first, Object second, Object third) {
        super(2);
        this.type = type;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Fixes type to 0 for the widget-rendering branch; the int parameter is not stored.
     */
    public MultiActionLambda(RemoteViews remoteViews, tK modifier, Om content, int i) {
        super(2);
        this.type = 0;
        this.first = remoteViews;
        this.second = modifier;
        this.third = content;
    }

    @Override
    public final Object invoke(Object arg1, Object arg2) {
        try {
            switch (this.type) {
                case 0:
                    an composer = (an) arg1;
                    ((Number) arg2).intValue();
                    n7.a((RemoteViews) this.first, (tK) this.second, (Om) this.third, composer, 3121);
                    return yD0.a;
                case 1:
                    IN0 client = (IN0) this.second;
                    Context context = (Context) arg1;
                    ((Number) arg2).intValue();
                    VS.p(context, "context");
                    // first is the target path; a path with no parent, such as a bare "photo.jpg",
                    // returns status 202 without touching the disk.
                    File parentFile = new File((String) this.first).getParentFile();
                    if (parentFile == null) {
                        return new Status(202, null, 2, null);
                    }
                    MM0.a("P2pClientImpl", "receiveFile mkdirs=" + parentFile.getPath() + " exists=" + parentFile.exists());
                    // The parent directory is created only when missing, and a failed mkdirs also
                    // ends with status 202.
                    if (!parentFile.exists()) {
                        boolean mkdirs = parentFile.mkdirs();
                        MM0.a("P2pClientImpl", "receiveFile mkdirs=" + mkdirs);
                        if (!mkdirs) {
                            return new Status(202, null, 2, null);
                        }
                    }
                    File file = new File((String) this.first);
                    // An existing file is reused as is; otherwise it must be newly created, and if
                    // createNewFile returns false the branch falls through to status 202.
                    if (file.exists() || file.createNewFile()) {
                        Context appContext = client.a.a;
                        // The file is exposed as a content URI through FileProvider, with an
                        // authority computed from the client's application context.
                        Uri uriForFile = FileProvider.getUriForFile(appContext, SN0.b(appContext), file);
                        VS.o(uriForFile, "fileUri");
                        IN0.b(client, context, uriForFile, 3);
                        // The Status returned by this call, made with the caller's package name,
                        // third and the URI string, is the branch result.
                        return client.a.y(context.getPackageName(), (String) this.third, uriForFile.toString());
                    }
                    return new Status(202, null, 2, null);
                case 2:
                    // arg2 is the long value that both names the JPEG and tags the frame, e.g.
                    // 4521 is written as 4521.jpg.
                    io.sentry.android.replay.l recorder = (io.sentry.android.replay.l) arg1;
                    long longValue = ((Number) arg2).longValue();
                    VS.p(recorder, "$this$onScreenshotRecorded");
                    Bitmap bitmap = (Bitmap) this.first;
                    String screen = (String) ((nl0) this.second).a;
                    VS.p(bitmap, "bitmap");
                    // When the recorder has no directory or the bitmap is already recycled,
                    // nothing is written, but the ReplayIntegration call below still runs.
                    if (recorder.i() != null && !bitmap.isRecycled()) {
                        File dir = recorder.i();
                        if (dir != null) {
                            dir.mkdirs();
                        }
                        File file2 = new File(recorder.i(), longValue + ".jpg");
                        file2.createNewFile();
                        FileOutputStream fileOutputStream = new FileOutputStream(file2);
                        try {
                            // JPEG quality comes from the session replay options held by the
                            // recorder.
                            bitmap.compress(Bitmap.CompressFormat.JPEG, recorder.a.getSessionReplay().e.screenshotQuality, fileOutputStream);
                            fileOutputStream.flush();
                        } catch (Throwable th) {
                            jd.f(fileOutputStream, th);
                            throw th;
                        }
                        fileOutputStream.close();
                        // The frame is added to g only after its file is fully written and closed,
                        // so listed frames point at complete files.
                        io.sentry.android.replay.m frame = new io.sentry.android.replay.m(file2, longValue, screen);
                        recorder.g.add(frame);
                    }
                    ReplayIntegration.k((ReplayIntegration) this.third);
                    return yD0.a;
                default:
                    // Any type other than 0, 1 or 2 lands here, with arg1 as the context and arg2
                    // as the request id.
                    Context context2 = (Context) arg1;
                    int intValue = ((Number) arg2).intValue();
                    VS.p(context2, "context");
                    Status status = ((EO0) this.first).a.k(context2.getPackageName(), intValue, (String[]) this.second, (String) this.third);
                    // The deep link is opened only when the request succeeds, but the status is
                    // wrapped and returned either way.
                    if (status.isSuccess()) {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        // The query carries the caller's package name, the request id as decimal
                        // text, the second array under permission_array and third under
                        // permission_tip.
                        intent.setData(Uri.parse("healthap://app/path=150").buildUpon().appendQueryParameter("extra_launch_type", "7").appendQueryParameter("request_package", context2.getPackageName()).appendQueryParameter("request_id", String.valueOf(intValue)).appendQueryParameter("permission_array", R8.f0((String[]) this.second, ",", null, null, null, 62)).appendQueryParameter("permission_tip", (String) this.third).build());
                        intent.addFlags(268435456);
                        context2.startActivity(intent);
                    }
                    return new PermissionResultParcelable(status);
            }
        } catch (Throwable thrown) {
            // Any throwable, such as an IOException from file creation, is rethrown without being
            // wrapped.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown as is and the
        // declared return value is never produced.
        throw (T) thrown;
    }
}
