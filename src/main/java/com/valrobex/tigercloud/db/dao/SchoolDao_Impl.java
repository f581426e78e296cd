/*
 * Stores and loads SchoolBean objects in the school table of a RoomDatabase, implementing
 * SchoolDao. Writes (insert, delete of one bean or a list, delete of every row) run at once inside
 * a transaction on the shared __db, using statements prepared in the constructor and bound on each
 * call. Reads return RxJava Single values: any arguments are bound when the method is called, but
 * the query runs only when the Single is subscribed, and cursor columns are copied by name into
 * new SchoolBean instances. The column list of the insert statement and the column mapping in the
 * three readers must match each other and SchoolBean's accessors.
 */
package com.valrobex.tigercloud.db.dao;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.valrobex.tigercloud.db.bean.SchoolBean;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Holds one RoomDatabase and three reusable write statements built against it. Every public method
 * goes through __db, so they all see the same database and transaction state.
 */
@SuppressWarnings("unchecked")
public final class SchoolDao_Impl implements SchoolDao {
  /**
   * The database that every method queries or opens transactions on. The caller passes it in and
   * it is never replaced.
   */
  private final RoomDatabase __db;

  /**
   * Prepares the INSERT OR REPLACE statement once and binds a SchoolBean's sixteen fields to it on
   * each insert.
   */
  private final EntityInsertionAdapter __insertionAdapterOfSchoolBean;

