/*
 * Singleton wrapper over AppWidgetManager widget pinning: callers can ask whether the launcher
 * supports pinning, then request that a provider's widget be pinned.
 */
package unnamed;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.os.Bundle;

public final class AppWidgetPinHelper {
    public static final AppWidgetPinHelper INSTANCE = new AppWidgetPinHelper();

    public final boolean isPinSupported(AppWidgetManager appWidgetManager) {
        return appWidgetManager.isRequestPinAppWidgetSupported();
    }

    public final boolean requestPinWidget(AppWidgetManager appWidgetManager, ComponentName provider, Bundle extras, PendingIntent successCallback) {
        // True means the request was sent, not that the widget was actually pinned.
        return appWidgetManager.requestPinAppWidget(provider, extras, successCallback);
    }
}
