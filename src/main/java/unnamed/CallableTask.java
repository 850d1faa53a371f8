/*
 * Runs one of several background jobs picked by the integer kind given at construction, with
 * target holding the object that job works on. Kinds 0, 3 and 4 run a task or lookup and turn some
 * failures into null. Kinds 1 and 6 wrap a web-view boundary interface in a holder. Kind 2 runs a
 * loader's background load and delivers its result, and kind 5 captures a view as a small base64
 * JPEG. Any other kind treats target as a billing dispatcher, probes the service for supported API
 * levels, updates the shared connection state and flags under its lock, then delivers a result.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Binder;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import com.adjust.sdk.AdjustFactory;
import com.adjust.sdk.ILogger;
import com.adjust.sdk.Reflection;
import com.google.android.gms.internal.play_billing.zzan;
import com.google.android.gms.internal.play_billing.zze;
import com.google.android.gms.internal.play_billing.zzke;
import com.google.android.gms.internal.play_billing.zzki;
import com.google.android.gms.internal.play_billing.zzlo;
import com.google.android.gms.internal.play_billing.zzlq;

import java.io.ByteArrayOutputStream;
import java.lang.ref.WeakReference;
import java.util.concurrent.Callable;

import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewRendererBoundaryInterface;

public final class CallableTask implements Callable {
	/**
	 * Selects the branch of call. The View constructor fixes it at 5, and any value outside 0 to 6
	 * takes the billing branch.
	 */
	public final int kind;

	/**
	 * call casts this to the type that kind expects, so a mismatched pair fails with
	 * ClassCastException only when the task runs.
	 */
	public final Object target;

	public CallableTask(Object obj, int i) {
		this.kind = i;
		this.target = obj;
	}

	/**
	 * The view is held only weakly, so a queued snapshot does not keep the view alive. Once the
	 * view has been collected, call returns an empty string.
	 */
	public CallableTask(View view) {
		this.kind = 5;
		this.target = new WeakReference<>(view);
	}

	@Override
	public final Object call() {
		switch (this.kind) {
			case 0:
				((Runnable) this.target).run();
				return null;
			case 1: {
				JsReplyProxyBoundaryInterface object = (JsReplyProxyBoundaryInterface) this.target;
				ReplyProxyHolder replyProxyHolder = new ReplyProxyHolder();
				replyProxyHolder.proxy = object;
				return replyProxyHolder;
			}
			case 2: {
				LoaderTask loaderTask = (LoaderTask) this.target;
				// The task is marked as started before any work, so it reads as picked up even if
				// loading then fails.
				loaderTask.invoked.set(true);
				Object result = null;
				try {
					// Priority 10 is the platform's background thread priority, which keeps the
					// load from competing with foreground work.
					android.os.Process.setThreadPriority(10);
					loaderTask.getClass();
					try {
						result = loaderTask.loader.onLoadInBackground();
					} catch (CancelledLoadException e) {
						// A cancellation exception is swallowed only when the task was already
						// flagged cancelled. Otherwise it propagates as a real failure.
						if (!loaderTask.cancelled.get()) {
							throw e;
						}
					}
					Binder.flushPendingCommands();
				} catch (Throwable th2) {
					// On any failure the task is flagged cancelled, and the finally block delivers
					// the result (still null) before the throwable is rethrown. deliverResult
					// therefore runs once on either path.
					try {
						loaderTask.cancelled.set(true);
						throw th2;
					} finally {
						loaderTask.deliverResult(result);
					}
				}
				loaderTask.deliverResult(result);
				return result;
			}
			case 3:
				try {
					// An error from the wrapped callable is logged with its message and class name
					// and becomes a null result, so the executor never sees the throwable.
					return ((Callable) this.target).call();
				} catch (Throwable e2) {
					ILogger logger = AdjustFactory.getLogger();
					Object[] objArr = new Object[2];
					objArr[0] = e2.getMessage();
					objArr[1] = e2.getClass().getCanonicalName();
					logger.error("Callable error [%s] of type [%s]", objArr);
					return null;
				}
			case 4:
				try {
					// Any exception from the reflective lookup yields null instead of failing the
					// task.
					return Reflection.getAdvertisingInfoObject((Context) this.target);
				} catch (Exception e3) {
					return null;
				}
			case 5: {
				View view = (View) ((WeakReference) this.target).get();
				// A collected view, or one with zero width or height, yields an empty string. This
				// avoids asking createBitmap for a zero-sized bitmap, which it rejects.
				if (view != null && view.getWidth() != 0 && view.getHeight() != 0) {
					// RGB_565 has no alpha and uses two bytes per pixel, half the memory of
					// ARGB_8888, for an image that is heavily compressed anyway.
					Bitmap createBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
					Checks.checkNotNullExpressionValue(createBitmap, "createBitmap(view.width,\u2026t, Bitmap.Config.RGB_565)");
					view.draw(new Canvas(createBitmap));
					ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
					// Quality 10 out of 100 keeps the payload small at the cost of visible
					// artifacts. The flag 2 below is NO_WRAP, so the base64 text has no line
					// breaks.
					createBitmap.compress(Bitmap.CompressFormat.JPEG, 10, byteArrayOutputStream);
					String encodeToString = Base64.encodeToString(byteArrayOutputStream.toByteArray(), 2);
					Checks.checkNotNullExpressionValue(encodeToString, "encodeToString(outputStr\u2026eArray(), Base64.NO_WRAP)");
					return encodeToString;
				}
				return "";
			}
			case 6: {
				Object instances = RendererHolder.instances;
				WebViewRendererBoundaryInterface renderer = (WebViewRendererBoundaryInterface) this.target;
				RendererHolder rendererHolder = new RendererHolder();
				rendererHolder.renderer = renderer;
				return rendererHolder;
			}
			default: {
				TaskDispatcher2 dispatcher = (TaskDispatcher2) this.target;
				int initialState;
				// The state is read under the connection lock, and state 3 ends the task with no
				// probe and no delivery. The starting state is kept because it later chooses how
				// the outcome is logged.
				synchronized (dispatcher.connection.lock) {
					if (dispatcher.connection.state == 3) {
						return null;
					}
					initialState = dispatcher.connection.state;
				}
				Bundle bundle;
				if (!TextUtils.isEmpty(null)) {
					bundle = new Bundle();
					bundle.putString("accountName", null);
					BillingConnection billingConnection = dispatcher.connection;
					zze.zzc(bundle, billingConnection.accountName, billingConnection.extraData);
				} else {
					bundle = null;
				}
				int responseCode;
				int errorCode;
				// 1 logs through the proto logger directly, 0 through the connection's helpers
				int logMode;
				String errorDetail;
				try {
					zzan service;
					synchronized (dispatcher.connection.lock) {
						service = dispatcher.connection.service;
					}
					// Without a bound service the connection drops to state 0 and the caller gets
					// the service-unavailable response at once, skipping every probe.
					if (service == null) {
						dispatcher.connection.setState(0);
						BillingConnection billingConnection = dispatcher.connection;
						BillingResponse unavailable = BillingStatus.serviceUnavailable;
						billingConnection.logQuery(119, 6, unavailable);
						dispatcher.deliver(unavailable);
						return null;
					}
					String packageName = dispatcher.connection.context.getPackageName();
					responseCode = 3;
					int subsLevel = 23;
					// Subscription support is probed from level 23 downward, stopping at the first
					// level that answers 0; if nothing down to 3 answers, subsLevel becomes 0. For
					// example, a service accepting only level 9 and below gives subsLevel 9, so
					// both subscription flags end up true.
					while (true) {
						if (subsLevel < 3) {
							subsLevel = 0;
							break;
						}
						if (bundle == null) {
							responseCode = service.zzy(subsLevel, packageName, "subs");
						} else {
							responseCode = service.zzc(subsLevel, packageName, "subs", bundle);
						}
						if (responseCode == 0) {
							zze.zzk("BillingClient", "highestLevelSupportedForSubs: " + subsLevel);
							break;
						}
						subsLevel--;
					}
					BillingConnection billingConnection = dispatcher.connection;
					billingConnection.subscriptionsExtended = subsLevel >= 5;
					billingConnection.subscriptionsSupported = subsLevel >= 3;
					if (subsLevel < 3) {
						zze.zzk("BillingClient", "In-app billing API does not support subscription on this device.");
						errorCode = 9;
					} else {
						errorCode = 1;
					}
					// The in-app probe repeats the same descending search. inAppLevel is written
					// only on a 0 answer, so if every level fails it keeps the value the
					// connection already had.
					for (int level = 23; level >= 3; level--) {
						if (bundle == null) {
							responseCode = service.zzy(level, packageName, "inapp");
						} else {
							responseCode = service.zzc(level, packageName, "inapp", bundle);
						}
						if (responseCode == 0) {
							dispatcher.connection.inAppLevel = level;
							zze.zzk("BillingClient", "mHighestLevelSupportedForInApp: " + level);
							break;
						}
					}
					BillingConnection billingConnection2 = dispatcher.connection;
					int inAppLevel = billingConnection2.inAppLevel;
					// Each flag is a threshold on the one detected level. For example, inAppLevel
					// 20 sets the flags for 20 and below and clears those for 21, 22 and 23.
					billingConnection2.supportsLevel23 = inAppLevel >= 23;
					billingConnection2.supportsLevel22 = inAppLevel >= 22;
					billingConnection2.supportsLevel21 = inAppLevel >= 21;
					billingConnection2.supportsLevel20 = inAppLevel >= 20;
					billingConnection2.supportsLevel19 = inAppLevel >= 19;
					billingConnection2.supportsLevel18 = inAppLevel >= 18;
					billingConnection2.supportsLevel17 = inAppLevel >= 17;
					billingConnection2.supportsLevel16 = inAppLevel >= 16;
					billingConnection2.supportsLevel15 = inAppLevel >= 15;
					billingConnection2.supportsLevel14 = inAppLevel >= 14;
					billingConnection2.supportsLevel12 = inAppLevel >= 12;
					billingConnection2.supportsLevel9 = inAppLevel >= 9;
					billingConnection2.supportsLevel8 = inAppLevel >= 8;
					billingConnection2.supportsLevel6 = inAppLevel >= 6;
					if (inAppLevel < 3) {
						zze.zzl("BillingClient", "In-app billing API version 3 is not supported on this device.");
						errorCode = 36;
					}
					// responseCode holds the answer to the last in-app query, so 0 here means some
					// level from 23 down to 3 accepted the request.
					if (responseCode != 0) {
						logMode = initialState == 1 ? 0 : 1;
						dispatcher.connection.setState(0);
					} else {
						SetupListener listener;
						// The state is checked again under the lock because it can reach 3 while
						// the probes run, and in that case nothing is delivered. The listener is
						// read inside the lock but called after it is released, so its callback
						// runs without holding the lock.
						synchronized (dispatcher.connection.lock) {
							if (dispatcher.connection.state == 3) {
								return null;
							}
							logMode = initialState == 1 ? 0 : 1;
							dispatcher.connection.setState(2);
							if (dispatcher.connection.listener != null) {
								listener = dispatcher.connection.listener;
							} else {
								listener = null;
							}
						}
						if (listener != null) {
							listener.onSetupFinished(dispatcher.connection.supportsLevel21);
						}
					}
					errorDetail = null;
				} catch (Exception e) {
					logMode = initialState == 1 ? 0 : 1;
					zze.zzm("BillingClient", "Exception while checking if billing is supported; try to reconnect", e);
					// DeadObjectException is tested before RemoteException because it is a
					// subclass and would otherwise be logged as 100. Only the catch-all code 42
					// carries a text description of the exception.
					if (e instanceof DeadObjectException) {
						errorCode = 101;
					} else if (e instanceof RemoteException) {
						errorCode = 100;
					} else if (e instanceof SecurityException) {
						errorCode = 102;
					} else {
						errorCode = 42;
					}
					errorDetail = errorCode == 42 ? StringPools.describe(e) : null;
					dispatcher.connection.setState(0);
					// Setting 6 sends the exception case into the failure branch below.
					responseCode = 6;
				}
				// A failure while logging is caught and logged on its own, so it cannot stop the
				// result from being delivered.
				if (responseCode == 0) {
					if (1 != logMode) {
						try {
							dispatcher.connection.logSuccess(6);
						} catch (Throwable th) {
							zze.zzm("BillingClient", "Unable to log.", th);
						}
					} else {
						try {
							WidgetState widgetState = dispatcher.connection.widgetState;
							zzlo zzc3 = zzlq.zzc();
							zzke zzc4 = zzki.zzc();
							zzc4.zzn(0);
							zzc3.zza(zzc4);
							widgetState.sendEvent((zzlq) zzc3.zzf());
						} catch (Throwable th) {
							zze.zzm("BillingClient", "Unable to log.", th);
						}
					}
					dispatcher.deliver(BillingStatus.success);
				} else {
					// Every failure reaches the caller as the same unknown-error response.
					// errorCode (9, 36, 100 and so on) appears only in the log record.
					BillingResponse failure = BillingStatus.unknownError;
					if (1 != logMode) {
						try {
							dispatcher.connection.logFailure(errorCode, 6, failure, errorDetail);
						} catch (Throwable th) {
							zze.zzm("BillingClient", "Unable to log.", th);
						}
					} else {
						try {
							zzke zzc = zzki.zzc();
							zzc.zzn(failure.responseCode);
							zzc.zzm(failure.debugMessage);
							zzc.zzo(errorCode);
							if (errorDetail != null) {
								zzc.zza(errorDetail);
							}
							WidgetState widgetState = dispatcher.connection.widgetState;
							zzlo zzc2 = zzlq.zzc();
							zzc2.zzm((zzki) zzc.zzf());
							widgetState.sendEvent((zzlq) zzc2.zzf());
						} catch (Throwable th) {
							zze.zzm("BillingClient", "Unable to log.", th);
						}
					}
					dispatcher.deliver(BillingStatus.unknownError);
				}
				return null;
			}
		}
	}
}