  /**
   * Deletes the row whose id matches a bean's id. Both deleteItem and the list form of deleteAll
   * use it.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfSchoolBean;

  /**
   * Empties the school table. It is acquired and released around each call to the no-argument
   * deleteAll, so the compiled statement can be reused.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Only prepares the adapters and the statement; no SQL runs until a DAO method is called. Each
   * anonymous class is built against the same __db.
   */
  public SchoolDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSchoolBean = new EntityInsertionAdapter<SchoolBean>(__db) {
      @Override
      public String createQuery() {
        // Placeholders are numbered 1 to 16 in the column order written here, and bind below fills
        // them by those numbers, so adding or moving a column means changing both. OR REPLACE
        // makes a row that conflicts with an existing unique key replace that row instead of
        // failing the insert.
        return "INSERT OR REPLACE INTO `school`(`id`,`schoolId`,`schoolCode`,`schoolName`,`schoolStatus`,`flag`,`hasCard`,`parentEnable`,`type`,`northEastLat`,`northEastLng`,`southWestLat`,`southWestLng`,`temperature`,`sharpness`,`faceScore`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SchoolBean value) {
        // Each nullable field is bound as SQL NULL when it is absent, because the typed bind calls
        // take primitives or non-null strings. For example, a bean with no schoolName leaves
        // column 4 NULL.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getSchoolId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSchoolId());
        }
        if (value.getSchoolCode() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSchoolCode());
        }
        if (value.getSchoolName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSchoolName());
        }
        if (value.getSchoolStatus() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSchoolStatus());
        }
        if (value.getFlag() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getFlag());
        }
        final int _tmp;
        // True is stored as 1 and false as 0. The readers turn any nonzero value back into true.
        _tmp = value.getHasCard() ? 1 : 0;
        stmt.bindLong(7, _tmp);
        final int _tmp_1;
        _tmp_1 = value.getParentEnable() ? 1 : 0;
        stmt.bindLong(8, _tmp_1);
        if (value.getType() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getType());
        }
        // The four coordinate fields and temperature are bound as REAL values. A null field stays
        // NULL, so a missing value is not stored as 0.0.
        if (value.getNorthEastLat() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindDouble(10, value.getNorthEastLat());
        }
        if (value.getNorthEastLng() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindDouble(11, value.getNorthEastLng());
        }
        if (value.getSouthWestLat() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindDouble(12, value.getSouthWestLat());
        }
        if (value.getSouthWestLng() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindDouble(13, value.getSouthWestLng());
        }
        if (value.getTemperature() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindDouble(14, value.getTemperature());
        }
        if (value.getSharpness() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getSharpness());
        }
        if (value.getFaceScore() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getFaceScore());
        }
      }
    };
    this.__deletionAdapterOfSchoolBean = new EntityDeletionOrUpdateAdapter<SchoolBean>(__db) {
      @Override
      public String createQuery() {
        // Matches on id only; no other field of the bean affects which row is deleted.
        return "DELETE FROM `school` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SchoolBean value) {
        // A null id binds NULL, and `id = NULL` is never true in SQL. Such a bean deletes nothing
        // and adds 0 to the returned count.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every row of school is removed.
        final String _query = "DELETE FROM school";
        return _query;
      }
    };
  }

  @Override
  public Long insert(SchoolBean schoolBean) {
    // The insert runs in its own transaction. If the insert throws, setTransactionSuccessful is
    // skipped and endTransaction in the finally block rolls the change back.
    __db.beginTransaction();
    try {
      // Returns the SQLite row ID of the new row as a long, which is boxed to Long on return.
      long _result = this.__insertionAdapterOfSchoolBean.insertAndReturnId(schoolBean);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteItem(SchoolBean schoolBean) {
    __db.beginTransaction();
    try {
      int _total = 0;
      // handle runs the delete for this one bean and returns how many rows it removed.
      _total += __deletionAdapterOfSchoolBean.handle(schoolBean);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteAll(List<SchoolBean> schoolBeanList) {
    __db.beginTransaction();
    try {
      int _total = 0;
      // handleMultiple binds and runs the delete once per list element and sums the counts, all
      // inside this one transaction. A failure partway through therefore rolls back the earlier
      // deletes too. An empty list returns 0 and deletes nothing.
      _total += __deletionAdapterOfSchoolBean.handleMultiple(schoolBeanList);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteAll() {
    // Acquired before the transaction begins and released only after it ends, so the shared
    // statement is not handed to another caller while this one is still using it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Returns the number of rows deleted, which is 0 when the table was already empty.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // The release sits in the same finally block after endTransaction, so the statement is
      // returned even when the delete throws.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public Single<SchoolBean> findById(int id) {
    // The query text is fixed, and the id is bound as a parameter rather than joined into the SQL
    // string.
    final String _sql = "select * from school where id=?";
    // Takes a query object with room for one argument from Room's shared pool; finalize below
    // hands it back.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // Nothing runs yet. The Callable executes the query each time the Single is subscribed, on
    // whatever thread subscribes, using the id bound above. For example, subscribing twice to
    // findById(7) queries twice for id 7.
    return Single.fromCallable(new Callable<SchoolBean>() {
      @Override
      public SchoolBean call() throws Exception {
        // Opens a cursor over the matching rows. The finally block closes it on every path,
        // including the empty-result exception.
        final Cursor _cursor = __db.query(_statement);
        try {
          // Column positions are looked up by name once, before any row is read. A missing column
          // throws IllegalArgumentException, which fails the Single.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfSchoolId = _cursor.getColumnIndexOrThrow("schoolId");
          final int _cursorIndexOfSchoolCode = _cursor.getColumnIndexOrThrow("schoolCode");
          final int _cursorIndexOfSchoolName = _cursor.getColumnIndexOrThrow("schoolName");
          final int _cursorIndexOfSchoolStatus = _cursor.getColumnIndexOrThrow("schoolStatus");
          final int _cursorIndexOfFlag = _cursor.getColumnIndexOrThrow("flag");
          final int _cursorIndexOfHasCard = _cursor.getColumnIndexOrThrow("hasCard");
          final int _cursorIndexOfParentEnable = _cursor.getColumnIndexOrThrow("parentEnable");
          final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
          final int _cursorIndexOfNorthEastLat = _cursor.getColumnIndexOrThrow("northEastLat");
          final int _cursorIndexOfNorthEastLng = _cursor.getColumnIndexOrThrow("northEastLng");
          final int _cursorIndexOfSouthWestLat = _cursor.getColumnIndexOrThrow("southWestLat");
          final int _cursorIndexOfSouthWestLng = _cursor.getColumnIndexOrThrow("southWestLng");
          final int _cursorIndexOfTemperature = _cursor.getColumnIndexOrThrow("temperature");
          final int _cursorIndexOfSharpness = _cursor.getColumnIndexOrThrow("sharpness");
          final int _cursorIndexOfFaceScore = _cursor.getColumnIndexOrThrow("faceScore");
          final SchoolBean _result;
          // Only the first row is mapped. If several rows match, the rest are ignored, and without
          // ORDER BY which row comes first is not fixed.
          if(_cursor.moveToFirst()) {
            _result = new SchoolBean();
            final Integer _tmpId;
            // isNull is checked first because getInt on a NULL column returns 0, which could not
            // be told apart from a real id of 0.
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getInt(_cursorIndexOfId);
            }
            _result.setId(_tmpId);
            final String _tmpSchoolId;
            // Text columns need no check, because getString returns null for a NULL column and the
            // null passes straight into the bean.
            _tmpSchoolId = _cursor.getString(_cursorIndexOfSchoolId);
            _result.setSchoolId(_tmpSchoolId);
            final String _tmpSchoolCode;
            _tmpSchoolCode = _cursor.getString(_cursorIndexOfSchoolCode);
            _result.setSchoolCode(_tmpSchoolCode);
            final String _tmpSchoolName;
            _tmpSchoolName = _cursor.getString(_cursorIndexOfSchoolName);
            _result.setSchoolName(_tmpSchoolName);
            final String _tmpSchoolStatus;
            _tmpSchoolStatus = _cursor.getString(_cursorIndexOfSchoolStatus);
            _result.setSchoolStatus(_tmpSchoolStatus);
            final String _tmpFlag;
            _tmpFlag = _cursor.getString(_cursorIndexOfFlag);
            _result.setFlag(_tmpFlag);
            final boolean _tmpHasCard;
            final int _tmp;
            // A NULL and a stored 0 both read as false; a stored 1 or 2 gives true.
            _tmp = _cursor.getInt(_cursorIndexOfHasCard);
            _tmpHasCard = _tmp != 0;
            _result.setHasCard(_tmpHasCard);
            final boolean _tmpParentEnable;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfParentEnable);
            _tmpParentEnable = _tmp_1 != 0;
            _result.setParentEnable(_tmpParentEnable);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            _result.setType(_tmpType);
            final Double _tmpNorthEastLat;
            // Without this check, getDouble would return 0.0 for NULL and turn a missing value
            // into a 0.0 that looks like real data.
            if (_cursor.isNull(_cursorIndexOfNorthEastLat)) {
              _tmpNorthEastLat = null;
            } else {
              _tmpNorthEastLat = _cursor.getDouble(_cursorIndexOfNorthEastLat);
            }
            _result.setNorthEastLat(_tmpNorthEastLat);
            final Double _tmpNorthEastLng;
            if (_cursor.isNull(_cursorIndexOfNorthEastLng)) {
              _tmpNorthEastLng = null;
            } else {
              _tmpNorthEastLng = _cursor.getDouble(_cursorIndexOfNorthEastLng);
            }
            _result.setNorthEastLng(_tmpNorthEastLng);
            final Double _tmpSouthWestLat;
            if (_cursor.isNull(_cursorIndexOfSouthWestLat)) {
              _tmpSouthWestLat = null;
            } else {
              _tmpSouthWestLat = _cursor.getDouble(_cursorIndexOfSouthWestLat);
            }
            _result.setSouthWestLat(_tmpSouthWestLat);
            final Double _tmpSouthWestLng;
            if (_cursor.isNull(_cursorIndexOfSouthWestLng)) {
              _tmpSouthWestLng = null;
            } else {
              _tmpSouthWestLng = _cursor.getDouble(_cursorIndexOfSouthWestLng);
            }
            _result.setSouthWestLng(_tmpSouthWestLng);
            final Double _tmpTemperature;
            if (_cursor.isNull(_cursorIndexOfTemperature)) {
              _tmpTemperature = null;
            } else {
              _tmpTemperature = _cursor.getDouble(_cursorIndexOfTemperature);
            }
            _result.setTemperature(_tmpTemperature);
            final String _tmpSharpness;
            _tmpSharpness = _cursor.getString(_cursorIndexOfSharpness);
            _result.setSharpness(_tmpSharpness);
            final String _tmpFaceScore;
            _tmpFaceScore = _cursor.getString(_cursorIndexOfFaceScore);
            _result.setFaceScore(_tmpFaceScore);
          } else {
            _result = null;
          }
          // An empty result becomes an EmptyResultSetException, carrying the SQL text, on the
          // Single's error path. Subscribers must handle onError; they never receive a null bean.
          if(_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query object is returned only when the Callable itself is garbage-collected,
        // so the bound statement stays usable for every subscription until then.
        _statement.release();
      }
    });
  }

  @Override
  public Single<SchoolBean> findBySchoolId(int schoolId) {
    // Same flow as findById, but it filters on the schoolId column instead of id. It has the same
    // empty-result error and first-row-only mapping.
    final String _sql = "select * from school where schoolId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, schoolId);
    return Single.fromCallable(new Callable<SchoolBean>() {
      @Override
      public SchoolBean call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfSchoolId = _cursor.getColumnIndexOrThrow("schoolId");
          final int _cursorIndexOfSchoolCode = _cursor.getColumnIndexOrThrow("schoolCode");
          final int _cursorIndexOfSchoolName = _cursor.getColumnIndexOrThrow("schoolName");
          final int _cursorIndexOfSchoolStatus = _cursor.getColumnIndexOrThrow("schoolStatus");
          final int _cursorIndexOfFlag = _cursor.getColumnIndexOrThrow("flag");
          final int _cursorIndexOfHasCard = _cursor.getColumnIndexOrThrow("hasCard");
          final int _cursorIndexOfParentEnable = _cursor.getColumnIndexOrThrow("parentEnable");
          final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
          final int _cursorIndexOfNorthEastLat = _cursor.getColumnIndexOrThrow("northEastLat");
          final int _cursorIndexOfNorthEastLng = _cursor.getColumnIndexOrThrow("northEastLng");
          final int _cursorIndexOfSouthWestLat = _cursor.getColumnIndexOrThrow("southWestLat");
          final int _cursorIndexOfSouthWestLng = _cursor.getColumnIndexOrThrow("southWestLng");
          final int _cursorIndexOfTemperature = _cursor.getColumnIndexOrThrow("temperature");
          final int _cursorIndexOfSharpness = _cursor.getColumnIndexOrThrow("sharpness");
          final int _cursorIndexOfFaceScore = _cursor.getColumnIndexOrThrow("faceScore");
          final SchoolBean _result;
          // As in findById, the first matching row is used when several rows share a schoolId.
          if(_cursor.moveToFirst()) {
            _result = new SchoolBean();
            final Integer _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getInt(_cursorIndexOfId);
            }
            _result.setId(_tmpId);
            final String _tmpSchoolId;
            _tmpSchoolId = _cursor.getString(_cursorIndexOfSchoolId);
            _result.setSchoolId(_tmpSchoolId);
            final String _tmpSchoolCode;
            _tmpSchoolCode = _cursor.getString(_cursorIndexOfSchoolCode);
            _result.setSchoolCode(_tmpSchoolCode);
            final String _tmpSchoolName;
            _tmpSchoolName = _cursor.getString(_cursorIndexOfSchoolName);
            _result.setSchoolName(_tmpSchoolName);
            final String _tmpSchoolStatus;
            _tmpSchoolStatus = _cursor.getString(_cursorIndexOfSchoolStatus);
            _result.setSchoolStatus(_tmpSchoolStatus);
            final String _tmpFlag;
            _tmpFlag = _cursor.getString(_cursorIndexOfFlag);
            _result.setFlag(_tmpFlag);
            final boolean _tmpHasCard;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfHasCard);
            _tmpHasCard = _tmp != 0;
            _result.setHasCard(_tmpHasCard);
            final boolean _tmpParentEnable;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfParentEnable);
            _tmpParentEnable = _tmp_1 != 0;
            _result.setParentEnable(_tmpParentEnable);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            _result.setType(_tmpType);
            final Double _tmpNorthEastLat;
            if (_cursor.isNull(_cursorIndexOfNorthEastLat)) {
              _tmpNorthEastLat = null;
            } else {
              _tmpNorthEastLat = _cursor.getDouble(_cursorIndexOfNorthEastLat);
            }
            _result.setNorthEastLat(_tmpNorthEastLat);
            final Double _tmpNorthEastLng;
            if (_cursor.isNull(_cursorIndexOfNorthEastLng)) {
              _tmpNorthEastLng = null;
            } else {
              _tmpNorthEastLng = _cursor.getDouble(_cursorIndexOfNorthEastLng);
            }
            _result.setNorthEastLng(_tmpNorthEastLng);
            final Double _tmpSouthWestLat;
            if (_cursor.isNull(_cursorIndexOfSouthWestLat)) {
              _tmpSouthWestLat = null;
            } else {
              _tmpSouthWestLat = _cursor.getDouble(_cursorIndexOfSouthWestLat);
            }
            _result.setSouthWestLat(_tmpSouthWestLat);
            final Double _tmpSouthWestLng;
            if (_cursor.isNull(_cursorIndexOfSouthWestLng)) {
              _tmpSouthWestLng = null;
            } else {
              _tmpSouthWestLng = _cursor.getDouble(_cursorIndexOfSouthWestLng);
            }
            _result.setSouthWestLng(_tmpSouthWestLng);
            final Double _tmpTemperature;
            if (_cursor.isNull(_cursorIndexOfTemperature)) {
              _tmpTemperature = null;
            } else {
              _tmpTemperature = _cursor.getDouble(_cursorIndexOfTemperature);
            }
            _result.setTemperature(_tmpTemperature);
            final String _tmpSharpness;
            _tmpSharpness = _cursor.getString(_cursorIndexOfSharpness);
            _result.setSharpness(_tmpSharpness);
            final String _tmpFaceScore;
            _tmpFaceScore = _cursor.getString(_cursorIndexOfFaceScore);
            _result.setFaceScore(_tmpFaceScore);
          } else {
            _result = null;
          }
          // No match fails the Single with EmptyResultSetException instead of emitting null.
          if(_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Releases this method's own pooled query object, separate from the one held by findById.
        _statement.release();
      }
    });
  }

  @Override
  public Single<List<SchoolBean>> getAllSchool() {
    // Reads every row with no ORDER BY, so the list follows whatever order SQLite returns.
    final String _sql = "select * from school";
    // Acquired with zero argument slots, since this query binds nothing.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Single.fromCallable(new Callable<List<SchoolBean>>() {
      @Override
      public List<SchoolBean> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          // Uses the same column names and conversions as the two finders, so a change to one
          // mapping must be made in all three readers.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfSchoolId = _cursor.getColumnIndexOrThrow("schoolId");
          final int _cursorIndexOfSchoolCode = _cursor.getColumnIndexOrThrow("schoolCode");
          final int _cursorIndexOfSchoolName = _cursor.getColumnIndexOrThrow("schoolName");
          final int _cursorIndexOfSchoolStatus = _cursor.getColumnIndexOrThrow("schoolStatus");
          final int _cursorIndexOfFlag = _cursor.getColumnIndexOrThrow("flag");
          final int _cursorIndexOfHasCard = _cursor.getColumnIndexOrThrow("hasCard");
          final int _cursorIndexOfParentEnable = _cursor.getColumnIndexOrThrow("parentEnable");
          final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
          final int _cursorIndexOfNorthEastLat = _cursor.getColumnIndexOrThrow("northEastLat");
          final int _cursorIndexOfNorthEastLng = _cursor.getColumnIndexOrThrow("northEastLng");
          final int _cursorIndexOfSouthWestLat = _cursor.getColumnIndexOrThrow("southWestLat");
          final int _cursorIndexOfSouthWestLng = _cursor.getColumnIndexOrThrow("southWestLng");
          final int _cursorIndexOfTemperature = _cursor.getColumnIndexOrThrow("temperature");
          final int _cursorIndexOfSharpness = _cursor.getColumnIndexOrThrow("sharpness");
          final int _cursorIndexOfFaceScore = _cursor.getColumnIndexOrThrow("faceScore");
          // Sized to the row count up front, so adding each bean does not grow the list.
          final List<SchoolBean> _result = new ArrayList<SchoolBean>(_cursor.getCount());
          // The cursor starts before the first row, so moveToNext visits each row exactly once. An
          // empty table gives an empty list rather than the error the finders raise.
          while(_cursor.moveToNext()) {
            final SchoolBean _item;
            _item = new SchoolBean();
            final Integer _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getInt(_cursorIndexOfId);
            }
            _item.setId(_tmpId);
            final String _tmpSchoolId;
            _tmpSchoolId = _cursor.getString(_cursorIndexOfSchoolId);
            _item.setSchoolId(_tmpSchoolId);
            final String _tmpSchoolCode;
            _tmpSchoolCode = _cursor.getString(_cursorIndexOfSchoolCode);
            _item.setSchoolCode(_tmpSchoolCode);
            final String _tmpSchoolName;
            _tmpSchoolName = _cursor.getString(_cursorIndexOfSchoolName);
            _item.setSchoolName(_tmpSchoolName);
            final String _tmpSchoolStatus;
            _tmpSchoolStatus = _cursor.getString(_cursorIndexOfSchoolStatus);
            _item.setSchoolStatus(_tmpSchoolStatus);
            final String _tmpFlag;
            _tmpFlag = _cursor.getString(_cursorIndexOfFlag);
            _item.setFlag(_tmpFlag);
            final boolean _tmpHasCard;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfHasCard);
            _tmpHasCard = _tmp != 0;
            _item.setHasCard(_tmpHasCard);
            final boolean _tmpParentEnable;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfParentEnable);
            _tmpParentEnable = _tmp_1 != 0;
            _item.setParentEnable(_tmpParentEnable);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            _item.setType(_tmpType);
            final Double _tmpNorthEastLat;
            if (_cursor.isNull(_cursorIndexOfNorthEastLat)) {
              _tmpNorthEastLat = null;
            } else {
              _tmpNorthEastLat = _cursor.getDouble(_cursorIndexOfNorthEastLat);
            }
            _item.setNorthEastLat(_tmpNorthEastLat);
            final Double _tmpNorthEastLng;
            if (_cursor.isNull(_cursorIndexOfNorthEastLng)) {
              _tmpNorthEastLng = null;
            } else {
              _tmpNorthEastLng = _cursor.getDouble(_cursorIndexOfNorthEastLng);
            }
            _item.setNorthEastLng(_tmpNorthEastLng);
            final Double _tmpSouthWestLat;
            if (_cursor.isNull(_cursorIndexOfSouthWestLat)) {
              _tmpSouthWestLat = null;
            } else {
              _tmpSouthWestLat = _cursor.getDouble(_cursorIndexOfSouthWestLat);
            }
            _item.setSouthWestLat(_tmpSouthWestLat);
            final Double _tmpSouthWestLng;
            if (_cursor.isNull(_cursorIndexOfSouthWestLng)) {
              _tmpSouthWestLng = null;
            } else {
              _tmpSouthWestLng = _cursor.getDouble(_cursorIndexOfSouthWestLng);
            }
            _item.setSouthWestLng(_tmpSouthWestLng);
            final Double _tmpTemperature;
            if (_cursor.isNull(_cursorIndexOfTemperature)) {
              _tmpTemperature = null;
            } else {
              _tmpTemperature = _cursor.getDouble(_cursorIndexOfTemperature);
            }
            _item.setTemperature(_tmpTemperature);
            final String _tmpSharpness;
            _tmpSharpness = _cursor.getString(_cursorIndexOfSharpness);
            _item.setSharpness(_tmpSharpness);
            final String _tmpFaceScore;
            _tmpFaceScore = _cursor.getString(_cursorIndexOfFaceScore);
            _item.setFaceScore(_tmpFaceScore);
            // Each row gets its own new SchoolBean, so the beans in the list share no state.
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // As in the finders, the pooled query object is returned only when this Callable is
        // collected.
        _statement.release();
      }
    });
  }
}
