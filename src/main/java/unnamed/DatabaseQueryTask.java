/*
 * Executes one of several kinds of work chosen by subtypeIndex, reading its inputs from the two
 * captured objects. Values 0 and 5 insert an entity inside a database transaction. Values 1 to 4,
 * 6 and 7 run a prepared SqlQuery, map each cursor row to a record, and close the cursor and
 * release the query in a finally block. Every other value takes the binder from a MessageChannel
 * under its lock and sends a billing request whose outcome reaches a listener through a callback.
 * Callers must pair the index with captured objects of the types that branch casts to.
 */
package unnamed;

import android.database.Cursor;
import android.os.Bundle;
import android.os.DeadObjectException;

import com.google.android.gms.internal.play_billing.zzan;
import com.google.android.gms.internal.play_billing.zze;
import com.weltatix.otterlife.db.GoogleDatabase_Impl;
import com.weltatix.otterlife.db.HuaweiDatabase_Impl;
import com.weltatix.otterlife.db.NoWearableHealthVendorDatabase_Impl;
import com.weltatix.otterlife.db.XiaomiDatabase_Impl;

import io.belvinor.android.health.db.HealthDatabase_Impl;

import java.util.ArrayList;
import java.util.concurrent.Callable;

// Runs one database query or billing call, selected by subtypeIndex.
public final class DatabaseQueryTask implements Callable {
    /**
     * Selects the branch of call(); values outside 0 to 9 fall through to the last billing branch.
     * For example, 12 fails the tests for 0 to 6, passes i != 7, misses 8 and 9, and lands in the
     * SKU-details request.
     */
    public final int subtypeIndex;
    /**
     * Holds the receiver (holder) for the database branches and the listener for the billing
     * branches.
     */
    public final Object captured0;
    /**
     * Holds the entity or SqlQuery for the database branches and the MessageChannel for the
     * billing branches.
     */
    public final Object captured1;

    public DatabaseQueryTask(int subtypeIndex, Object captured0, Object captured1) {
        this.subtypeIndex = subtypeIndex;
        this.captured0 = captured0;
        this.captured1 = captured1;
    }

    /**
     * Stores its arguments in the opposite order from the first constructor: the channel goes to
     * captured1 and the other object to captured0, which are the slots the billing branches read
     * them from.
     */
    public DatabaseQueryTask(MessageChannel $this$, Object purchasesResult, int subtypeIndex) {
        this.subtypeIndex = subtypeIndex;
        this.captured1 = $this$;
        this.captured0 = purchasesResult;
    }

