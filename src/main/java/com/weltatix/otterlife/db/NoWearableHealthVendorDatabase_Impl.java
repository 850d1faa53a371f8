/*
 * Provides the Room database for the NoWearableSleepSampleEntity and
 * NoWearableStepCountSampleEntity tables, exposing two lazily created DAOs. The primary DAO is
 * assembled here field by field, a NoWearableDatabaseHolder given this database and an
 * EntityAdapter, while the secondary is a NoWearableHolder built in one constructor call; both are
 * created once per instance under the database lock.
 */
package com.weltatix.otterlife.db;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.CreateCallbackFactory;
import unnamed.EntityAdapter;
import unnamed.NoWearableDatabaseHolder;
import unnamed.NoWearableHolder;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.room.RoomOpenHelper;
import androidx.room.InvalidationTracker;
import androidx.room.DatabaseConfiguration;

public final class NoWearableHealthVendorDatabase_Impl extends NoWearableHealthVendorDatabase {
  public volatile NoWearableDatabaseHolder _noWearableSleepDao;

  public volatile NoWearableHolder _noWearableStepCountDao;

  @Override
  public final InvalidationTracker createInvalidationTracker() {
    HashMap<String, String> shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> viewTables = new HashMap<String, Set<String>>(0);
    // Only these two tables are tracked, so observers hear about writes to them alone.
    return new InvalidationTracker(this, shadowTablesMap, viewTables, "NoWearableSleepSampleEntity", "NoWearableStepCountSampleEntity");
  }

  @Override
  public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The callback factory here takes only the database, without the extra integer the other
    // databases pass.
    final CreateCallbackFactory _openCallback = new CreateCallbackFactory(this);
    // Room checks these hashes against the one stored in an existing file; they differ from the
    // other databases' because the tables differ.
    final RoomOpenHelper _callback = new RoomOpenHelper(config, _openCallback, "0fd5034786259cdcc382e3cd287fc8c9", "6268859abc6cdb9cb2a12b36ba0ef19b");
    final Context _context = config.context;
    final String _name = config.name;
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = new SupportSQLiteOpenHelper.Configuration(_context, _name, _callback, false, false);
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public final List getAutoMigrations(Map autoMigrationSpecs) {
    return new ArrayList<>();
  }

  @Override
  public final Set getRequiredAutoMigrationSpecs() {
    return new HashSet<>();
  }

  @Override
  public final Map getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(NoWearableDatabaseHolder.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(NoWearableHolder.class, Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }

  @Override
  public final NoWearableDatabaseHolder getPrimaryDao() {
    if (this._noWearableSleepDao != null) {
      return this._noWearableSleepDao;
    } else {
      synchronized(this) {
        if(this._noWearableSleepDao == null) {
          // Fields are filled on a local variable and published to the volatile field only at the
          // end, so a thread on the unlocked fast path never receives a DAO whose database or
          // insertAdapter is still null.
          final NoWearableDatabaseHolder _dao = new NoWearableDatabaseHolder();
          _dao.database = this;
          _dao.insertAdapter = new EntityAdapter(2, this, false);
          this._noWearableSleepDao = _dao;
        }
        return this._noWearableSleepDao;
      }
    }
  }

  @Override
  public final NoWearableHolder getSecondaryDao() {
    if (this._noWearableStepCountDao != null) {
      return this._noWearableStepCountDao;
    } else {
      synchronized(this) {
        if(this._noWearableStepCountDao == null) {
          // Built in a single constructor call, so there is no window where a partly set-up object
          // is visible.
          this._noWearableStepCountDao = new NoWearableHolder(this, 0);
        }
        return this._noWearableStepCountDao;
      }
    }
  }
}
