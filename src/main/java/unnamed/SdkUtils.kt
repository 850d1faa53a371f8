/*
 * Gathers static helpers, callable from Java through @JvmStatic: access-token storage and JSON
 * parsing, Room work routed onto per-database dispatchers, advertiser and attribution id lookup,
 * lenient message formatting with index precondition checks, theme and color resource resolution,
 * and logging under one tag. The state they share lives outside the class: the TokenStore
 * singleton that the token helpers read and write, the AdInfo.cached entry reused for up to an
 * hour, and dispatchers cached in each database's backingFieldMap. The attribution lookup gives a
 * result only off the main thread, and the precondition checks build their messages through
 * lenientFormat and formatSizeMessage.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.content.res.TypedArray
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.os.CancellationSignal
import android.os.Looper
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import java.lang.reflect.Method
import java.util.ArrayList
import java.util.Date
import java.util.concurrent.Callable
import java.util.logging.Level
import java.util.logging.Logger
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.xmlpull.v1.XmlPullParser

/**
 * Instances only add describe(); every helper sits in the companion, so callers never need an
 * instance to use them.
 */
abstract class SdkUtils {
    companion object {

        @JvmField
        var state: TokenState? = null

        /**
         * One shared TokenState whose three constructor arguments are all null.
         */
        @JvmField
        val EMPTY_STATE: TokenState = TokenState(null, null, null)

        /**
         * Writes through the TokenStore singleton with the second argument fixed to true;
         * getCurrentToken and isTokenValid read back from the same store.
         */
        @JvmStatic
        fun setCurrentToken(currentAccessToken: AccessToken?) {
            TokenStore.getInstance().setCurrentAccessToken(currentAccessToken, true)
        }

        /**
         * Returning Nothing lets callers use this in expression position, for example after an
         * elvis operator, with no value needed afterwards.
         */
        @JvmStatic
        fun throwIllegalArgument(message: String): Nothing = throw IllegalArgumentException(message)

        @JvmStatic
        fun throwIndexOutOfBounds(message: String): Nothing = throw IndexOutOfBoundsException(message)

        /**
         * For a CompositeImpl, pairs syncs and locks by index, passes each pair through
         * synchronizeIfNeeded and builds a new CompositeImpl from the original locks and the
         * converted syncs. Any other Composite is wrapped in Wrapper with 0.
         */
        @JvmStatic
        fun mergeCollections(composite: Composite): Composite {
            if (composite is CompositeImpl) {
                val impl = composite
                val locks: Array<Lock2?> = impl.locks
                val syncs: Array<Sync> = impl.syncs
                // Pairing stops at the shorter array, so with 3 syncs and 2 locks only the first 2
                // syncs survive into the result.
                val size = minOf(syncs.size, locks.size)
                val pairs = ArrayList<Pair<Sync, Lock2?>>(size)
                for (i in 0 until size) {
                    pairs.add(syncs[i] to locks[i])
                }
                val result = ArrayList<Sync>(pairs.size)
                for ((sync, lock) in pairs) {
                    result.add(synchronizeIfNeeded(sync, lock))
                }
                val array = result.toTypedArray()
                return CompositeImpl(locks, array, true)
            }
            return Wrapper(composite, 0)
        }

        @JvmStatic
        fun buildGoogleIdBundle(
            serverClientId: String?,
            nonce: String?,
            filterByAuthorizedAccounts: Boolean,
            autoSelectEnabled: Boolean
        ): Bundle {
            val bundle = Bundle()
            bundle.putString("com.google.android.libraries.identity.googleid.BUNDLE_KEY_SERVER_CLIENT_ID", serverClientId)
            bundle.putString("com.google.android.libraries.identity.googleid.BUNDLE_KEY_NONCE", nonce)
            bundle.putBoolean(
                "com.google.android.libraries.identity.googleid.BUNDLE_KEY_FILTER_BY_AUTHORIZED_ACCOUNTS",
                filterByAuthorizedAccounts
            )
            // These three entries are fixed whatever the caller passes: linked service id and
            // deposition scopes null, verified phone number false.
            bundle.putString("com.google.android.libraries.identity.googleid.BUNDLE_KEY_LINKED_SERVICE_ID", null)
            bundle.putStringArrayList(
                "com.google.android.libraries.identity.googleid.BUNDLE_KEY_ID_TOKEN_DEPOSITION_SCOPES",
                null
            )
            bundle.putBoolean(
                "com.google.android.libraries.identity.googleid.BUNDLE_KEY_REQUEST_VERIFIED_PHONE_NUMBER",
                false
            )
            bundle.putBoolean(
                "com.google.android.libraries.identity.googleid.BUNDLE_KEY_AUTO_SELECT_ENABLED",
                autoSelectEnabled
            )
            return bundle
        }

        /**
         * Chooses among three outcomes. With no lock, or when kind() is 1, the sync comes back
         * unchanged. When the lock's variance equals the sync's kind, a star sync gets a kind-1
         * SyncImpl with a lazily computed type and any other sync gets a SyncImpl of its type.
         * Otherwise the sync is wrapped in a kind-1 CapturedSync. The null check comes first, so
         * lock.variance() is only reached with a lock.
         */
        @JvmStatic
        fun synchronizeIfNeeded(sync: Sync, lock: Lock2?): Sync {
            return if (lock == null || sync.kind() == 1) {
                sync
            } else if (lock.variance() == sync.kind()) {
                if (sync.isStar()) {
                    return SyncImpl(1, LazyWrapped(LockingStorage.NO_LOCKS) { sync.type() })
                }
                return SyncImpl(sync.type())
            } else {
                return SyncImpl(1, CapturedSync(sync, CapturedConstructor(sync), false, SyncAttributes.EMPTY))
            }
        }

        /**
         * Accepts any version up to 1 and rejects higher ones with SdkException. Keys read with
         * get* are required and throw JSONException when missing. expired_permissions falls back
         * to an empty list, data_access_expiration_time to 0 (the epoch as a Date) and
         * graph_domain to null. An unknown source name makes TokenSource.valueOf throw
         * IllegalArgumentException.
         */
        @JvmStatic
        @Throws(JSONException::class)
        fun accessTokenFromJson(jsonObject: JSONObject): AccessToken {
            val version: Int = jsonObject.getInt("version")
            if (version > 1) {
                throw SdkException("Unknown AccessToken serialization format.")
            } else {
                val token: String = jsonObject.getString("token")
                val expiresMillisecondsSinceEpoch: Long = jsonObject.getLong("expires_at")
                val expires: Date = Date(expiresMillisecondsSinceEpoch)
                val permissionsArray: JSONArray = jsonObject.getJSONArray("permissions")
                val declinedPermissionsArray: JSONArray =
                    jsonObject.getJSONArray("declined_permissions")
                val expiredPermissionsArray: JSONArray? =
                    jsonObject.optJSONArray("expired_permissions")
                val lastRefreshMillisecondsSinceEpoch: Long =
                    jsonObject.getLong("last_refresh")
                val lastRefresh: Date = Date(lastRefreshMillisecondsSinceEpoch)
                val sourceString: String = jsonObject.getString("source")
                val source: TokenSource = TokenSource.valueOf(sourceString)
                val applicationId: String = jsonObject.getString("application_id")
                val userId: String = jsonObject.getString("user_id")
                val dataAccessExpirationTimeMilliseconds: Long =
                    jsonObject.optLong("data_access_expiration_time", 0L)
                val dataAccessExpirationTime: Date = Date(dataAccessExpirationTimeMilliseconds)
                val graphDomain: String? = jsonObject.optString("graph_domain", null)
                val permissions: MutableList<String> =
                    FragmentResult.toStringList(permissionsArray)
                val declinedPermissions: MutableList<String> =
                    FragmentResult.toStringList(declinedPermissionsArray)
                val expiredPermissions: MutableList<String> =
                    expiredPermissionsArray?.let {
                        FragmentResult.toStringList(it)
                    } ?: ArrayList()
                return AccessToken(
                    token,
                    applicationId,
                    userId,
                    permissions,
                    declinedPermissions,
                    expiredPermissions,
                    source,
                    expires,
                    lastRefresh,
                    dataAccessExpirationTime,
                    graphDomain
                )
            }
        }

        @JvmStatic
        fun createEnumEntries(entries: Array<out Enum<*>>) = EntryList(entries)

        /**
         * When the database is open and the current thread already holds a write transaction, the
         * callable runs inline so it sees that transaction. A ContextProvider element in the
         * coroutine context ends the call with ClassCastException. Otherwise the callable runs on
         * the database's query dispatcher.
         */
        @JvmStatic
        suspend fun <R> queryOnDispatcher(
            db: RoomDatabase,
            cancellationSignal: CancellationSignal?,
            callable: Callable<R>
        ): R {
            if (db.isOpenInternal && db.openHelper.writableDatabase.inTransaction()) {
                return callable.call()
            }

            if (coroutineContext[ContextProvider] != null) {
                throw ClassCastException()
            }

            // The dispatcher is built once per database from its query executor and stored under
            // "QueryDispatcher", so later calls reuse it instead of wrapping the executor again.
            val dispatcher = db.backingFieldMap.getOrPut("QueryDispatcher") {
                db.internalQueryExecutor.asCoroutineDispatcher()
            } as CoroutineDispatcher

            // The work is launched in GlobalScope, so it is not a child of the caller's job. If
            // the caller is cancelled, the cancellation handler signals cancellationSignal when
            // one is given and cancels the launched job. A result or exception from the callable
            // resumes the caller.
            return suspendCancellableCoroutine { continuation ->
                val job = GlobalScope.launch(dispatcher) {
                    try {
                        continuation.resume(callable.call())
                    } catch (exception: Throwable) {
                        continuation.resumeWithException(exception)
                    }
                }
                continuation.invokeOnCancellation {
                    cancellationSignal?.cancel()
                    job.cancel()
                }
            }
        }

        /**
         * Same inline shortcut and ContextProvider check as queryOnDispatcher. The callable runs
         * on the transaction executor, cached under its own key, and withContext ties its
         * cancellation to the caller.
         */
        @JvmStatic
        suspend fun <R> transactOnDispatcher(
            db: RoomDatabase,
            callable: Callable<R>
        ): R {
            if (db.isOpenInternal && db.openHelper.writableDatabase.inTransaction()) {
                return callable.call()
            }

            if (coroutineContext[ContextProvider] != null) {
                throw ClassCastException()
            }

            val dispatcher = db.backingFieldMap.getOrPut("TransactionDispatcher") {
                db.internalTransactionExecutor.asCoroutineDispatcher()
            } as CoroutineDispatcher

            return withContext(dispatcher) { callable.call() }
        }

        /**
         * A field's descriptor is name and desc joined directly, and a method's is joined by '#'.
         * With name "foo" and desc "I", the results are "fooI" and "foo#I". Any other signature
         * type throws UnhandledSignalException(0).
         */
        @JvmStatic
        fun toMemberSignature(signature: MemberSignature): Descriptor {
            return when (signature) {
                is FieldSignature -> {
                    Descriptor(signature.name + signature.desc)
                }
                is MethodSignature -> {
                    Descriptor("${signature.name}#${signature.desc}")
                }
                else -> {
                    throw UnhandledSignalException(0)
                }
            }
        }

        /**
         * Reads a positional list of at least six entries. A shorter list throws
         * IndexOutOfBoundsException, and entry 0 must be a non-null String.
         */
        @JvmStatic
        fun parseRecord(list: List<*>): Record {
            val pid = list[0] as String
            val script = list[1] as String?
            val category = list[2].let { if (it is Int) it.toLong() else it as Long? }
            val id = list[3].let { if (it is Int) it.toLong() else it as Long? }
            // Entries 4 and 5 are looked up by raw value, so an integer that matches no entry
            // gives null rather than an error.
            val kind = (list[4] as Int?)?.let { i -> Kind.entries.find { it.raw == i } }
            val location = (list[5] as Int?)?.let { i -> Category.entries.find { it.raw == i } }
            return Record(pid, script, category, id, kind, location)
        }

        @JvmStatic
        fun resolveThemeAttr(attrRes: Int, context: Context, defaultRes: Int): Int {
            val value = TypedValue()
            // The true flag makes the theme follow attribute references through to their final
            // value.
            context.theme.resolveAttribute(attrRes, value, true)
            // Returns the resolved resource id when the theme resolves it to a resource,
            // otherwise defaultRes.
            return if (value.resourceId != 0) value.resourceId else defaultRes
        }

        /**
         * Works in three stages. First it calls Play services' advertising-id client by
         * reflection. If that yields nothing, it binds to the advertising-id service off the main
         * thread. Finally, off the main thread only, it returns a cached result under an hour old,
         * or reads the attribution provider and caches the result. Stages one and two run before
         * the main-thread and cache checks.
         */
        @JvmStatic
        fun getAttributionIdentifiers(context: Context): AdInfo? {
            var adInfo: AdInfo? = null
            try {
                // Every class and method is found by reflection, so a missing piece leaves adInfo
                // null and the service fallback below runs. Any exception does the same.
                if (isGooglePlayServicesAvailable(context)) {
                    val method: Method? =
                        FragmentResult.findMethodByClassName(
                            "com.google.android.gms.ads.identifier.AdvertisingIdClient",
                            "getAdvertisingIdInfo",
                            Context::class.java
                        )
                    if (method != null) {
                        val via = FragmentResult.invokeQuietly(
                            null,
                            method,
                            context
                        )
                        if (via != null) {
                            val aiid =
                                FragmentResult.findMethod(via.javaClass, "getId")
                            val limit_ad_tracking =
                                FragmentResult.findMethod(via.javaClass, "isLimitAdTrackingEnabled")
                            // Both getters must exist before an AdInfo is created; a null
                            // limit-tracking value counts as false.
                            if (aiid != null && limit_ad_tracking != null) {
                                adInfo = AdInfo()
                                adInfo.advertiserId = FragmentResult.invokeQuietly(via, aiid) as String?
                                val bool =
                                    FragmentResult.invokeQuietly(via, limit_ad_tracking)
                                adInfo.limitTracking = bool as Boolean? ?: false
                            }
                        }
                    }
                }
            } catch (exception: Exception) {
                adInfo = null
            }
            if (adInfo == null) {
                // The binding path runs only off the main looper thread; on the main thread adInfo
                // just becomes an empty AdInfo.
                if (Looper.myLooper() != Looper.getMainLooper() && isGooglePlayServicesAvailable(context)) {
                    val conn = ServiceConnectionHolder()
                    val intent =
                        Intent("com.google.android.gms.ads.identifier.service.START")
                    intent.setPackage("com.google.android.gms")
                    val bound = try {
                        // Flag 1 is the value of Context.BIND_AUTO_CREATE. A SecurityException
                        // counts as not bound, so the code falls through to the empty AdInfo.
                        context.bindService(
                            intent,
                            conn,
                            1
                        )
                    } catch (exception: SecurityException) {
                        false
                    }
                    if (bound) {
                        try {
                            val client = AdServiceClient(conn.awaitBinder(), 0)
                            adInfo = AdInfo()
                            adInfo.advertiserId = client.fetchAdvertiserId()
                            adInfo.limitTracking = client.fetchLimitTracking()
                        } catch (exception: Exception) {
                            adInfo = null
                        } finally {
                            // Unbinding sits in finally, so the connection is released whether the
                            // client calls succeed or throw.
                            context.unbindService(conn)
                        }
                    }
                }
                // From here on adInfo is non-null, though its id fields may be unset.
                if (adInfo == null) {
                    adInfo = AdInfo()
                }
            }

            var c: Cursor? = null
            try {
                // The thrown exception is caught below, so a main-thread call returns null after
                // the first two stages have already run.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    // getAttributionIdentifiers cannot be called on the main thread
                    throw SdkException("getAttributionIdentifiers cannot be called on the main thread.")
                }
                val cachedInfo = AdInfo.cached
                if (cachedInfo != null) {
                    // A cached result younger than the limit wins over the adInfo just gathered.
                    // For example, a result fetched 59 minutes ago is returned as is, while one 61
                    // minutes old is replaced.
                    if (System.currentTimeMillis() - cachedInfo.fetchTime < 3600000L) { // One hour
                        return cachedInfo
                    }
                }

                val projection =
                    arrayOf("aid", "androidid", "limit_tracking")

                val katanaProviderInfo = context.packageManager.resolveContentProvider(
                    "com.facebook.katana.provider.AttributionIdProvider",
                    0
                )
                val wakizashiProviderInfo = context.packageManager.resolveContentProvider(
                    "com.facebook.wakizashi.provider.AttributionIdProvider",
                    0
                )

                var contentUri: Uri? = null

                // The katana provider is preferred; the wakizashi one is used only when katana is
                // absent or fails PackageCheck.isValid.
                if (katanaProviderInfo != null &&
                    PackageCheck.isValid(context, katanaProviderInfo.packageName)
                ) {
                    contentUri = Uri.parse("content://com.facebook.katana.provider.AttributionIdProvider")
                } else if (wakizashiProviderInfo != null &&
                    PackageCheck.isValid(context, wakizashiProviderInfo.packageName)
                ) {
                    contentUri = Uri.parse("content://com.facebook.wakizashi.provider.AttributionIdProvider")
                }

                // The installer package is recorded whether or not a provider is found.
                val installer: String? =
                    context.packageManager?.getInstallerPackageName(context.packageName)
                if (installer != null) {
                    adInfo.installerPackage = installer
                }

                // With no provider, the result is cached and returned without an attribution id.
                if (contentUri == null) {
                    adInfo.fetchTime = System.currentTimeMillis()
                    AdInfo.cached = adInfo
                    return adInfo
                }

                c = context.contentResolver.query(contentUri, projection, null, null, null)
                // A null or empty cursor is treated like a missing provider.
                if (c == null || !c.moveToFirst()) {
                    adInfo.fetchTime = System.currentTimeMillis()
                    AdInfo.cached = adInfo
                    return adInfo
                }

                // Column indices follow the projection; getColumnIndex gives -1 for a missing
                // column.
                val attributionColumnIndex: Int = c.getColumnIndex(projection[0])
                val androidIdColumnIndex: Int = c.getColumnIndex(projection[1])
                val limitTrackingColumnIndex: Int = c.getColumnIndex(projection[2])
                adInfo.attributionId = c.getString(attributionColumnIndex)

                // if we failed to set the advertiserID in the code path above then try to set it here
                if (androidIdColumnIndex > 0 && limitTrackingColumnIndex > 0 && adInfo.currentAdvertiserId() == null) {
                    adInfo.advertiserId = c.getString(androidIdColumnIndex)
                    // toBoolean gives true only for "true" in any letter case; any other text, or
                    // null, gives false.
                    adInfo.limitTracking =
                        (c.getString(limitTrackingColumnIndex).toBoolean())
                }

                adInfo.fetchTime = System.currentTimeMillis()
                AdInfo.cached = adInfo
                return adInfo
            } catch (e: Exception) {
                // Any failure in this stage, including the main-thread check, ends in the null
                // return below.
                e.toString()
            } finally {
                // The cursor is closed on every exit from the try, including the early returns.
                c?.close()
            }
            return null
        }

