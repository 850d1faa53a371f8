/*
 * Links a spinner's drop-down to the base androidx.appcompat.widget.f, returning the popup given
 * at construction from b() and, in c(), updating the spinner's f with its text direction and
 * alignment when its internal popup's b() is false.
 */
package unnamed;

import androidx.appcompat.widget.AppCompatSpinner;

public final class SpinnerDropDownListener extends androidx.appcompat.widget.f {
    public final AppCompatSpinner spinner;
    public final androidx.appcompat.widget.d popup;

    public SpinnerDropDownListener(AppCompatSpinner appCompatSpinner, AppCompatSpinner appCompatSpinner2, androidx.appcompat.widget.d dVar) {
        // The base is built from the second spinner, while the first is kept for use in c().
        super(appCompatSpinner2);
        this.spinner = appCompatSpinner;
        this.popup = dVar;
    }

    @Override // androidx.appcompat.widget.f
    public final ShowablePopup b() {
        return this.popup;
    }

    @Override // androidx.appcompat.widget.f
    public final boolean c() {
        AppCompatSpinner appCompatSpinner = this.spinner;
        if (!appCompatSpinner.getInternalPopup().b()) {
            appCompatSpinner.f.n(SpinnerTextAttributes.getTextDirection(appCompatSpinner), SpinnerTextAttributes.getTextAlignment(appCompatSpinner));
        }
        // Returns true whether or not the update ran.
        return true;
    }
}
