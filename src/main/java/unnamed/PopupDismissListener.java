/*
 * Forwards a PopupWindow's dismiss event to the owning PopupController's handleDismiss.
 */
package unnamed;

import android.widget.PopupWindow;

public final class PopupDismissListener implements PopupWindow.OnDismissListener {
    public final PopupController owner;

    @Override
    public final void onDismiss() {
        this.owner.handleDismiss();
    }

    public PopupDismissListener(PopupController owner) {
        this.owner = owner;
    }
}
