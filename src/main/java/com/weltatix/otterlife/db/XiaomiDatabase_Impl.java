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
import unnamed.Px0;
import unnamed.Ws0;
import unnamed.XiaomiHolder;
import unnamed.k9;
import unnamed.nT;
import unnamed.vs;

/**
 * Single table, single getter, so this is the only field needing the lazy, locked setup.
 */
public final class XiaomiDatabase_Impl extends XiaomiDatabase {
  public volatile XiaomiHolder _xiaomiActivityDao;

  @Override
  public final nT d() {
    HashMap<String, String> shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> viewTables = new HashMap<String, Set<String>>(0);
    // Only one table name is passed, so the schema covers nothing beyond
    // XiaomiActivitySampleEntity.
    return new nT(this, shadowTablesMap, viewTables, "XiaomiActivitySampleEntity");
  }

  @Override
  public final Px0 e(vs config) {
    // A three-argument factory constructor, with the integer first, unlike the other database
    // classes.
    final CreateCallbackFactory _openCallback = new CreateCallbackFactory(6, this, false);
    final k9 _callback = new k9(config, _openCallback, "cfeded49ed99605faae808fb64ada13a", "65158de2eb56818b96e592b924bb779a");
    final Context _context = config.a;
    final String _name = config.b;
    final Ws0 _sqliteConfig = new Ws0(_context, _name, _callback, false, false);
    final Px0 _helper = config.c.b(_sqliteConfig);
    return _helper;
  }

  @Override
  public final List f(Map autoMigrationSpecs) {
    return new ArrayList<>();
  }

  @Override
  public final Set h() {
    return new HashSet<>();
  }

  @Override
  public final Map i() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(XiaomiHolder.class, Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }

  @Override
  public final XiaomiHolder getPrimaryDao() {
    if (this._xiaomiActivityDao != null) {
      return this._xiaomiActivityDao;
    } else {
      synchronized(this) {
        // Double-checked under the lock so that concurrent first calls still leave one cached
        // holder.
        if(this._xiaomiActivityDao == null) {
          this._xiaomiActivityDao = new XiaomiHolder(this, 0);
        }
        return this._xiaomiActivityDao;
      }
    }
  }
}
