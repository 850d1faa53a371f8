/*
 * Collects a locale StateFlow in the caller's scope. For every change after the current value, it
 * runs the app's LocaleUpdateJob with the new locale and the optional handler.
 */
package unnamed

import com.weltatix.otterlife.App
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch
import java.util.Locale

/** App's follow-up for AppLocaleManager.observe: runs App.LocaleUpdateJob for each new app locale. */
class LocaleUpdateTask(private val app: App, private val localeHandler: LocaleChangeHandler?) {
    // Subscribes at once, so only locales set after observe() are run.
    fun follow(scope: CoroutineScope, locales: StateFlow<Locale>): Job =
        scope.launch(start = CoroutineStart.UNDISPATCHED) {
            // drop(1) skips the value a StateFlow replays to each new collector. If the current
            // locale is "en" and then "de" and "fr" are set, the job runs for de and fr only.
            // Setting the current locale again emits nothing.
            locales.drop(1).collect { app.LocaleUpdateJob(it, localeHandler) }
        }
}

/** Told the new locale once the app's resources carry it. */
fun interface LocaleChangeHandler {
    /**
     * Declared as a fun interface, so a lambda can be passed as the handler.
     */
    operator fun invoke(locale: Locale)
}
