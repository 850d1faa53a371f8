/*
 * Exposes the system-gesture, mandatory-gesture and tappable-element insets of the wrapped
 * platform WindowInsets. Each kind is converted to SystemInsets on its first request and cached in
 * its field, so later calls return the same object without touching the platform insets again.
 */
package unnamed;

import android.view.WindowInsets;

public class GestureInsetsWindowInsets extends WindowInsetsBase {
    public SystemInsets systemGestureInsets = null;
    public SystemInsets mandatorySystemGestureInsets = null;
    public SystemInsets tappableElementInsets = null;

    public GestureInsetsWindowInsets(WindowInsetsHolder windowInsetsHolder, WindowInsets windowInsets) {
        super(windowInsetsHolder, windowInsets);
    }

    @Override
    public SystemInsets getMandatorySystemGestureInsets() {
        if (mandatorySystemGestureInsets == null) {
            mandatorySystemGestureInsets = SystemInsets.of(platformInsets.getMandatorySystemGestureInsets());
        }
        return mandatorySystemGestureInsets;
    }

    @Override
    public SystemInsets getSystemGestureInsets() {
        if (systemGestureInsets == null) {
            systemGestureInsets = SystemInsets.of(platformInsets.getSystemGestureInsets());
        }
        return systemGestureInsets;
    }

    @Override
    public SystemInsets getTappableElementInsets() {
        if (tappableElementInsets == null) {
            tappableElementInsets = SystemInsets.of(platformInsets.getTappableElementInsets());
        }
        return tappableElementInsets;
    }

    @Override
    public WindowInsetsHolder insetBy(int i, int i2, int i3, int i4) {
        return WindowInsetsHolder.of(null, platformInsets.inset(i, i2, i3, i4));
    }

    @Override
    public void setStableInsets(SystemInsets systemInsets) {
    }
}
