/*
 * Keeps one checked flag next to a view's base saved state. The flag is written as a single byte
 * after the superclass data and read back in the same order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

public final class CheckedSavedState extends View.BaseSavedState {
    public static final Parcelable.Creator<CheckedSavedState> CREATOR = new SavedStateCreator(2);
    public boolean checked;

    @Override // android.view.AbsSavedState, android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeByte(this.checked ? (byte) 1 : (byte) 0);
    }

    public CheckedSavedState(Parcelable parcelable) {
        super(parcelable);
    }

    public CheckedSavedState(Parcel parcel) {
        super(parcel);
        // Any nonzero byte restores as true.
        this.checked = parcel.readByte() != 0;
    }
}
