/*
 * Keeps one process-wide app locale in a state flow, loads it from shared preferences or the
 * system locale the first time a context is attached, and saves later changes back. wrapContext
 * picks an initial locale while the flow still holds Locale.ROOT. It then returns a context
 * reconfigured to the app locale, unless the context's first locale already matches per
 * languageEquals. updateAppLocale and updateAppLocaleByLanguageCode save a code and push the new
 * locale into the flow, which observe hands to tasks. A code written by updateAppLocale is honored
 * on the next load only if it appears in supportedLanguages.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.LocaleList;
import android.util.Log;

import androidx.core.os.LocaleListCompat;

import java.util.Locale;
import java.util.Set;

import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public abstract class AppLocaleManager {

    /**
     * Locale.ROOT marks that no locale has been loaded yet; wrapContext tests for it to decide
     * whether to read preferences or the system locale.
     */
    public static final MutableStateFlow<Locale> appLocaleFlow = StateFlowKt.MutableStateFlow(Locale.ROOT);
    /**
     * Read-only view of appLocaleFlow, read by getAppLocale and passed to observe tasks.
     */
    public static final StateFlow<Locale> appLocaleHolder = FlowKt.asStateFlow(appLocaleFlow);

    /**
     * Only saved codes in this set are honored when read back. Any other stored code is
     * ignored and the system locale is used instead.
     */
    public static final Set<String> supportedLanguages = SetsKt.setOf(new String[]{
            "en",
            "zh",
            "zh-Hans",
            "zh-Hant",
            "ja",
            "ko",
            "es",
            "de",
            "fr",
            "pt"
    });

    /**
     * Returns Locale.ROOT until wrapContext or one of the update methods has set a value.
     */
    public static Locale getAppLocale() {
        return appLocaleHolder.getValue();
    }

    /**
     * Runs task in scope for every app locale set after this call; the locale wrapContext
     * already applied is not run again.
     */
    public static Job observe(Object observer, CoroutineScope scope, LocaleUpdateTask task) {
        Log.d("I18N", "Observe [" + observer.getClass().getSimpleName() + "] " + getAppLocale());
        // The task receives the read-only holder, not the mutable flow.
        return task.follow(scope, appLocaleHolder);
    }

    public static Context wrapContext(Context context, Object observer) {
        SharedPreferences sp;
        Locale initial;
        String savedLocaleCode;
        LocaleList sysLocales;
        LocaleListCompat sysList;
        Locale systemLocale;
        Resources resources;
        Configuration cfg;
        Context wrapped;
        boolean rtlSupported;
        Intrinsics.checkNotNullParameter(context, "base");
        // Only the first attach loads a locale; later calls reuse whatever the flow already holds.
        if (Intrinsics.areEqual(AppLocaleManager.getAppLocale(), Locale.ROOT)) {
            sp = context.getSharedPreferences("otter_life_i18n", 0);
            Intrinsics.checkNotNullExpressionValue(sp, "getSharedPreferences(...)");
            savedLocaleCode = sp.getString("key_app_locale_code", (String) null);
            // A missing code, or a saved code outside supportedLanguages, falls back to the system
            // locale; for example, a saved "it" is ignored.
            if (savedLocaleCode != null && AppLocaleManager.supportedLanguages.contains(savedLocaleCode)) {
                initial = parseSavedLocale(savedLocaleCode);
            } else {
                Resources sysResources = Resources.getSystem();
                Intrinsics.checkNotNullExpressionValue(sysResources, "getSystem(...)");
                sysLocales = sysResources.getConfiguration().getLocales();
                sysList = LocaleListCompat.wrap(sysLocales);
                // Only the first system locale is considered; a null result leaves language null
                // below, which ends in the English branch.
                systemLocale = sysList.get(0);
                Log.d("I18N", "System locale: " + systemLocale);
                String language = null;
                if (systemLocale != null) {
                    language = systemLocale.getLanguage();
                }
                if (Intrinsics.areEqual(language, Locale.CHINESE.getLanguage())) {
                    // Chinese keeps its script: zh-Hant-TW gives TRADITIONAL_CHINESE, while
                    // zh-Hans-CN or plain zh gives Locale.CHINESE.
                    initial = Intrinsics.areEqual(systemLocale.getScript(), "Hant") ? Locale.TRADITIONAL_CHINESE : Locale.CHINESE;
                    Intrinsics.checkNotNull(initial);
                } else {
                    // Only Chinese, Japanese, Korean and Spanish system locales carry over, so a
                    // German or French system locale starts the app in English even though both
                    // are in supportedLanguages.
                    if (!Intrinsics.areEqual(language, Locale.JAPANESE.getLanguage())) {
                        if (Intrinsics.areEqual(language, Locale.KOREAN.getLanguage())) {
                            initial = Locale.KOREAN;
                        } else if (Intrinsics.areEqual(language, "es")) {
                            initial = new Locale("es");
                        } else {
                            initial = Locale.ENGLISH;
                            Intrinsics.checkNotNullExpressionValue(initial, "ENGLISH");
                        }
                    } else {
                        initial = Locale.JAPANESE;
                    }
                }
            }
            Log.d("I18N", "Load initial locale: " + initial);
            MutableStateFlow<Locale> flow;
            Locale current;
            // The compare-and-set loop retries until the value is replaced, so it acts as a set
            // that a concurrent writer between the read and the write cannot make fail.
            do {
                flow = AppLocaleManager.appLocaleFlow;
                current = flow.getValue();
            } while (!flow.compareAndSet(current, initial));
        }
        Locale currentLocale2 = AppLocaleManager.getAppLocale();
        Log.d("I18N", "Attach [" + observer.getClass().getSimpleName() + "] " + currentLocale2);
        resources = context.getResources();
        Intrinsics.checkNotNullExpressionValue(resources, "getResources(...)");
        LocaleListCompat wrapper = LocaleListCompat.wrap(resources.getConfiguration().getLocales());
        // Uses languageEquals: an en_US context with app locale en is left as it is, but a zh_CN
        // context with app locale zh is not, because Chinese locales must match fully.
        rtlSupported = AppLocaleManager.languageEquals(currentLocale2, wrapper.get(0));
        if (rtlSupported) {
            // Returning the same context skips creating a configuration context when the locale
            // would not change.
            return context;
        }
        resources = context.getResources();
        // Copies the current configuration so that only the locale differs.
        cfg = new Configuration(resources.getConfiguration());
        cfg.setLocale(currentLocale2);
        wrapped = context.createConfigurationContext(cfg);
        // Also updates the base context's own resources, so code holding the original context sees
        // the new locale as well as code using the returned one.
        resources.updateConfiguration(cfg, resources.getDisplayMetrics());
        Intrinsics.checkNotNull(wrapped);
        return wrapped;
    }

    /**
     * Maps a saved code back to a locale; "zh" and "zh-Hans" both give Locale.CHINESE, and "en",
     * like any unlisted code, reaches the English default.
     */
    private static Locale parseSavedLocale(String savedLocale) {

        switch (savedLocale) {
            case "ja":
                Locale japanese = Locale.JAPANESE;
                Intrinsics.checkNotNullExpressionValue(japanese, "JAPANESE");
                return japanese;
            case "ko":
                Locale korean = Locale.KOREAN;
                Intrinsics.checkNotNullExpressionValue(korean, "KOREAN");
                return korean;
            case "es":
                return new Locale("es");
            case "de":
                return Locale.GERMAN;
            case "fr":
                return Locale.FRENCH;
            case "pt":
                return new Locale("pt");
            case "zh":
                Locale chinese = Locale.CHINESE;
                Intrinsics.checkNotNullExpressionValue(chinese, "CHINESE");
                return chinese;
            case "zh-Hans":
                Locale chinese_simplified = Locale.CHINESE;
                Intrinsics.checkNotNullExpressionValue(chinese_simplified, "CHINESE");
                return chinese_simplified;
            case "zh-Hant":
                Locale chinese_traditional = Locale.TRADITIONAL_CHINESE;
                Intrinsics.checkNotNullExpressionValue(chinese_traditional, "TRADITIONAL_CHINESE");
                return chinese_traditional;
            default:
                Locale english = Locale.ENGLISH;
                Intrinsics.checkNotNullExpressionValue(english, "ENGLISH");
                return english;
        }
    }

    /**
     * Saves newLocale as a short code, then publishes it to the flow. Locales other than the ones
     * checked by equality are saved as language or language-script, dropping the country, so en_US
     * becomes "en". A language-script code such as one ending in -Latn is not in
     * supportedLanguages and is ignored on the next load.
     */
    public static void updateAppLocale(Context ctx, Locale newLocale) {

        Log.d("I18N", "updateAppLocale called with locale: " + newLocale);

        String localeCode;
        // Without these two branches zh_TW would reach the generic branch and be saved as "zh"
        // with its country dropped, which reads back as Locale.CHINESE.
        if (newLocale.equals(Locale.TRADITIONAL_CHINESE)) {
            localeCode = "zh-Hant";
            Log.d("I18N", "Locale is TRADITIONAL_CHINESE, saving as zh-Hant");
        } else if (newLocale.equals(Locale.CHINESE)) {
            localeCode = "zh-Hans";
            Log.d("I18N", "Locale is CHINESE, saving as zh-Hans");
        } else if (newLocale.equals(Locale.ENGLISH)) {
            localeCode = "en";
        } else if (newLocale.equals(Locale.JAPANESE)) {
            localeCode = "ja";
        } else if (newLocale.equals(Locale.KOREAN)) {
            localeCode = "ko";
        } else {
            String script = newLocale.getScript();
            Intrinsics.checkNotNullExpressionValue(script, "getScript(...)");
            if (script.length() > 0) {
                localeCode = newLocale.getLanguage() + "-" + newLocale.getScript();
            } else {
                localeCode = newLocale.getLanguage();
            }
        }

        Log.d("I18N", "Saving locale string: " + localeCode);

        SharedPreferences sp = ctx.getSharedPreferences("otter_life_i18n", 0);
        Intrinsics.checkNotNullExpressionValue(sp, "getSharedPreferences(...)");
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("key_app_locale_code", localeCode);
        // apply writes asynchronously; the flow is updated right after, without waiting for the
        // write.
        editor.apply();

        Log.d("I18N", "Updating appLocaleFlow with: " + newLocale);
        MutableStateFlow<Locale> flow;
        Locale current;
        // Same retry loop as in wrapContext; tasks following the holder receive newLocale from
        // here.
        do {
            flow = AppLocaleManager.appLocaleFlow;
            current = flow.getValue();
        } while (!flow.compareAndSet(current, newLocale));

        Log.d("I18N", "updateAppLocale completed");
        Log.d("I18N", "Current appLocale after update: " + AppLocaleManager.appLocaleHolder.getValue());
    }

    /**
     * Reduces any locale to a supported one by language, then delegates to updateAppLocale. The
     * country is ignored: pt_BR becomes pt, and zh_TW with no script becomes Locale.CHINESE, not
     * traditional. Languages not listed, such as "it", become English.
     */
    public static void updateAppLocaleByLanguageCode(Context ctx, Locale newLocale) {
        try {
            String language = newLocale.getLanguage();
            String script = newLocale.getScript();
            String country = newLocale.getCountry();

            Log.d("I18N", "updateAppLocaleByLanguageCode called with locale: " + newLocale + " (language=" + language + ", script=" + script + ", country=" + country + ")");

            Locale normalizedLocale;
            switch (newLocale.getLanguage()) {
                case "en":
                    Log.d("I18N", "Processing English language");
                    normalizedLocale = Locale.ENGLISH;
                    break;

                case "zh":
                    Log.d("I18N", "Processing Chinese language, script=" + newLocale.getScript());
                    switch (newLocale.getScript()) {
                        case "Hans":
                        case "":
                            Log.d("I18N", "Chinese script is Hans or empty, using CHINESE");
                            normalizedLocale = Locale.CHINESE;
                            break;
                        case "Hant":
                            Log.d("I18N", "Chinese script is Hant, using TRADITIONAL_CHINESE");
                            normalizedLocale = Locale.TRADITIONAL_CHINESE;
                            break;
                        // Any other script, for example Latn, still gives Locale.CHINESE.
                        default:
                            Log.d("I18N", "Chinese script is " + newLocale.getScript() + ", defaulting to CHINESE");
                            normalizedLocale = Locale.CHINESE;
                            break;
                    }
                    break;

                case "ja":
                    normalizedLocale = Locale.JAPANESE;
                    break;

                case "ko":
                    normalizedLocale = Locale.KOREAN;
                    break;

                case "es":
                    normalizedLocale = new Locale("es");
                    break;

                case "de":
                    normalizedLocale = Locale.GERMAN;
                    break;

                case "fr":
                    normalizedLocale = Locale.FRENCH;
                    break;

                case "pt":
                    normalizedLocale = new Locale("pt");
                    break;

                default:
                    Log.d("I18N", "Unknown language " + newLocale.getLanguage() + ", defaulting to ENGLISH");
                    normalizedLocale = Locale.ENGLISH;
                    break;
            }

            Log.d("I18N", "Normalize locale: " + newLocale + " -> " + normalizedLocale);
            Log.d("I18N", "About to call updateAppLocale with: " + normalizedLocale);

            Intrinsics.checkNotNull(normalizedLocale);
            updateAppLocale(ctx, normalizedLocale);

            Log.d("I18N", "updateAppLocaleByLanguageCode completed successfully");

        } catch (Exception e) {

            Log.d("I18N", "Exception in updateAppLocaleByLanguageCode: " + e.getMessage());
            Log.e("I18N", "Error in updateAppLocaleByLanguageCode", e);
            // The error is logged and rethrown unchanged, so callers still see the failure.
            throw e;
        }
    }

    /**
     * Returns false when other is null. For two Chinese locales the whole locale must be equal, so
     * script and country count; for any other pair only the language codes are compared.
     */
    public static boolean languageEquals(Locale locale, Locale other) {
        if (other == null) return false;

        Log.d("I18N", "langEquals comparison: this=" + locale + " vs other=" + other);

        boolean result;
        if (Intrinsics.areEqual(locale.getLanguage(), "zh") && Intrinsics.areEqual(other.getLanguage(), "zh")) {
            result = locale.equals(other);
            Log.d("I18N", "Chinese comparison: " + locale + " == " + other + " = " + result);
        } else {
            result = Intrinsics.areEqual(locale.getLanguage(), other.getLanguage());
            Log.d("I18N", "Non-Chinese comparison: language '" + locale.getLanguage() + "' == '" + other.getLanguage() + "' = " + result);
        }

        Log.d("I18N", "langEquals result: " + result);
        return result;
    }
}
