/*
 * Several flow collectors live in one class, and kind picks the behaviour on every emit: 0
 * forwards a value only when it differs from the last one kept in a WidgetHolder, 1 forwards while
 * a predicate holds, 2 stores the first match in a WidgetHolder, 3 forwards a locale only when its
 * language differs from the app configuration's, and any other kind hands the value to a
 * ValueSink. Kinds 1 and 2 end collection by throwing FlowAbortedException with this collector as
 * its argument. payload and downstream are cast anew per kind, so they must match the chosen kind
 * or emit throws ClassCastException.
 */
package unnamed

import android.content.res.Resources
import android.os.LocaleList
import android.util.Log

import com.weltatix.otterlife.App

import java.util.Locale

// Flow collector whose behaviour is selected by kind.
class FlowOperator(
    val kind: Int,
    val payload: Any?,
    val downstream: Any?
) : CoroutineScopeValue {

    @Suppress("UNUSED_PARAMETER")
    constructor(kind: Int, downstream: Any?, payload: Any?, flag: Boolean) : this(kind, payload, downstream)

    @Suppress("UNUSED_PARAMETER")
    constructor(source: DistinctFlow, holder: WidgetHolder, downstream: CoroutineScopeValue) : this(0, holder, downstream)

    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                // Distinct: skips a value equal to the previous one
                val holder = payload as WidgetHolder
                // While the holder still holds PayLogger.empty any value passes; afterwards
                // equality decides, so emitting 3, 3, 4 forwards 3 and 4.
                if (holder.value === PayLogger.empty || holder.value != value) {
                    holder.value = value
                    val captured = downstream as CoroutineScopeValue
                    captured.emit(value)
                }
            }
            1 -> {
                // Emits while the predicate holds, then aborts the flow
                val predicate = payload as SuspendPredicate
                if (predicate.invoke(value)) {
                    val captured = downstream as CoroutineScopeValue
                    captured.emit(value)
                } else {
                    // Any value failing the predicate stops the whole flow, so later values are
                    // never forwarded.
                    throw FlowAbortedException(this)
                }
            }
            2 -> {
                // Stores the first value matching the predicate and aborts the flow
                val predicate = downstream as SuspendFunction
                if (predicate.invoke(value)) {
                    val holder = payload as WidgetHolder
                    holder.value = value
                    // Aborting right after storing keeps later matches from overwriting the first
                    // one.
                    throw FlowAbortedException(this)
                }
            }
            3 -> {
                // Emits the locale only when its language differs from the context's locale
                val newLocale = value as Locale
                val appLocaleManager = AppLocaleManager.appLocaleFlow
                val resources: Resources = (payload as App).resources
                val locales: LocaleList = resources.configuration.locales
                // Only the first locale in the configuration's list is compared.
                val contextLocale = CompatLocaleList(PlatformLocaleList(locales)).localeAt(0)
                val langMatch = AppLocaleManager.languageEquals(newLocale, contextLocale)

                Log.d("I18N", "followUpdate filter: appLocale=" + newLocale + ", contextLocale=" + contextLocale + ", langEquals=" + langMatch)
                
                if (!langMatch) {
                    val emitter = downstream as CoroutineScopeValue
                    emitter.emit(value)
                }
            }
            else -> {
                // Passes the value to the sink
                val catchAdapter = payload as ValueSink
                // Reached for every kind outside 0 to 3.
                catchAdapter.accept(downstream as SinkOwner, value as SinkEvent)
            }
        }
    }
}