    /**
     * Returns the new row id for 0, a list for 1 to 4, 6 and 7, kotlin.Unit.INSTANCE for 5, and
     * null for the billing branches. If the captured objects don't match the subtype, the casts
     * throw ClassCastException.
     */
    @Override
    public final Object call() {
        int i = this.subtypeIndex;
        if (i == 0) {
            CacheCleaner this$0 = (CacheCleaner) this.captured0;
            DrinkRecordEntity entity = (DrinkRecordEntity) this.captured1;
            RoomDatabase __db = this$0.database;
            // The insert and setTransactionSuccessful sit inside try with endTransaction in
            // finally. If bind or executeInsert throws, endTransaction still runs, but without the
            // success mark having been set.
            __db.beginTransaction();
            try {
                InsertAdapter adapter = this$0.insertAdapter;
                // The statement is borrowed from the adapter and handed back in the inner finally,
                // even when binding or the insert fails, before the transaction is ended.
                BoundStatement statement = adapter.acquire();
                long __result;
                try {
                    adapter.bind(statement, entity);
                    __result = statement.executeInsert();
                } finally {
                    adapter.release(statement);
                }
                __db.setTransactionSuccessful();
                // The long is boxed to Long because call() returns Object.
                return __result;
            } finally {
                __db.endTransaction();
            }
        } else if (i == 1) {
            NoWearableDatabaseHolder this$02 = (NoWearableDatabaseHolder) this.captured0;
            SqlQuery _statementCompat = (SqlQuery) this.captured1;
            // If query itself throws, neither the cursor close nor the query release below runs,
            // because the try block starts only after a cursor is returned.
            Cursor _cursor = DBUtil.query((NoWearableHealthVendorDatabase_Impl) this$02.database, _statementCompat, false);
            try {
                // Column positions are resolved once by name before the loop, so the loop reads by
                // index and the column order of the SELECT does not matter.
                int _cursorIndexOfTimestamp = ConnectionManager2.getColumnIndexOrThrow(_cursor, "timestamp");
                int _cursorIndexOfValue = ConnectionManager2.getColumnIndexOrThrow(_cursor, "value");
                int _cursorIndexOfStage = ConnectionManager2.getColumnIndexOrThrow(_cursor, "stage");
                int _cursorIndexOfId = ConnectionManager2.getColumnIndexOrThrow(_cursor, "id");
                int _cursorIndexOfDateStart = ConnectionManager2.getColumnIndexOrThrow(_cursor, "dateStart");
                int _cursorIndexOfDateEnd = ConnectionManager2.getColumnIndexOrThrow(_cursor, "dateEnd");
                int _cursorIndexOfSourceId = ConnectionManager2.getColumnIndexOrThrow(_cursor, "sourceId");
                // Capacity matches the row count, so the list never grows; a query with no rows
                // yields an empty list, not null.
                ArrayList _result = new ArrayList(_cursor.getCount());
                // A fresh cursor sits before the first row, so moveToNext visits each row once and
                // ends the loop when it returns false.
                while (_cursor.moveToNext()) {
                    long _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                    long _tmpValue = _cursor.getLong(_cursorIndexOfValue);
                    int _tmpStage = _cursor.getInt(_cursorIndexOfStage);
                    // id is the only column checked for NULL here; a NULL id becomes a null
                    // Integer rather than a number.
                    Integer _tmpId = _cursor.isNull(_cursorIndexOfId) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfId));
                    _result.add(new StageSampleRecord(_tmpTimestamp, _tmpValue, _tmpStage, _tmpId, _cursor.getLong(_cursorIndexOfDateStart), _cursor.getLong(_cursorIndexOfDateEnd), _cursor.getString(_cursorIndexOfSourceId)));
                }
                return _result;
            } finally {
                // Runs whether mapping succeeds or throws, closing the cursor first and then
                // releasing the query.
                _cursor.close();
                _statementCompat.release();
            }
        } else if (i == 2) {
            NoWearableHolder this$03 = (NoWearableHolder) this.captured0;
            SqlQuery _statementCompat2 = (SqlQuery) this.captured1;
            // Same query, cleanup and index-lookup steps as branch 1, mapping rows into
            // ValueSampleRecord.
            Cursor _cursor2 = DBUtil.query((NoWearableHealthVendorDatabase_Impl) this$03.database, _statementCompat2, false);
            try {
                int _cursorIndexOfTimestamp2 = ConnectionManager2.getColumnIndexOrThrow(_cursor2, "timestamp");
                int _cursorIndexOfValue2 = ConnectionManager2.getColumnIndexOrThrow(_cursor2, "value");
                int _cursorIndexOfId2 = ConnectionManager2.getColumnIndexOrThrow(_cursor2, "id");
                int _cursorIndexOfDateStart2 = ConnectionManager2.getColumnIndexOrThrow(_cursor2, "dateStart");
                int _cursorIndexOfDateEnd2 = ConnectionManager2.getColumnIndexOrThrow(_cursor2, "dateEnd");
                int _cursorIndexOfSourceId2 = ConnectionManager2.getColumnIndexOrThrow(_cursor2, "sourceId");
                ArrayList _result2 = new ArrayList(_cursor2.getCount());
                while (_cursor2.moveToNext()) {
                    long _tmpTimestamp2 = _cursor2.getLong(_cursorIndexOfTimestamp2);
                    // Unlike branch 1, value is read as a double and there is no stage column.
                    double _tmpValue2 = _cursor2.getDouble(_cursorIndexOfValue2);
                    Integer _tmpId2 = _cursor2.isNull(_cursorIndexOfId2) ? null : Integer.valueOf(_cursor2.getInt(_cursorIndexOfId2));
                    _result2.add(new ValueSampleRecord(_tmpTimestamp2, _tmpValue2, _tmpId2, _cursor2.getLong(_cursorIndexOfDateStart2), _cursor2.getLong(_cursorIndexOfDateEnd2), _cursor2.getString(_cursorIndexOfSourceId2)));
                }
                return _result2;
            } finally {
                _cursor2.close();
                _statementCompat2.release();
            }
        } else if (i == 3) {
            GoogleHolder this$04 = (GoogleHolder) this.captured0;
            SqlQuery _statementCompat3 = (SqlQuery) this.captured1;
            Cursor _cursor3 = DBUtil.query((GoogleDatabase_Impl) this$04.database, _statementCompat3, false);
            try {
                // Branches 3 and 4 map identical columns into SleepSample. Besides id, only
                // sourcePackageName is checked for NULL; sourceId is read with getString directly.
                int _cursorIndexOfId3 = ConnectionManager2.getColumnIndexOrThrow(_cursor3, "id");
                int _cursorIndexOfValue3 = ConnectionManager2.getColumnIndexOrThrow(_cursor3, "value");
                int _cursorIndexOfStage2 = ConnectionManager2.getColumnIndexOrThrow(_cursor3, "stage");
                int _cursorIndexOfDateStart3 = ConnectionManager2.getColumnIndexOrThrow(_cursor3, "dateStart");
                int _cursorIndexOfDateEnd3 = ConnectionManager2.getColumnIndexOrThrow(_cursor3, "dateEnd");
                int _cursorIndexOfSourceId3 = ConnectionManager2.getColumnIndexOrThrow(_cursor3, "sourceId");
                int _cursorIndexOfSourcePackageName = ConnectionManager2.getColumnIndexOrThrow(_cursor3, "sourcePackageName");
                ArrayList _result3 = new ArrayList(_cursor3.getCount());
                while (_cursor3.moveToNext()) {
                    Integer _tmpId3 = _cursor3.isNull(_cursorIndexOfId3) ? null : Integer.valueOf(_cursor3.getInt(_cursorIndexOfId3));
                    _result3.add(new SleepSample(_tmpId3, _cursor3.getInt(_cursorIndexOfValue3), _cursor3.getInt(_cursorIndexOfStage2), _cursor3.getLong(_cursorIndexOfDateStart3), _cursor3.getLong(_cursorIndexOfDateEnd3), _cursor3.getString(_cursorIndexOfSourceId3), _cursor3.isNull(_cursorIndexOfSourcePackageName) ? null : _cursor3.getString(_cursorIndexOfSourcePackageName)));
                }
                return _result3;
            } finally {
                _cursor3.close();
                _statementCompat3.release();
            }
        } else if (i == 4) {
            HuaweiHolder this$05 = (HuaweiHolder) this.captured0;
            SqlQuery _statementCompat4 = (SqlQuery) this.captured1;
            // Unlike the other query branches, the holder's database is passed without a cast.
            Cursor _cursor4 = DBUtil.query(this$05.database, _statementCompat4, false);
            try {
                int _cursorIndexOfId4 = ConnectionManager2.getColumnIndexOrThrow(_cursor4, "id");
                int _cursorIndexOfValue4 = ConnectionManager2.getColumnIndexOrThrow(_cursor4, "value");
                int _cursorIndexOfStage3 = ConnectionManager2.getColumnIndexOrThrow(_cursor4, "stage");
                int _cursorIndexOfDateStart4 = ConnectionManager2.getColumnIndexOrThrow(_cursor4, "dateStart");
                int _cursorIndexOfDateEnd4 = ConnectionManager2.getColumnIndexOrThrow(_cursor4, "dateEnd");
                int _cursorIndexOfSourceId4 = ConnectionManager2.getColumnIndexOrThrow(_cursor4, "sourceId");
                int _cursorIndexOfSourcePackageName2 = ConnectionManager2.getColumnIndexOrThrow(_cursor4, "sourcePackageName");
                ArrayList _result4 = new ArrayList(_cursor4.getCount());
                while (_cursor4.moveToNext()) {
                    Integer _tmpId4 = _cursor4.isNull(_cursorIndexOfId4) ? null : Integer.valueOf(_cursor4.getInt(_cursorIndexOfId4));
                    _result4.add(new SleepSample(_tmpId4, _cursor4.getInt(_cursorIndexOfValue4), _cursor4.getInt(_cursorIndexOfStage3), _cursor4.getLong(_cursorIndexOfDateStart4), _cursor4.getLong(_cursorIndexOfDateEnd4), _cursor4.getString(_cursorIndexOfSourceId4), _cursor4.isNull(_cursorIndexOfSourcePackageName2) ? null : _cursor4.getString(_cursorIndexOfSourcePackageName2)));
                }
                return _result4;
            } finally {
                _cursor4.close();
                _statementCompat4.release();
            }
        } else if (i == 5) {
            HealthHolder this$06 = (HealthHolder) this.captured0;
            StepCountRecord entity2 = (StepCountRecord) this.captured1;
            // Same transaction pattern as branch 0, but the adapter's insert does the work itself
            // and no row id is returned.
            RoomDatabase __db2 = (HealthDatabase_Impl) this$06.database;
            __db2.beginTransaction();
            try {
                ((InsertAdapter) this$06.insertAdapter).insert(entity2);
                __db2.setTransactionSuccessful();
                // Returns the Kotlin Unit singleton, so the caller gets a non-null value even
                // though the insert produces no result.
                return kotlin.Unit.INSTANCE;
            } finally {
                __db2.endTransaction();
            }
        } else if (i == 6) {
            HealthHolder this$07 = (HealthHolder) this.captured0;
            SqlQuery _statementCompat5 = (SqlQuery) this.captured1;
            // Reads step-count rows; no column is checked for NULL in this branch, so id is read
            // with getInt.
            Cursor _cursor5 = DBUtil.query((HealthDatabase_Impl) this$07.database, _statementCompat5, false);
            try {
                int _cursorIndexOfId5 = ConnectionManager2.getColumnIndexOrThrow(_cursor5, "id");
                int _cursorIndexOfStartTime = ConnectionManager2.getColumnIndexOrThrow(_cursor5, "startTime");
                int _cursorIndexOfEndTime = ConnectionManager2.getColumnIndexOrThrow(_cursor5, "endTime");
                int _cursorIndexOfSteps = ConnectionManager2.getColumnIndexOrThrow(_cursor5, "steps");
                ArrayList _result5 = new ArrayList(_cursor5.getCount());
                while (_cursor5.moveToNext()) {
                    // The constructor order is id, steps, startTime, endTime, which differs from
                    // the order in which the indexes were looked up.
                    _result5.add(new StepCountRecord(_cursor5.getInt(_cursorIndexOfId5), _cursor5.getInt(_cursorIndexOfSteps), _cursor5.getLong(_cursorIndexOfStartTime), _cursor5.getLong(_cursorIndexOfEndTime)));
                }
                return _result5;
            } finally {
                _cursor5.close();
                _statementCompat5.release();
            }
        } else if (i != 7) {
            if (i == 8) {
                // The channel is in captured1 and the listener in captured0, the order the second
                // constructor writes them.
                MessageChannel $this$ = (MessageChannel) this.captured1;
                io.flutter.plugins.inapppurchase.b listener = (io.flutter.plugins.inapppurchase.b) this.captured0;
                try {
                    if (false) {
                        throw (DeadObjectException) null;
                    }
                    zzan clientBinder;
                    // Only the read of service is guarded; the remote call below runs after the
                    // lock is released.
                    synchronized ($this$.lock) {
                        clientBinder = $this$.service;
                    }
                    if (clientBinder == null) {
                        // A missing binder reports SERVICE_DISCONNECTED with code 119 and skips
                        // the request; the exception paths pass 69 instead.
                        $this$.notifyAlternativeBillingError(listener, MessageConstants.SERVICE_DISCONNECTED, 119, null);
                    } else {
                        // Sends the request with the app package name and a bundle built from
                        // version and versionCode. The outcome reaches the listener through the
                        // wrapping callback, while this method itself returns null.
                        clientBinder.zzr(21, $this$.context.getPackageName(), zze.zze($this$.version, $this$.versionCode), new AlternativeBillingCallback(listener, $this$.logger, $this$.loggingId));
                    }
                } catch (DeadObjectException e) {
                    // DeadObjectException must be caught before Exception, its supertype. A dead
                    // binder maps to SERVICE_DISCONNECTED and any other failure to SERVICE_ERROR.
                    $this$.notifyAlternativeBillingError(listener, MessageConstants.SERVICE_DISCONNECTED, 69, e);
                } catch (Exception e2) {
                    $this$.notifyAlternativeBillingError(listener, MessageConstants.SERVICE_ERROR, 69, e2);
                }
                return null;
            } else if (i == 9) {
                MessageChannel $this$2 = (MessageChannel) this.captured1;
                io.flutter.plugins.inapppurchase.b listener2 = (io.flutter.plugins.inapppurchase.b) this.captured0;
                try {
                    zzan clientBinder2;
                    synchronized ($this$2.lock) {
                        clientBinder2 = $this$2.service;
                    }
                    if (clientBinder2 == null) {
                        // Same shape as branch 8, but failures go to notifyPurchaseHistoryError,
                        // with code 62 on the exception paths.
                        $this$2.notifyPurchaseHistoryError(listener2, MessageConstants.SERVICE_DISCONNECTED, 119, null);
                    } else {
                        String packageName = $this$2.context.getPackageName();
                        String version = $this$2.version;
                        long versionCode = $this$2.versionCode;
                        // Here the bundle is created empty and filled by zze.zzc, while the other
                        // two billing branches get theirs from zze.zze.
                        Bundle bundle = new Bundle();
                        zze.zzc(bundle, version, versionCode);
                        clientBinder2.zzp(18, packageName, bundle, new PurchaseHistoryListener(listener2, $this$2.logger, $this$2.loggingId));
                    }
                } catch (DeadObjectException e3) {
                    $this$2.notifyPurchaseHistoryError(listener2, MessageConstants.SERVICE_DISCONNECTED, 62, e3);
                } catch (Exception e4) {
                    $this$2.notifyPurchaseHistoryError(listener2, MessageConstants.SERVICE_ERROR, 62, e4);
                }
                return null;
            } else {
                // Reached for every index other than 0 to 9; sends the SKU-details request, with
                // code 70 on the exception paths.
                MessageChannel $this$3 = (MessageChannel) this.captured1;
                io.flutter.plugins.inapppurchase.b listener3 = (io.flutter.plugins.inapppurchase.b) this.captured0;
                try {
                    if (false) {
                        throw (DeadObjectException) null;
                    }
                    zzan clientBinder3;
                    synchronized ($this$3.lock) {
                        clientBinder3 = $this$3.service;
                    }
                    if (clientBinder3 == null) {
                        $this$3.notifySkuDetailsError(listener3, MessageConstants.SERVICE_DISCONNECTED, 119, null);
                    } else {
                        clientBinder3.zzm(21, $this$3.context.getPackageName(), zze.zze($this$3.version, $this$3.versionCode), new SkuDetailsListener(listener3, $this$3.logger, $this$3.loggingId));
                    }
                } catch (DeadObjectException e5) {
                    $this$3.notifySkuDetailsError(listener3, MessageConstants.SERVICE_DISCONNECTED, 70, e5);
                } catch (Exception e6) {
                    $this$3.notifySkuDetailsError(listener3, MessageConstants.SERVICE_ERROR, 70, e6);
                }
                return null;
            }
        } else {
            // Same query and cleanup pattern as branch 1, with the receiver cast to its own holder
            // and database types.
            XiaomiHolder this$08 = (XiaomiHolder) this.captured0;
            SqlQuery _statementCompat6 = (SqlQuery) this.captured1;
            Cursor _cursor6 = DBUtil.query((XiaomiDatabase_Impl) this$08.database, _statementCompat6, false);
            try {
                // Thirteen columns map into SleepRecord, and nine of them are read as plain values
                // before the id check.
                int _cursorIndexOfTimestamp3 = ConnectionManager2.getColumnIndexOrThrow(_cursor6, "timestamp");
                int _cursorIndexOfRawKind = ConnectionManager2.getColumnIndexOrThrow(_cursor6, "rawKind");
                int _cursorIndexOfRawIntensity = ConnectionManager2.getColumnIndexOrThrow(_cursor6, "rawIntensity");
                int _cursorIndexOfSteps2 = ConnectionManager2.getColumnIndexOrThrow(_cursor6, "steps");
                int _cursorIndexOfHeartRate = ConnectionManager2.getColumnIndexOrThrow(_cursor6, "heartRate");
                int _cursorIndexOfSleep = ConnectionManager2.getColumnIndexOrThrow(_cursor6, "sleep");
                int _cursorIndexOfDeepSleep = ConnectionManager2.getColumnIndexOrThrow(_cursor6, "deepSleep");
                int _cursorIndexOfRemSleep = ConnectionManager2.getColumnIndexOrThrow(_cursor6, "remSleep");
                int _cursorIndexOfSleepType = ConnectionManager2.getColumnIndexOrThrow(_cursor6, "sleepType");
                int _cursorIndexOfId6 = ConnectionManager2.getColumnIndexOrThrow(_cursor6, "id");
                int _cursorIndexOfDateStart5 = ConnectionManager2.getColumnIndexOrThrow(_cursor6, "dateStart");
                int _cursorIndexOfDateEnd5 = ConnectionManager2.getColumnIndexOrThrow(_cursor6, "dateEnd");
                int _cursorIndexOfSourceId5 = ConnectionManager2.getColumnIndexOrThrow(_cursor6, "sourceId");
                ArrayList _result6 = new ArrayList(_cursor6.getCount());
                while (_cursor6.moveToNext()) {
                    long _tmpTimestamp3 = _cursor6.getLong(_cursorIndexOfTimestamp3);
                    int _tmpRawKind = _cursor6.getInt(_cursorIndexOfRawKind);
                    int _tmpRawIntensity = _cursor6.getInt(_cursorIndexOfRawIntensity);
                    int _tmpSteps = _cursor6.getInt(_cursorIndexOfSteps2);
                    int _tmpHeartRate = _cursor6.getInt(_cursorIndexOfHeartRate);
                    int _tmpSleep = _cursor6.getInt(_cursorIndexOfSleep);
                    int _tmpDeepSleep = _cursor6.getInt(_cursorIndexOfDeepSleep);
                    int _tmpRemSleep = _cursor6.getInt(_cursorIndexOfRemSleep);
                    int _tmpSleepType = _cursor6.getInt(_cursorIndexOfSleepType);
                    // The two constructor calls differ only in the id argument: null when the id
                    // column is NULL, and the boxed int otherwise.
                    if (_cursor6.isNull(_cursorIndexOfId6)) {
                        _result6.add(new SleepRecord(_tmpTimestamp3, _tmpRawKind, _tmpRawIntensity, _tmpSteps, _tmpHeartRate, _tmpSleep, _tmpDeepSleep, _tmpRemSleep, _tmpSleepType, null, _cursor6.getLong(_cursorIndexOfDateStart5), _cursor6.getLong(_cursorIndexOfDateEnd5), _cursor6.getString(_cursorIndexOfSourceId5)));
                    } else {
                        _result6.add(new SleepRecord(_tmpTimestamp3, _tmpRawKind, _tmpRawIntensity, _tmpSteps, _tmpHeartRate, _tmpSleep, _tmpDeepSleep, _tmpRemSleep, _tmpSleepType, Integer.valueOf(_cursor6.getInt(_cursorIndexOfId6)), _cursor6.getLong(_cursorIndexOfDateStart5), _cursor6.getLong(_cursorIndexOfDateEnd5), _cursor6.getString(_cursorIndexOfSourceId5)));
                    }
                }
                return _result6;
            } finally {
                _cursor6.close();
                _statementCompat6.release();
            }
        }
    }
}
