/*
 * Provides the Room database for the SleepSampleEntity, DailyEnergySampleEntity and
 * EnergySampleEntity tables, with two lazily built DAO objects behind getPrimaryDao and
 * getSecondaryDao. Room invokes the open-helper and tracker factories during setup; each getter
 * then creates its object at most once per instance under a lock on the database.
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
import unnamed.GoogleHolder;
import unnamed.OnSuccessListener3;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import unnamed.SleepSampleDao;
import androidx.room.RoomOpenHelper;
import androidx.room.InvalidationTracker;
import androidx.room.DatabaseConfiguration;

public final class GoogleDatabase_Impl extends GoogleDatabase {
  /**
   * Declared as GoogleHolder but returned from getSecondaryDao as SleepSampleDao, so GoogleHolder
   * must be a subtype of SleepSampleDao.
   */
  public volatile GoogleHolder _sleepSampleDao;

  public volatile OnSuccessListener3 _sampleDaoInterface;

  @Override
  public final InvalidationTracker createInvalidationTracker() {
    HashMap<String, String> shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> viewTables = new HashMap<String, Set<String>>(0);
    // Observers registered with the tracker are told about writes to these three tables.
    return new InvalidationTracker(this, shadowTablesMap, viewTables, "SleepSampleEntity", "DailyEnergySampleEntity", "EnergySampleEntity");
  }

  @Override
  public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    final CreateCallbackFactory _openCallback = new CreateCallbackFactory(this, 1);
    // These hashes equal those in HuaweiDatabase_Impl, which declares the same three tables.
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
    _typeConvertersMap.put(SleepSampleDao.class, Collections.<Class<?>>emptyList());
    // Both DAO classes map to empty lists, so neither needs a type converter supplied.
    _typeConvertersMap.put(OnSuccessListener3.class, Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }

  @Override
  public final OnSuccessListener3 getPrimaryDao() {
    if (this._sampleDaoInterface != null) {
      return this._sampleDaoInterface;
    } else {
      // The second null test inside the lock stops two threads that both saw null from each
      // building an OnSuccessListener3.
      synchronized(this) {
        if(this._sampleDaoInterface == null) {
          this._sampleDaoInterface = new OnSuccessListener3(this, 0);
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
      // Synchronizes on the same monitor as getPrimaryDao, so first calls to the two getters
      // briefly block each other.
      synchronized(this) {
        if(this._sleepSampleDao == null) {
          this._sleepSampleDao = new GoogleHolder(this);
        }
        return this._sleepSampleDao;
      }
    }
  }
}
