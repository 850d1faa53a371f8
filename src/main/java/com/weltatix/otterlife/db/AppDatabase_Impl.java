/*
 * Provides the Room database for three record tables, supplying the SQLite open helper, the change
 * tracker and three lazily created DAO objects. Room calls createOpenHelper and
 * createInvalidationTracker during setup; callers then reach each DAO through its getter, which
 * builds the object once per database instance and returns that same object on every later call.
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
import unnamed.MenstrualFlowDao;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import unnamed.RecordStore;
import unnamed.WorkoutSampleDao;
import androidx.room.RoomOpenHelper;
import androidx.room.InvalidationTracker;
import androidx.room.DatabaseConfiguration;

public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Volatile, like the two fields below, so the unlocked first read in the getter sees either null
   * or a fully built RecordStore.
   */
  public volatile RecordStore _drinkRecordStore;

  public volatile MenstrualFlowDao _menstrualFlowDao;

  public volatile WorkoutSampleDao _workoutSampleDao;

  @Override
  public final InvalidationTracker createInvalidationTracker() {
    HashMap<String, String> shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> viewTables = new HashMap<String, Set<String>>(0);
    // Writes to these three tables notify tracker observers; the empty maps mean no shadow tables
    // or views need mapping to base tables.
    return new InvalidationTracker(this, shadowTablesMap, viewTables, "DrinkRecordEntity", "MenstrualFlowRecordEntity", "WorkoutSampleEntity");
  }

  @Override
  public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    final CreateCallbackFactory _openCallback = new CreateCallbackFactory(this, 0);
    // Room compares these identity and legacy hashes with the one recorded in an existing database
    // file, so they must change whenever the schema does.
    final RoomOpenHelper _callback = new RoomOpenHelper(config, _openCallback, "36d65acb08744fdad026abc50b372531", "14851e3565f88c011f4dd87f7b8bf1b9");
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
    // Each DAO class maps to an empty list, so Room requires no type converter instance for any of
    // them.
    _typeConvertersMap.put(RecordStore.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(MenstrualFlowDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(WorkoutSampleDao.class, Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }

  @Override
  public final RecordStore getPrimaryDao() {
    if (this._drinkRecordStore != null) {
      return this._drinkRecordStore;
    } else {
      // Locking on the database and testing again inside means two threads that both saw null
      // still create only one RecordStore; later calls skip the lock entirely.
      synchronized(this) {
        if(this._drinkRecordStore == null) {
          this._drinkRecordStore = new RecordStore(this);
        }
        return this._drinkRecordStore;
      }
    }
  }

  @Override
  public final MenstrualFlowDao getSecondaryDao() {
    if (this._menstrualFlowDao != null) {
      return this._menstrualFlowDao;
    } else {
      synchronized(this) {
        if(this._menstrualFlowDao == null) {
          this._menstrualFlowDao = new MenstrualFlowDao();
        }
        return this._menstrualFlowDao;
      }
    }
  }

  @Override
  public final WorkoutSampleDao getTertiaryDao() {
    if (this._workoutSampleDao != null) {
      return this._workoutSampleDao;
    } else {
      synchronized(this) {
        if(this._workoutSampleDao == null) {
          this._workoutSampleDao = new WorkoutSampleDao(this);
        }
        return this._workoutSampleDao;
      }
    }
  }
}
