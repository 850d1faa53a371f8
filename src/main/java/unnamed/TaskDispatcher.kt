/*
 * Runs one of several unrelated deferred actions, selected by type, after casting the three
 * untyped fields to the types that branch expects. The branches remove a finished request, cancel
 * a surface-update listener, finish or fail a camera exposure request, run replay and trace work
 * on Sentry objects, and handle a Wear Engine service binding with reconnect backoff. A field of
 * the wrong type for the chosen branch fails with ClassCastException.
 */
package unnamed

import android.os.Handler
import android.os.IBinder
import android.util.Log
import android.view.PixelCopy
import android.view.View
import android.view.Window
import io.sentry.D1
import io.sentry.N
import io.sentry.N0
import io.sentry.S1
import io.sentry.U1
import io.sentry.android.core.internal.util.h
import io.sentry.android.replay.w
import io.sentry.android.replay.x
import io.sentry.cache.f
import io.sentry.flutter.SentryFlutterReplayRecorder
import io.sentry.n1
import io.sentry.protocol.t
import java.util.concurrent.atomic.AtomicBoolean

class TaskDispatcher(
    @JvmField val type: Int,
    @JvmField val target: Any?,
    @JvmField val argument: Any?,
    @JvmField val extra: Any?,
) : Runnable {
    override fun run() {
        when (type) {
            0 -> {
                val monitor = target as RequestMonitor
                val holder = argument as RequestCompleteHolder
                val future = extra as PendingRequest
                Log.d("RequestMonitor", "RequestListener $holder done $monitor")
                // Removes the finished request from the monitor's collection; the holder is only
                // logged.
                monitor.requests.remove(future)
            }

            1 -> {
                val binding = target as StatusViewBinding
                val cached = argument as StatusKey
                val entry = extra as Map.Entry<*, *>
                binding.processEntry(cached, entry)
            }

            2 -> {
                val cancelled = target as AtomicBoolean
                val holder = argument as VideoCaptureBinding
                val listener = extra as StreamUpdateListener
                // Throws unless running on the main thread, so this branch changes the flag and
                // both listener collections only from that thread.
                Checks.checkState(
                    CoreUtils.isMainThread(),
                    "Surface update cancellation should only occur on main thread."
                )
                cancelled.set(true)
                (holder.session.listeners as ArrayList<Any?>).remove(listener)
                holder.pending.remove(listener)
            }

            3 -> {
                val instance = target as CameraStateController
                val observer = argument as ResultCompleter
                val request = extra as ExposureResult
                // An active controller hands the frame and completer to the sink and then releases
                // the session. An inactive one resets exposure to 1.0 and snapshots the state
                // under its lock, reports the snapshot outside the lock, then fails the completer.
                if (instance.active) {
                    instance.sink.push(request.frame, observer)
                    instance.session.release()
                } else {
                    var result: ExposureResult
                    synchronized(instance.state) {
                        instance.state.setExposure(1.0f)
                        result = ExposureResult.of(instance.state)
                    }
                    instance.report(result)
                    observer.fail(CameraInactiveException("Camera is not active."))
                }
            }

            4 -> {
                val observer = target as w
                val coordinate = argument as Window
                val listener = extra as View
                try {
                    // The l field is cleared before the PixelCopy request. If the request throws,
                    // the failure is logged as a warning and the n field is set false instead of
                    // rethrowing.
                    observer.l.set(false)
                    PixelCopy.request(
                        coordinate,
                        observer.i,
                        h(1, observer, listener),
                        observer.c.a_3 as Handler
                    )
                } catch (t: Throwable) {
                    observer.b.logger.d(n1.WARNING, "Failed to capture replay recording", t)
                    observer.n.set(false)
                }
            }

            5 -> {
                val instance = target as Runnable
                val observer = argument as D1
                val request = extra as String
                try {
                    // Any Throwable from the task is logged with the task name and swallowed, so
                    // the calling thread keeps running.
                    instance.run()
                } catch (throwable: Throwable) {
                    observer.logger.d(n1.ERROR, "Failed to execute task $request", throwable)
                }
            }

            6 -> {
                val instance = target as f
                val observer = argument as S1?
                val holder = extra as N
                // With no value given, a fallback is built from the holder's q fields a and b with
                // the name "default", and its i field is set to "auto". Either way, the result is
                // passed along with "trace.json".
                if (observer == null) {
                    val holderImpl = holder as N0
                    val traceSource = holderImpl.q
                    val fallback = S1(
                        traceSource.a as t,
                        traceSource.b as U1,
                        "default",
                        null,
                        null
                    )
                    fallback.i = "auto"
                    instance.q(fallback, "trace.json")
                } else {
                    instance.q(observer, "trace.json")
                }
            }

            7 -> {
                val instance = target as SentryFlutterReplayRecorder
                val observer = argument as String
                val replayData = extra as x
                SentryFlutterReplayRecorder.i(instance, observer, replayData)
            }

            else -> {
                val instance = target as WearEngineConnector
                val observer = argument as IBinder?
                val binding = extra as ConnectCallback
                val handler = instance.handler
                var needConnect = false
                // All binding state changes happen under the connector's lock. It is released in
                // finally, so an exception cannot leave it held, and logging and the state event
                // run after unlocking.
                val lock = instance.lock
                lock.lock()
                try {
                    // A non-null binder becomes the service, gets the disconnect listener linked
                    // for death notification, and posts a ServiceInitTask. A null binder, or any
                    // exception along that path, clears the service, sets retryCount to -1 and
                    // requests a reconnect.
                    if (observer != null) {
                        try {
                            val service = WearEngineServiceStub.asInterface(observer)
                            instance.service = service
                            (service as WearEngineServiceProxy).remote?.linkToDeath(instance.disconnectListener, 0)
                            EventDispatch.post(ServiceInitTask(3, instance, binding))
                        } catch (e: Exception) {
                            WearLogger.error("WearEngineManagerProxy", "signalAll e:$e")
                            instance.service = null
                            instance.retryCount = -1
                            needConnect = true
                        }
                    } else {
                        instance.service = null
                        instance.retryCount = -1
                        needConnect = true
                    }
                    // Wake waiters while connecting; otherwise schedule a reconnect after a failed bind
                    if (instance.connecting) {
                        instance.connected.signalAll()
                    } else if (needConnect && !handler.hasMessages(0)) {
                        // A reconnect is scheduled only when message 0 is not already queued,
                        // which keeps a second attempt from stacking on a pending one. The delay
                        // comes from the backoff.
                        val nexttime = instance.backoff.nextDelay()
                        WearLogger.info("WearEngineManagerProxy", "reConnect(), delay=$nexttime")
                        handler.sendEmptyMessageDelayed(0, nexttime)
                    }
                } finally {
                    lock.unlock()
                }
                WearLogger.info(
                    "WearEngineManagerProxy",
                    "signalAll isConnecting=${instance.connecting} needConnect=$needConnect"
                )
                EventDispatch.post(ConnectionStateEvent(instance, needConnect))
            }
        }
    }
}
