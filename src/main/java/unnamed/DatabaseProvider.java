/*
 * Supplies one of two values on demand, chosen by kind: 0 opens the app database from the Context
 * in owner.first, and any other kind takes the database from the lazy value in owner.second and
 * returns its secondary DAO.
 */
package unnamed;

import android.content.Context;

import com.weltatix.otterlife.db.AppDatabase;

public final class DatabaseProvider implements NoArgFunction {
    public final int kind;
    public final ValueHolder owner;
    
    public DatabaseProvider(final ValueHolder owner, final int kind) {
        this.kind = kind;
        this.owner = owner;
    }
    
    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                final Context context = (Context) this.owner.first;
                return AppDatabase.ioExecutor.open(context);
            }
            default: {
                final AppDatabase appDatabase = (AppDatabase) ((LazyValue) this.owner.second).getValue();
                // A null database gives null here, not an exception.
                return (appDatabase != null) ? appDatabase.getSecondaryDao() : null;
            }
        }
    }
}
