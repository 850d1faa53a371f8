/*
 * Provides the Room database for the same three sleep and energy tables as GoogleDatabase_Impl,
 * but backs both DAO getters with HuaweiHolder. The two HuaweiHolder instances differ only by the
 * integer passed to the constructor, 0 for the primary getter and 1 for the secondary, and each is
 * built once per database under the database's own lock.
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
import unnamed.HuaweiHolder;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import unnamed.SleepSampleDao;
import androidx.room.RoomOpenHelper;
import androidx.room.InvalidationTracker;
import androidx.room.DatabaseConfiguration;

public final class HuaweiDatabase_Impl extends HuaweiDatabase {
  public volatile HuaweiHolder _sleepSampleDao;

  /**
   * Volatile, like _sleepSampleDao, so the lock-free read at the start of each getter never sees a
   * partly built HuaweiHolder.
   */
  public volatile HuaweiHolder _sampleDaoInterface;

  @Override
  public final InvalidationTracker createInvalidationTracker() {
    HashMap<String, String> shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, shadowTablesMap, viewTables, "SleepSampleEntity", "DailyEnergySampleEntity", "EnergySampleEntity");
  }

  @Override
  public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The callback factory receives 3 here where GoogleDatabase_Impl passes 1, although the hashes
    // on the next line match that class exactly.
    final CreateCallbackFactory _openCallback = new CreateCallbackFactory(this, 3);
    final RoomOpenHelper _callback = new RoomOpenHelper(config, _openCallback, "eaa65fdd591785fa22d063dec9d8a038", "b0cb80a0862083ca27080c093db94ef1");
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
    // SleepSampleDao is the declared return type of getSecondaryDao, so HuaweiHolder must extend
    // or implement it for the getter below to compile.
    _typeConvertersMap.put(SleepSampleDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(HuaweiHolder.class, Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }

  @Override
  public final HuaweiHolder getPrimaryDao() {
    if (this._sampleDaoInterface != null) {
      return this._sampleDaoInterface;
    } else {
      synchronized(this) {
        if(this._sampleDaoInterface == null) {
          this._sampleDaoInterface = new HuaweiHolder(this, 0);
        }
        return this._sampleDaoInterface;
      }
    }
  }

  @Override
  public final SleepSampleDao getSecondaryDao() {
    if (this._sleepSampleDao != null) {
      return this._sleepSampleDao;
    } else {
      synchronized(this) {
        if(this._sleepSampleDao == null) {
          // Swapping the 0 and 1 between the two getters would hand callers the other object,
          // since nothing else here tells them apart.
          this._sleepSampleDao = new HuaweiHolder(this, 1);
        }
        return this._sleepSampleDao;
      }
    }
  }
}
