/*
 * Supplies the Room plumbing behind HealthDatabase. It builds the invalidation tracker for the
 * step_stats table, wires the open helper through RoomOpenHelper, reports no auto-migrations or
 * required specs, and lazily creates one HealthHolder DAO. Room calls the create methods while the
 * database is built; healthDao may be called from any thread afterwards.
 */
package io.belvinor.android.health.db;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.CreateCallbackFactory;
import unnamed.HealthHolder;

/** Room's implementation of HealthDatabase, in the form of the app's other *_Impl classes. */
public final class HealthDatabase_Impl extends HealthDatabase {
  /**
   * Volatile so that the unlocked read in healthDao sees a fully constructed DAO once another
   * thread has published it.
   */
  public volatile HealthHolder _healthDao;

  @Override
  public final InvalidationTracker createInvalidationTracker() {
    HashMap<String, String> shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> viewTables = new HashMap<String, Set<String>>(0);
    // Both maps are empty, meaning no shadow tables and no views, so only changes to step_stats
    // notify observers.
    return new InvalidationTracker(this, shadowTablesMap, viewTables, "step_stats");
  }

  @Override
  public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    final CreateCallbackFactory _openCallback = new CreateCallbackFactory(this, 7);
    // RoomOpenHelper compares the identity hash stored in the database with these values to detect
    // a schema that differs from the compiled one. The same hash fills both slots.
    final RoomOpenHelper _callback = new RoomOpenHelper(config, _openCallback, "11d53a0a8c59fb2e1c8c252edf7e9e2b", "11d53a0a8c59fb2e1c8c252edf7e9e2b");
    final Context _context = config.context;
    final String _name = config.name;
    // The two false flags are the Configuration's useNoBackupDirectory and allowDataLossOnRecovery
    // options.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = new SupportSQLiteOpenHelper.Configuration(_context, _name, _callback, false, false);
    // Opening goes through the factory from the configuration, so a factory supplied to the
    // builder is honoured.
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  public final List getAutoMigrations(Map autoMigrationSpecs) {
    // Fresh empty collections: no automatic migrations exist, so none are run and no specs are
    // demanded.
    return new ArrayList<>();
  }

  @Override
  public final Set getRequiredAutoMigrationSpecs() {
    return new HashSet<>();
  }

  @Override
  public final Map getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // HealthHolder is listed with an empty list, so Room requires no type converters for it.
    _typeConvertersMap.put(HealthHolder.class, Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }

  @Override
  public final HealthHolder healthDao() {
    // The fast path returns without locking once the DAO exists. The recheck inside synchronized
    // stops two threads from each constructing one.
    if (this._healthDao != null) {
      return this._healthDao;
    } else {
      synchronized(this) {
        if(this._healthDao == null) {
          this._healthDao = new HealthHolder(this);
        }
        return this._healthDao;
      }
    }
  }
}
