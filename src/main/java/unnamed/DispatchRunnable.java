/*
 * Runs one deferred task picked by an integer tag: tag 2 starts an Alipay payment and hands the
 * result map to a Handler, while tags 14 to 17 answer cache requests from a Flutter plugin over a
 * message-channel reply, clearing the image cache folder, the whole internal and external caches,
 * or the temp folder, or measuring the external cache. Every cache task ends by replying, both on
 * success and when an exception is caught. Tags not listed do nothing.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.activity.ComponentActivity;
import com.alipay.sdk.app.PayTask;

import io.flutter.plugin.common.BasicMessageChannel;
import io.belvinor.android.pay.ali.AliPayInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

/**
 * Runs one of many small tasks chosen by type. Each tag expects specific runtime types in target
 * and argument, so a mismatched pair throws ClassCastException in run(). (The tasks of third-party
 * library internals that shared this class are not part of the app.)
 */
public final class DispatchRunnable implements Runnable {
    public final int type;
    /**
     * For tag 2 this is the activity that hosts the payment; for tags 14 to 17 it is the cache
     * plugin, and argument is the channel reply.
     */
    public final Object target;
    public final Object argument;
    
    public DispatchRunnable(final int type, final Object target, final Object argument) {
        this.type = type;
        this.target = target;
        this.argument = argument;
    }
    
