/*
 * Routes each implemented callback to one of several behaviours, chosen by the mode integer fixed
 * at construction. This lets one class serve as a Flutter message handler, a Firebase registrar
 * processor and version extractor, a task listener, the Google Sign-In factories and a numeric
 * transform. Each method switches on mode separately, and any value a method does not name falls
 * to that method's else branch. The instance keeps no state besides mode, so its methods can be
 * called in any order.
 */
package unnamed

import android.content.Context
import android.util.Log
import com.google.android.gms.auth.api.identity.AuthorizationClient
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseCommonRegistrar
import com.google.firebase.components.ComponentRegistrar
import com.google.firebase.components.ComponentRegistrarProcessor
import com.google.firebase.platforminfo.LibraryVersionComponent
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugins.googlesignin.GoogleSignInPlugin

class GoogleAuthBridge(val mode: Int) : nw, ComponentRegistrarProcessor, BasicMessageChannel.MessageHandler<Any?>, AC, LibraryVersionComponent.VersionExtractor<Context>,
    OnCompleteListener<Any?>, GoogleSignInPlugin.CredentialManagerFactory, GoogleSignInPlugin.AuthorizationClientFactory, GoogleSignInPlugin.GoogleIdCredentialConverter {

    // The owner argument is not kept.
    constructor(owner: Jr, mode: Int) : this(mode)

    /**
     * Each factory passes its argument unchanged to a static helper on GoogleSignInPlugin.
     */
    override fun createFrom(credential: Pp): LK = GoogleSignInPlugin.c(credential)

    override fun create(context: Context): Qp = GoogleSignInPlugin.b(context)

    override fun create(context: Context): AuthorizationClient = GoogleSignInPlugin.a(context)

    /**
     * Returns the registrar's component list as is, with no filtering.
     */
    override fun processRegistrar(registrar: ComponentRegistrar) = registrar.getComponents()

    /**
     * Every branch sends exactly one reply, but message must be a list whose first element has the
     * type that branch casts to, because those casts run before the try.
     */
    override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
        when (mode) {
            5 -> {
                val params = message as List<Any?>
                val orderSt = params[0]
                // The codec can deliver a whole number as Int or Long depending on its size, so
                // both are accepted; for example, 42 arrives as Int.
                val orderId = if (orderSt is Int) orderSt.toInt() else orderSt as Long
                val result = try {
                    ResultReplies.wrapResult(null)
                } catch (e: Throwable) {
                    ErrorReplies.wrapError(e)
                }
                reply.reply(result)
            }

            6 -> {
                val params = message as List<Any?>
                val userInfo = params[0] as String
                val result = try {
                    // A throwable from the store call is caught and answered with an error reply,
                    // so the caller still hears back.
                    PreferenceStore.put(userInfo, "PREF_USER_INFO")
                    ResultReplies.wrapResult(null)
                } catch (e: Throwable) {
                    ErrorReplies.wrapError(e)
                }
                reply.reply(result)
            }

            7 -> {
                val params = message as List<Any?>
                val key = params[0] as String
                val result = try {
                    ResultReplies.wrapResult(null)
                } catch (e: Throwable) {
                    ErrorReplies.wrapError(e)
                }
                reply.reply(result)
            }

            8 -> {
                // Pn0.a returning non-null is sent as an error; null means success with a null
                // payload.
                val execResult = Pn0.a(null)
                val result = when {
                    execResult != null -> ErrorReplies.wrapError(execResult)
                    else -> ResultReplies.wrapResult(null)
                }
                reply.reply(result)
            }

            // Modes 9 and 10 share this path; on success the reply carries the same oy.a value
            // that was passed to Pn0.a.
            9, 10 -> {
                val channel = oy.a
                val execResult = Pn0.a(channel)
                val result = when {
                    execResult != null -> ErrorReplies.wrapError(execResult)
                    else -> ResultReplies.wrapResult(channel)
                }
                reply.reply(result)
            }

            11 -> {
                val params = message as List<Any?>
                val key = params[0] as String
                val result = try {
                    ResultReplies.wrapResult(null)
                } catch (e: Throwable) {
                    ErrorReplies.wrapError(e)
                }
                reply.reply(result)
            }

            else -> {
                val params = message as List<Any?>
                val key = params[0] as String
                val result = try {
                    ResultReplies.wrapResult(null)
                } catch (e: Throwable) {
                    ErrorReplies.wrapError(e)
                }
                reply.reply(result)
            }
        }
    }

    /**
     * Only successful tasks are logged, with their result; a failed or cancelled task produces no
     * output.
     */
    override fun onComplete(result: Task<Any?>) {
        if (result.isSuccessful) {
            Log.d("GoogleReview", "Google Review Request Success ${result.result}")
        }
    }

    /**
     * Passing false does nothing in any mode, and the WB flags below are only ever set to true
     * here, never cleared.
     */
    override fun b(enabled: Boolean) {
        when (mode) {
            16 -> {
                if (enabled && XE0.c()) {
                    DC.a(fO(9), BC.CrashReport)
                    DC.a(fO(10), BC.ErrorReport)
                    DC.a(fO(11), BC.AnrReport)
                }
            }

            17 -> {
                // Runs only while Ip.b reports false for C7; any throwable from creating or
                // registering B7 goes to Ip.a instead of propagating.
                if (enabled && !Ip.b(C7::class.java)) {
                    try {
                        val component = B7()
                        KC.e.add(component)
                        KC.d()
                    } catch (e: Throwable) {
                        Ip.a(e, C7::class.java)
                    }
                }
            }

            18 -> {
                if (enabled) {
                    WB.l = true
                }
            }

            19 -> {
                if (enabled) {
                    WB.m = true
                }
            }

            else -> {
                if (enabled) {
                    WB.n = true
                }
            }
        }
    }

    /**
     * Modes 0 and 1 pass Rl.c and mode 2 passes Rl.d; every other mode, negatives included, calls
     * Rl.c with Rl.d as its first argument.
     */
    override fun e(input: Double): Double {
        when (mode) {
            0 -> return Rl.b(Rl.c, input)
            1 -> return Rl.a(Rl.c, input)
            2 -> return Rl.d(Rl.d, input)
            else -> return Rl.c(Rl.d, input)
        }
    }

    /**
     * Only modes 21 to 23 pick a specific extractor; any other mode falls back to
     * FirebaseCommonRegistrar.a.
     */
    override fun extract(context: Context): String {
        return when (mode) {
            21 -> FirebaseCommonRegistrar.c(context)
            22 -> FirebaseCommonRegistrar.b(context)
            23 -> FirebaseCommonRegistrar.d(context)
            else -> FirebaseCommonRegistrar.a(context)
        }
    }
}