        @JvmStatic
        fun getCurrentToken(): AccessToken? {
            return TokenStore.getInstance().currentAccessToken as AccessToken?
        }

        /**
         * If the attribute is absent from the parser, the result is ComplexColor(null, null, 0). A
         * value whose type is a color integer becomes a plain color directly. Otherwise the
         * resource id is inflated with the theme. A null inflation or an exception, which is
         * logged, falls back to the same zero color.
         */
        @JvmStatic
        fun getComplexColor(
            typedArray: TypedArray,
            parser: XmlPullParser,
            theme: Resources.Theme?,
            attrName: String,
            resId: Int
        ): ComplexColor {
            if (hasAndroidAttribute(parser, attrName)) {
                val value: TypedValue = TypedValue()
                typedArray.getValue(resId, value)
                if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT
                    && value.type <= TypedValue.TYPE_LAST_COLOR_INT
                ) {
                    return ComplexColor(
                        null, null, value.data
                    )
                }
                val resources: Resources = typedArray.resources
                // Zero is returned when the value is not a resource reference; inflation of that
                // id then goes through the catch or returns null.
                val resourceId: Int = typedArray.getResourceId(resId, 0)
                try {
                    ComplexColor.inflate(resources, resourceId, theme)?.let { return it }
                } catch (e: Exception) {
                    Log.e(
                        "ComplexColorCompat",
                        "Failed to inflate ComplexColor.", e
                    )
                }
            }
            return ComplexColor(null, null, 0)
        }

        /**
         * Only the android namespace is checked, so a same-named attribute in another namespace
         * returns false.
         */
        @JvmStatic
        fun hasAndroidAttribute(p: XmlPullParser, attrName: String): Boolean {
            // Simply check for the presence of the attribute, ignore the value.
            return p.getAttributeValue(
                "http://schemas.android.com/apk/res/android", attrName
            ) != null
        }

        @JvmStatic
        fun isTokenValid(): Boolean {
            // The token counts as valid up to and including its exact expiry instant, because only
            // a later time fails the check.
            val currentAccessToken: AccessToken? = TokenStore.getInstance().currentAccessToken as AccessToken?
            return (currentAccessToken != null) && !Date().after(currentAccessToken.expires)
        }

        /**
         * Both the class and the method are looked up by reflection. A status code of 0
         * (ConnectionResult.SUCCESS) means available; a missing method, a non-Int result or any
         * other code gives false.
         */
        @JvmStatic
        fun isGooglePlayServicesAvailable(context: Context): Boolean {
            val method: Method? =
                FragmentResult.findMethodByClassName(
                    "com.google.android.gms.common.GooglePlayServicesUtil",
                    "isGooglePlayServicesAvailable",
                    Context::class.java
                )
            if (method != null) {
                val statusCode: Any? =
                    FragmentResult.invokeQuietly(null, method, context)
                if (statusCode is Int && statusCode == 0) {
                    return true
                }
            }
            return false
        }

        /**
         * Replaces each "%s" in order with the next argument and appends leftover arguments in
         * brackets. For "%s is %s" with ("a", "b", "c"), the first pass appends "a", the second
         * appends " is " and "b", then no placeholder remains, so " [c]" is added, giving "a is b
         * [c]". With only ("a"), the result is "a is %s".
         */
        @JvmStatic
        fun lenientFormat(template: String, vararg args: Any?): String {
            var i = 0
            var templateStart = 0
            // Room for the template plus 16 characters per argument, to limit growth of the
            // builder.
            val builder: StringBuilder = StringBuilder(
                template.length + 16 * args.size
            )
            while (i < args.size) {
                val placeholderStart = template.indexOf("%s", templateStart)
                if (placeholderStart == -1) {
                    break
                }
                builder.append(template, templateStart, placeholderStart)
                builder.append(safeToString(args[i]))
                templateStart = placeholderStart + 2
                i++
            }
            builder.append(template, templateStart, template.length)

            // Add any extra arguments to the end of the message.
            if (i < args.size) {
                builder.append(" [")
                builder.append(safeToString(args[i++]))
                while (i < args.size) {
                    builder.append(", ")
                    builder.append(safeToString(args[i++]))
                }
                builder.append(']')
            }

            return builder.toString()
        }

        /**
         * If an object's toString throws, the exception is logged as a warning and the text
         * becomes something like "<com.example.Foo@1b6d3586 threw
         * java.lang.IllegalStateException>", so formatting never fails on a bad argument.
         */
        @JvmStatic
        fun safeToString(obj: Any?): String = if (obj != null) {
            try {
                obj.toString()
            } catch (exception: Exception) {
                val objectToString =
                    obj.javaClass.name + '@' + Integer.toHexString(System.identityHashCode(obj))
                Logger.getLogger("com.google.common.base.Strings")
                    .log(
                        Level.WARNING,
                        "Exception during lenientFormat for $objectToString",
                        exception
                    )
                "<$objectToString threw ${exception.javaClass.name}>"
            }
        } else {
            "null"
        }

        /**
         * The three log helpers all write under the fixed "WES-SDK" tag and fold the caller's tag
         * into the message. Tag "Conn" with message "up" gives "[Conn]up"; an empty tag, or a null
         * one here, leaves the message unchanged.
         */
        @JvmStatic
        fun logInfo(tag: String?, msg: String) {
            var msg0 = msg
            if (TextUtils.isEmpty(tag).not()) {
                msg0 = "[$tag]$msg"
            }
            Log.i("WES-SDK", msg0)
        }

        @JvmStatic
        fun logDebug(tag: String, msg: String) {
            var msg0 = msg
            if (TextUtils.isEmpty(tag).not()) {
                msg0 = "[$tag]$msg"
            }
            Log.d("WES-SDK", msg0)
        }

        @JvmStatic
        fun logError(tag: String, msg: String) {
            var msg0 = msg
            if (TextUtils.isEmpty(tag).not()) {
                msg0 = "[$tag]$msg"
            }
            Log.e("WES-SDK", msg0)
        }

        /**
         * A negative start gives the "must not be negative" text, and a negative size throws
         * IllegalArgumentException instead of returning text. Otherwise start is assumed to exceed
         * size: (5, 3, "index") gives "index (5) must not be greater than size (3)".
         */
        @JvmStatic
        fun formatSizeMessage(start: Int, end: Int, name: String): String {
            if (start < 0) return lenientFormat("%s (%s) must not be negative", name, start)
            if (end < 0) throw IllegalArgumentException(HashCombiner.concat(end, "negative size: "))
            return lenientFormat("%s (%s) must not be greater than size (%s)", name, start, end)
        }

        /**
         * Valid indices run from 0 to size - 1. Index 3 with size 3 throws "index (3) must be less
         * than size (3)". A negative size with a non-negative index throws
         * IllegalArgumentException while the message is being built.
         */
        @JvmStatic
        fun checkElementIndex(index: Int, size: Int) {
            if (index < 0 || index >= size) {
                throw IndexOutOfBoundsException(
                    if (index < 0) {
                        lenientFormat("%s (%s) must not be negative", "index", index)
                    } else if (size < 0) {
                        throw IllegalArgumentException(HashCombiner.concat(size, "negative size: "))
                    } else {
                        lenientFormat("%s (%s) must be less than size (%s)", "index", index, size)
                    }
                )
            }
        }

        /**
         * The message may be null, giving a NullPointerException without detail.
         */
        @JvmStatic
        fun checkNotNull(reference: Any?, errorMessage: String?) {
            if (reference == null) {
                throw NullPointerException(errorMessage)
            }
        }

        /**
         * Unlike checkElementIndex, this accepts index == size, so index 3 with size 3 passes.
         */
        @JvmStatic
        fun checkPositionIndex(index: Int, size: Int) {
            if (index < 0 || index > size) {
                throw IndexOutOfBoundsException(formatSizeMessage(index, size, "index"))
            }
        }

        /**
         * Passes when 0 <= start <= end <= size. The message names the first bad bound: start 2,
         * end 1, size 5 gives "end index (1) must not be less than start index (2)".
         */
        @JvmStatic
        fun checkPositionIndexes(start: Int, end: Int, size: Int) {
            if (start < 0 || end < start || end > size) {
                throw IndexOutOfBoundsException(
                    if (start < 0 || start > size) {
                        formatSizeMessage(start, size, "start index")
                    } else if (end < 0 || end > size) {
                        formatSizeMessage(end, size, "end index")
                    } else {
                        lenientFormat("end index (%s) must not be less than start index (%s)", end, start)
                    }
                )
            }
        }

        /**
         * With a theme, attributes are resolved through it, with no default style attribute or
         * resource (both 0). Without one, the plain Resources lookup is used.
         */
        @JvmStatic
        fun obtainAttributes(
            wrapper: Resources,
            theme: Resources.Theme?,
            set: AttributeSet,
            attrs: IntArray
        ): TypedArray {
            return theme?.obtainStyledAttributes(set, attrs, 0, 0) ?: wrapper.obtainAttributes(
                set,
                attrs
            )
        }
    }

    abstract fun describe(): String?
}
