/*
 * Runs a prepared Room query on the database held by a RecordStore and turns the cursor into a
 * Java result, with the kind field choosing the mapping. Kind 0 maps every row to a
 * DrinkRecordEntity built from twenty-one named columns. Any other kind reads the first column of
 * the first row as an Integer. Both paths close the cursor and release the query in a finally
 * block, so the query is released once call returns or throws.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import com.weltatix.otterlife.db.AppDatabase_Impl;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class FoodEntryCallable implements Callable {

    /**
     * Chooses the mapping in call: 0 for full entity rows, any other value for a single integer.
     */
    public final int kind;
    /**
     * Supplies appDatabase, the Room database the query runs on.
     */
    public final RecordStore database;
    /**
     * Prepared statement with its arguments bound, released at the end of call.
     */
    public final RoomSQLiteQuery query;

    public FoodEntryCallable(RecordStore database, RoomSQLiteQuery query, int kind) {
        super();
        this.kind = kind;
        this.database = database;
        this.query = query;
    }

    // Kind 0 reads the full record rows; any other kind reads a single nullable integer.
    @Override
    public Object call() {
        switch (this.kind) {
            case 0: {
        AppDatabase_Impl __db = this.database.appDatabase;
        RoomSQLiteQuery sqlQuery = this.query;
        // Passing false asks Room not to copy the result into an in-memory cursor, so rows are
        // read straight from the database cursor.
        Cursor _cursor = DBUtil.query(__db, sqlQuery, false);
        try {
            // Column indexes are looked up once by name before the loop. getColumnIndexOrThrow
            // throws IllegalArgumentException if the query's projection lacks any of these
            // columns, so the query must select all twenty-one.
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
            int _cursorIndexOfDateStart = CursorUtil.getColumnIndexOrThrow(_cursor, "dateStart");
            int _cursorIndexOfDateEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "dateEnd");
            int _cursorIndexOfSourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceId");
            int _cursorIndexOfNetworkId = CursorUtil.getColumnIndexOrThrow(_cursor, "networkId");
            int _cursorIndexOfFoodId = CursorUtil.getColumnIndexOrThrow(_cursor, "foodId");
            int _cursorIndexOfFoodName = CursorUtil.getColumnIndexOrThrow(_cursor, "foodName");
            int _cursorIndexOfFoodImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "foodImageUrl");
            int _cursorIndexOfFoodCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "foodCategory");
            int _cursorIndexOfFoodWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "foodWeight");
            int _cursorIndexOfFoodJson = CursorUtil.getColumnIndexOrThrow(_cursor, "foodJson");
            int _cursorIndexOfFoodNutritionWater = CursorUtil.getColumnIndexOrThrow(_cursor, "foodNutritionWater");
            int _cursorIndexOfFoodNutritionCaffeine = CursorUtil.getColumnIndexOrThrow(_cursor, "foodNutritionCaffeine");
            int _cursorIndexOfFoodNutritionSugar = CursorUtil.getColumnIndexOrThrow(_cursor, "foodNutritionSugar");
            int _cursorIndexOfFoodNutritionPolyphenols = CursorUtil.getColumnIndexOrThrow(_cursor, "foodNutritionPolyphenols");
            int _cursorIndexOfTotalWaterValue = CursorUtil.getColumnIndexOrThrow(_cursor, "totalWaterValue");
            int _cursorIndexOfTotalCaffeineValue = CursorUtil.getColumnIndexOrThrow(_cursor, "totalCaffeineValue");
            int _cursorIndexOfTotalSugarValue = CursorUtil.getColumnIndexOrThrow(_cursor, "totalSugarValue");
            int _cursorIndexOfTotalPolyphenolsValue = CursorUtil.getColumnIndexOrThrow(_cursor, "totalPolyphenolsValue");
            int _cursorIndexOfDishId = CursorUtil.getColumnIndexOrThrow(_cursor, "dishId");
            // Presized to the row count. A query matching no rows yields an empty list, not null.
            List<DrinkRecordEntity> _result = new ArrayList<DrinkRecordEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                // id is nullable: a NULL column becomes null rather than the 0 that getInt would
                // give.
                final Integer _tmpId =
                        _cursor.isNull(_cursorIndexOfId) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfId));
                // value, dateStart and dateEnd are read with no NULL check, so a NULL there
                // becomes whatever the cursor's getInt or getLong returns for NULL.
                final int _tmpValue = _cursor.getInt(_cursorIndexOfValue);
                final long _tmpDateStart = _cursor.getLong(_cursorIndexOfDateStart);
                final long _tmpDateEnd = _cursor.getLong(_cursorIndexOfDateEnd);
                // sourceId is read without an isNull test, unlike every text column after it.
                final String _tmpSourceId = _cursor.getString(_cursorIndexOfSourceId);
                // Each optional column below is tested with isNull first, so SQL NULL maps to a
                // Java null instead of 0, 0.0 or a value read from an empty cell.
                final String _tmpNetworkId;
                if (_cursor.isNull(_cursorIndexOfNetworkId)) {
                    _tmpNetworkId = null;
                } else {
                    _tmpNetworkId = _cursor.getString(_cursorIndexOfNetworkId);
                }
                final String _tmpFoodId;
                if (_cursor.isNull(_cursorIndexOfFoodId)) {
                    _tmpFoodId = null;
                } else {
                    _tmpFoodId = _cursor.getString(_cursorIndexOfFoodId);
                }
                final String _tmpFoodName;
                if (_cursor.isNull(_cursorIndexOfFoodName)) {
                    _tmpFoodName = null;
                } else {
                    _tmpFoodName = _cursor.getString(_cursorIndexOfFoodName);
                }
                final String _tmpFoodImageUrl;
                if (_cursor.isNull(_cursorIndexOfFoodImageUrl)) {
                    _tmpFoodImageUrl = null;
                } else {
                    _tmpFoodImageUrl = _cursor.getString(_cursorIndexOfFoodImageUrl);
                }
                final String _tmpFoodCategory;
                if (_cursor.isNull(_cursorIndexOfFoodCategory)) {
                    _tmpFoodCategory = null;
                } else {
                    _tmpFoodCategory = _cursor.getString(_cursorIndexOfFoodCategory);
                }
                final Double _tmpFoodWeight;
                if (_cursor.isNull(_cursorIndexOfFoodWeight)) {
                    _tmpFoodWeight = null;
                } else {
                    // The primitive double is autoboxed into the Double local.
                    _tmpFoodWeight = _cursor.getDouble(_cursorIndexOfFoodWeight);
                }
                final String _tmpFoodJson;
                if (_cursor.isNull(_cursorIndexOfFoodJson)) {
                    _tmpFoodJson = null;
                } else {
                    _tmpFoodJson = _cursor.getString(_cursorIndexOfFoodJson);
                }
                final Double _tmpFoodNutritionWater;
                if (_cursor.isNull(_cursorIndexOfFoodNutritionWater)) {
                    _tmpFoodNutritionWater = null;
                } else {
                    _tmpFoodNutritionWater = _cursor.getDouble(_cursorIndexOfFoodNutritionWater);
                }
                final Double _tmpFoodNutritionCaffeine;
                if (_cursor.isNull(_cursorIndexOfFoodNutritionCaffeine)) {
                    _tmpFoodNutritionCaffeine = null;
                } else {
                    _tmpFoodNutritionCaffeine = _cursor.getDouble(_cursorIndexOfFoodNutritionCaffeine);
                }
                final Double _tmpFoodNutritionSugar;
                if (_cursor.isNull(_cursorIndexOfFoodNutritionSugar)) {
                    _tmpFoodNutritionSugar = null;
                } else {
                    _tmpFoodNutritionSugar = _cursor.getDouble(_cursorIndexOfFoodNutritionSugar);
                }
                final Double _tmpFoodNutritionPolyphenols;
                if (_cursor.isNull(_cursorIndexOfFoodNutritionPolyphenols)) {
                    _tmpFoodNutritionPolyphenols = null;
                } else {
                    _tmpFoodNutritionPolyphenols = _cursor.getDouble(_cursorIndexOfFoodNutritionPolyphenols);
                }
                // totalWaterValue is read as an Integer, while the other three totals are Doubles.
                final Integer _tmpTotalWaterValue;
                if (_cursor.isNull(_cursorIndexOfTotalWaterValue)) {
                    _tmpTotalWaterValue = null;
                } else {
                    _tmpTotalWaterValue = _cursor.getInt(_cursorIndexOfTotalWaterValue);
                }
                final Double _tmpTotalCaffeineValue;
                if (_cursor.isNull(_cursorIndexOfTotalCaffeineValue)) {
                    _tmpTotalCaffeineValue = null;
                } else {
                    _tmpTotalCaffeineValue = _cursor.getDouble(_cursorIndexOfTotalCaffeineValue);
                }
                final Double _tmpTotalSugarValue;
                if (_cursor.isNull(_cursorIndexOfTotalSugarValue)) {
                    _tmpTotalSugarValue = null;
                } else {
                    _tmpTotalSugarValue = _cursor.getDouble(_cursorIndexOfTotalSugarValue);
                }
                final Double _tmpTotalPolyphenolsValue;
                if (_cursor.isNull(_cursorIndexOfTotalPolyphenolsValue)) {
                    _tmpTotalPolyphenolsValue = null;
                } else {
                    _tmpTotalPolyphenolsValue = _cursor.getDouble(_cursorIndexOfTotalPolyphenolsValue);
                }
                final String _tmpDishId;
                if (_cursor.isNull(_cursorIndexOfDishId)) {
                    _tmpDishId = null;
                } else {
                    _tmpDishId = _cursor.getString(_cursorIndexOfDishId);
                }
                // Arguments are positional and must follow DrinkRecordEntity's constructor order.
                // Swapping two columns of the same type would still compile but store values in
                // the wrong fields.
                DrinkRecordEntity _item = new DrinkRecordEntity(_tmpId,_tmpValue,_tmpDateStart,_tmpDateEnd,_tmpSourceId,_tmpNetworkId,_tmpFoodId,_tmpFoodName,_tmpFoodImageUrl,_tmpFoodCategory,_tmpFoodWeight,_tmpFoodJson,_tmpFoodNutritionWater,_tmpFoodNutritionCaffeine,_tmpFoodNutritionSugar,_tmpFoodNutritionPolyphenols,_tmpTotalWaterValue,_tmpTotalCaffeineValue,_tmpTotalSugarValue,_tmpTotalPolyphenolsValue,_tmpDishId);
                _result.add(_item);
            }
            // The list is returned after the finally block runs, so the cursor is already closed
            // and the query released when the caller gets it.
            return _result;
        } finally {
            _cursor.close();
            // release hands the statement back to Room's shared pool, so this.query must not be
            // used again after call.
            sqlQuery.release();
        }
            }
            default: {
        AppDatabase_Impl __db = this.database.appDatabase;
        RoomSQLiteQuery sqlQuery = this.query;
        Cursor _cursor = DBUtil.query(__db, sqlQuery, false);
        try {
            // Only the first row is read. With no rows or a NULL first column the result is null;
            // with a first row holding 7 it is Integer 7.
            return _cursor.moveToFirst() && !_cursor.isNull(0) ? Integer.valueOf(_cursor.getInt(0)) : null;
        } finally {
            _cursor.close();
            sqlQuery.release();
        }
            }
        }
    }
}
