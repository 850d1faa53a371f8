/*
 * Copies the App's current resource configuration, sets the given locale on the copy, applies it
 * with the existing display metrics, then passes the locale to the handler if one is given.
 */
package unnamed

import android.content.res.Configuration
import android.content.res.Resources
import android.util.Log

import com.weltatix.otterlife.App

import java.util.Locale

suspend fun App.LocaleUpdateJob(it: Locale, localeHandler: LocaleChangeHandler?) {
	val flow = AppLocaleManager.appLocaleFlow
	Log.d("I18N", "followUpdate triggered: Update [App] $it")
	val application = this
	val resources: Resources = application.resources
	val newConfig: Configuration = Configuration(resources.configuration)
	newConfig.setLocale(it)
	resources.updateConfiguration(
		newConfig,
		resources.displayMetrics
	)
	localeHandler?.invoke(it)
}
