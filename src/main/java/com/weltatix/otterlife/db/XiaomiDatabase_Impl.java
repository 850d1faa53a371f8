/*
 * Provides the Room database for the single XiaomiActivitySampleEntity table with one lazily
 * created DAO, a XiaomiHolder. Room builds the open helper and the invalidation tracker during
 * setup; getPrimaryDao then builds the XiaomiHolder once per instance and returns that same object
 * on every later call.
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
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import unnamed.XiaomiHolder;
import androidx.room.RoomOpenHelper;
import androidx.room.InvalidationTracker;
import androidx.room.DatabaseConfiguration;

public final class XiaomiDatabase_Impl extends XiaomiDatabase {
  public volatile XiaomiHolder _xiaomiActivityDao;

  @Override
  public final InvalidationTracker createInvalidationTracker() {
    HashMap<String, String> shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> viewTables = new HashMap<String, Set<String>>(0);
    // With one table tracked, the empty shadow-table and view maps leave nothing to translate.
    return new InvalidationTracker(this, shadowTablesMap, viewTables, "XiaomiActivitySampleEntity");
  }

  @Override
  public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The arguments come in a different order from the other databases: the integer first, then
    // the database, then false.
    final CreateCallbackFactory _openCallback = new CreateCallbackFactory(6, this, false);
    final RoomOpenHelper _callback = new RoomOpenHelper(config, _openCallback, "cfeded49ed99605faae808fb64ada13a", "65158de2eb56818b96e592b924bb779a");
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
    // XiaomiHolder is the only DAO class, paired with an empty converter list, so no converter has
    // to be supplied when the database is built.
    _typeConvertersMap.put(XiaomiHolder.class, Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }

  @Override
  public final XiaomiHolder getPrimaryDao() {
    if (this._xiaomiActivityDao != null) {
      return this._xiaomiActivityDao;
    } else {
      // Only the first caller, or threads racing with it, reaches this lock; the second null test
      // stops a racing thread from replacing a XiaomiHolder another thread already stored.
      synchronized(this) {
        if(this._xiaomiActivityDao == null) {
          this._xiaomiActivityDao = new XiaomiHolder(this, 0);
        }
        return this._xiaomiActivityDao;
      }
    }
  }
}
