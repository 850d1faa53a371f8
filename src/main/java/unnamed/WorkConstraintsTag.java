/*
 * Holds the WorkManager logger tag, built once by prefixing a fixed worker name.
 */
package unnamed;

import androidx.work.Logger;

public abstract class WorkConstraintsTag {
    public static final String TAG;

    static {
        String tag = Logger.tagWithPrefix("ConstraintTrkngWrkr");
        TAG = tag;
    }
}
