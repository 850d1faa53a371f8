/*
 * Static single-call wrappers around Android platform APIs for back-gesture callbacks, package
 * permission flags, class-typed Bundle reads, ImageReader building and sync fences. Several of the
 * wrapped calls exist only from API level 33: OnBackInvokedDispatcher, ImageReader.Builder,
 * SyncFence, PackageInfoFlags and the class-typed Bundle getters. Callers must therefore check the
 * running SDK version before calling these methods.
 */
package unnamed;

import android.content.pm.PackageManager;
import android.hardware.SyncFence;
import android.media.ImageReader;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import java.util.ArrayList;

public abstract class AndroidCompat {
    public static void registerBackCallback(OnBackInvokedDispatcher dispatcher, OnBackInvokedCallback backCallback) {
        // Priority 0 ranks this callback below one registered through registerBackCallbackPriority
        // at overlay priority.
        dispatcher.registerOnBackInvokedCallback(0, backCallback);
    }

    public static void registerBackCallbackPriority(OnBackInvokedDispatcher dispatcher, PriorityBackCallback backCallback) {
        dispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_OVERLAY, backCallback);
    }

    public static PackageManager.PackageInfoFlags packageInfoFlags() {
        return PackageManager.PackageInfoFlags.of(PackageManager.GET_PERMISSIONS);
    }

    public static Object getProfilePictureUri(Bundle bundle) {
        // Returns null when the key is missing or maps to something other than a Uri.
        return bundle.getParcelable("com.google.android.libraries.identity.googleid.BUNDLE_KEY_PROFILE_PICTURE_URI", Uri.class);
    }

    public static OnBackInvokedCallback asBackCallback(Object onBackInvokedCallback) {
        return (OnBackInvokedCallback) onBackInvokedCallback;
    }

    public static ArrayList getSelectedItems(Bundle parcelableArrayList) {
        return parcelableArrayList.getParcelableArrayList("selectedItems", Parcelable.class);
    }

    public static void setUsageFlags(ImageReader.Builder builder) {
        builder.setUsage(256L);
    }

    public static void setMaxImages(ImageReader.Builder builder) {
        builder.setMaxImages(6);
    }

    public static void applyImageFormat(ImageReader.Builder builder) {
        builder.setImageFormat(34);
    }

    public static void noOp() {

    }

    public static ImageReader.Builder newImageReaderBuilder(int width, int height) {
        return new ImageReader.Builder(width, height);
    }

    public static void awaitFence(SyncFence syncFence) {
        // Blocks the calling thread, with no timeout, until the fence signals.
        syncFence.awaitForever();
    }
}