    @Override
    public final void run() {
        final int type = this.type;
        switch (type) {
            case 2: {
                final ComponentActivity payActivity = (ComponentActivity) this.target;
                final AliPayInfo aliPayInfo = (AliPayInfo) this.argument;
                // The map from payV2 is not returned to the caller but sent to
                // PayConfig.resultHandler as a Message with what 5000, so the handler's thread
                // consumes it.
                final Map<String, String> map = new PayTask(payActivity).payV2(aliPayInfo.getOrderInfo(), true);
                final Message msg = new Message();
                msg.what = 5000;
                msg.obj = map;
                PayConfig.resultHandler.sendMessage(msg);
                return;
            }
            case 14: {
                final CacheManagerPlugin cacheManagerPlugin = (CacheManagerPlugin) this.target;
                final BasicMessageChannel.Reply reply = (BasicMessageChannel.Reply) this.argument;
                try {
                    final Context context = cacheManagerPlugin.getContext();
                    // A missing context is the only case answered with wrapError; failures while
                    // clearing are caught below and answered as a normal result whose success flag
                    // is false.
                    if (context == null) {
                        reply.reply(ListFactory.wrapError(new Exception("Context is null")));
                    }
                    else {
                        // Only the image_manager_disk_cache folder inside the internal cache is
                        // cleared; when it is absent, the reply reports 0 cleared with success
                        // true.
                        File file = new File(context.getCacheDir(), "image_manager_disk_cache");
                        if (!file.exists()) {
                            file = null;
                        }
                        final long cleared = file != null ? CacheManagerPlugin.clearDirectory(file) : 0L;
                        final CacheClearResult result = new CacheClearResult(cleared, null, true);
                        reply.reply(ListFactory.wrapResult(result));
                    }
                }
                catch (final Exception ex) {
                    final CacheClearResult result = new CacheClearResult(0L, ex.getMessage(), false);
                    reply.reply(ListFactory.wrapResult(result));
                }
                return;
            }
            case 15: {
                final CacheManagerPlugin cacheManagerPlugin = (CacheManagerPlugin) this.target;
                final BasicMessageChannel.Reply reply = (BasicMessageChannel.Reply) this.argument;
                try {
                    final Context context = cacheManagerPlugin.getContext();
                    if (context == null) {
                        reply.reply(ListFactory.wrapError(new Exception("Context is null")));
                    }
                    else {
                        // Errors from each directory are collected instead of thrown, so a failure
                        // on the internal cache still lets the external cache be cleared.
                        ArrayList<String> errors = new ArrayList<>();
                        File cacheDir = context.getCacheDir();
                        // Every branch below assigns cleared, and a null or missing directory
                        // counts as 0.
                        long cleared;
                        if (cacheDir != null) {
                            if (!cacheDir.exists()) {
                                cacheDir = null;
                            }
                            if (cacheDir != null) {
                                try {
                                    cleared = CacheManagerPlugin.clearDirectory(cacheDir);
                                }
                                catch (final Exception ex) {
                                    errors.add("Failed to clear internal cache: " + ex.getMessage());
                                    cleared = 0L;
                                }
                            }
                            else {
                                cleared = 0L;
                            }
                        }
                        else {
                            cleared = 0L;
                        }
                        File externalCacheDir = context.getExternalCacheDir();
                        if (externalCacheDir != null) {
                            if (!externalCacheDir.exists()) {
                                externalCacheDir = null;
                            }
                            if (externalCacheDir != null) {
                                try {
                                    // A failure here keeps the internal count; e.g. internal
                                    // clears 100 and external throws, giving cleared 100, one
                                    // error and success false.
                                    cleared += CacheManagerPlugin.clearDirectory(externalCacheDir);
                                }
                                catch (final Exception ex) {
                                    errors.add("Failed to clear external cache: " + ex.getMessage());
                                }
                            }
                        }
                        // Posted to the main looper after both clears, whether or not they failed;
                        // it runs later, so the reply below may be sent before it.
                        new Handler(Looper.getMainLooper()).post(new ContextRunnable(context, 5));
                        // Success is taken before the empty list is replaced by null, and is true
                        // only when neither directory failed.
                        final boolean empty = errors.isEmpty();
                        if (errors.isEmpty()) {
                            errors = null;
                        }
                        // Errors are joined with '; ', e.g. both failing gives 'Failed to clear
                        // internal cache: a; Failed to clear external cache: b'; with no errors
                        // the message stays null.
                        final String message = errors != null ? String.join("; ", errors) : null;
                        final CacheClearResult result = new CacheClearResult(cleared, message, empty);
                        reply.reply(ListFactory.wrapResult(result));
                    }
                }
                catch (final Exception ex) {
                    final CacheClearResult result = new CacheClearResult(0L, ex.getMessage(), false);
                    reply.reply(ListFactory.wrapResult(result));
                }
                return;
            }
            case 16: {
                final CacheManagerPlugin cacheManagerPlugin = (CacheManagerPlugin) this.target;
                final BasicMessageChannel.Reply reply = (BasicMessageChannel.Reply) this.argument;
                try {
                    final Context context = cacheManagerPlugin.getContext();
                    if (context == null) {
                        reply.reply(ListFactory.wrapError(new Exception("Context is null")));
                    }
                    else {
                        // Same as the image-cache task, but only the temp folder inside the
                        // internal cache is cleared.
                        File file = new File(context.getCacheDir(), "temp");
                        if (!file.exists()) {
                            file = null;
                        }
                        final long cleared = file != null ? CacheManagerPlugin.clearDirectory(file) : 0L;
                        final CacheClearResult result = new CacheClearResult(cleared, null, true);
                        reply.reply(ListFactory.wrapResult(result));
                    }
                }
                catch (final Exception ex) {
                    final CacheClearResult result = new CacheClearResult(0L, ex.getMessage(), false);
                    reply.reply(ListFactory.wrapResult(result));
                }
                return;
            }
            case 17: {
                final CacheManagerPlugin cacheManagerPlugin = (CacheManagerPlugin) this.target;
                final BasicMessageChannel.Reply reply = (BasicMessageChannel.Reply) this.argument;
                try {
                    final Context context = cacheManagerPlugin.getContext();
                    if (context == null) {
                        reply.reply(ListFactory.wrapError(new Exception("Context is null")));
                    }
                    else {
                        // Size stays 0 when there is no external cache directory or it does not
                        // exist; the internal cache is not measured.
                        long size = 0L;
                        File externalCacheDir = context.getExternalCacheDir();
                        if (externalCacheDir != null) {
                            if (!externalCacheDir.exists()) {
                                externalCacheDir = null;
                            }
                            if (externalCacheDir != null) {
                                size = CacheManagerPlugin.directorySize(externalCacheDir);
                            }
                        }
                        // The external size fills the first and last fields and the three between
                        // are 0; e.g. 2048 gives (2048, 0, 0, 0, 2048).
                        final CacheSizeInfo sizeInfo = new CacheSizeInfo(size, 0L, 0L, 0L, size);
                        reply.reply(ListFactory.wrapResult(sizeInfo));
                    }
                }
                catch (final Exception ex) {
                    // Unlike the clear tasks, a failure here is answered with wrapError rather
                    // than a result object.
                    reply.reply(ListFactory.wrapError(ex));
                }
                return;
            }
        }
    }
}
