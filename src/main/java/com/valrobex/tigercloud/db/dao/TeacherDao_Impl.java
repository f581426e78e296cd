/*
 * Stores and loads TeacherBean rows in the SQLite `teacher` table through a RoomDatabase,
 * implementing TeacherDao. The constructor builds the statement helpers once: an insert adapter, a
 * delete-by-id adapter, an update adapter and a shared statement that empties the table. Every
 * write method runs at once on the caller's thread inside its own transaction and returns a row id
 * or a count of affected rows. Each read method binds its query right away but returns an RxJava
 * Single that runs the query and maps cursor columns onto TeacherBean setters only when
 * subscribed.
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

import com.valrobex.tigercloud.db.bean.TeacherBean;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class TeacherDao_Impl implements TeacherDao {
  /**
   * The single database handle that all adapters, the shared statement and the read queries run
   * against, so every write transaction here begins and ends on it.
   */
  private final RoomDatabase __db;

  /**
   * Binds all eleven columns of a bean for the insert statement; used only by insert.
   */
  private final EntityInsertionAdapter __insertionAdapterOfTeacherBean;

  /**
   * Binds only the id, so a delete matches rows by id alone and ignores every other field of the
   * bean.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfTeacherBean;

  /**
   * Binds all eleven columns plus the id a second time for the WHERE clause; used only by update.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfTeacherBean;

  /**
   * Reusable prepared statement behind the no-argument deleteAll, taken with acquire and handed
   * back with release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public TeacherDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTeacherBean = new EntityInsertionAdapter<TeacherBean>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, a row that clashes with an existing one on a unique key replaces it
        // rather than failing the insert. Column order here fixes the bind indices below: id is 1,
        // hasCard 2, and so on up to schoolId at 11.
        return "INSERT OR REPLACE INTO `teacher`(`id`,`hasCard`,`imgID`,`imgURL`,`mobilePhone`,`status`,`teacherId`,`teacherName`,`teacherTitle`,`faceQualified`,`schoolId`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TeacherBean value) {
        // A bean without an id binds SQL NULL in position 1 rather than a number.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        final int _tmp;
        // The boolean is stored as an integer, true as 1 and false as 0; the read methods turn any
        // non-zero value back into true.
        _tmp = value.getHasCard() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        if (value.getImgID() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getImgID());
        }
        if (value.getImgURL() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getImgURL());
        }
        if (value.getMobilePhone() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getMobilePhone());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getStatus());
        }
        if (value.getTeacherId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getTeacherId());
        }
        if (value.getTeacherName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getTeacherName());
        }
        if (value.getTeacherTitle() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getTeacherTitle());
        }
        final int _tmp_1;
        _tmp_1 = value.getFaceQualified() ? 1 : 0;
        stmt.bindLong(10, _tmp_1);
        if (value.getSchoolId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getSchoolId());
        }
      }
    };
    this.__deletionAdapterOfTeacherBean = new EntityDeletionOrUpdateAdapter<TeacherBean>(__db) {
      @Override
      public String createQuery() {
        // When the bean's id is null, NULL is bound and `id` = NULL is never true in SQL, so the
        // delete matches no row and counts 0.
        return "DELETE FROM `teacher` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TeacherBean value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfTeacherBean = new EntityDeletionOrUpdateAdapter<TeacherBean>(__db) {
      @Override
      public String createQuery() {
        // The SET list repeats the eleven insert columns in the same order, and the twelfth
        // placeholder is the WHERE key. OR REPLACE means a change that clashes with another row on
        // a unique key removes that other row instead of failing.
        return "UPDATE OR REPLACE `teacher` SET `id` = ?,`hasCard` = ?,`imgID` = ?,`imgURL` = ?,`mobilePhone` = ?,`status` = ?,`teacherId` = ?,`teacherName` = ?,`teacherTitle` = ?,`faceQualified` = ?,`schoolId` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TeacherBean value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        final int _tmp;
        _tmp = value.getHasCard() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        if (value.getImgID() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getImgID());
        }
        if (value.getImgURL() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getImgURL());
        }
        if (value.getMobilePhone() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getMobilePhone());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getStatus());
        }
        if (value.getTeacherId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getTeacherId());
        }
        if (value.getTeacherName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getTeacherName());
        }
        if (value.getTeacherTitle() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getTeacherTitle());
        }
        final int _tmp_1;
        _tmp_1 = value.getFaceQualified() ? 1 : 0;
        stmt.bindLong(10, _tmp_1);
        if (value.getSchoolId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getSchoolId());
        }
        // The WHERE id takes the same value as position 1, so a row is found by the bean's current
        // id and that id is written back unchanged.
        if (value.getId() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every row in the table is removed.
        final String _query = "DELETE FROM teacher";
        return _query;
      }
    };
  }

  @Override
  public Long insert(TeacherBean bean) {
    // Begin, mark successful, then end in finally: endTransaction commits only if
    // setTransactionSuccessful was reached, so an exception from the insert rolls the write back
    // and still propagates.
    __db.beginTransaction();
    try {
      // Returns the rowid of the inserted or replacing row, boxed into the Long result.
      long _result = __insertionAdapterOfTeacherBean.insertAndReturnId(bean);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteItem(TeacherBean bean) {
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle runs the delete for this one bean and returns the number of rows it removed, 0 when
      // no row has that id.
      _total +=__deletionAdapterOfTeacherBean.handle(bean);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteAll(List<TeacherBean> teacherBeans) {
    int _total = 0;
    __db.beginTransaction();
    try {
      // Deletes each bean in turn and sums the row counts; all deletes share one transaction, so a
      // failure part way undoes the earlier ones. An empty list leaves the table alone and returns
      // 0.
      _total +=__deletionAdapterOfTeacherBean.handleMultiple(teacherBeans);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(TeacherBean bean) {
    int _total = 0;
    __db.beginTransaction();
    try {
      // Returns the number of rows changed, 0 when no row carries the bean's id.
      _total +=__updateAdapterOfTeacherBean.handle(bean);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteAll() {
    // The statement is taken from the shared holder before the transaction opens and must be
    // released afterwards so later calls can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Returns how many rows were deleted, 0 on an already empty table.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // Released after endTransaction, in finally, so the statement goes back even when the delete
      // throws.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public Single<TeacherBean> findById(int id) {
    final String _sql = "select * from teacher where id=?";
    // The query object is taken from a pool and bound now, at call time, with one argument slot;
    // the id is bound as a long.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // Nothing touches the database until the Single is subscribed; each subscription reruns the
    // same bound query, so a later subscriber sees the table as it is then.
    return Single.fromCallable(new Callable<TeacherBean>() {
      @Override
      public TeacherBean call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          // Columns are looked up by name once per run; getColumnIndexOrThrow throws if the table
          // lacks one, which fails the Single instead of returning a partly filled bean.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfHasCard = _cursor.getColumnIndexOrThrow("hasCard");
          final int _cursorIndexOfImgID = _cursor.getColumnIndexOrThrow("imgID");
          final int _cursorIndexOfImgURL = _cursor.getColumnIndexOrThrow("imgURL");
          final int _cursorIndexOfMobilePhone = _cursor.getColumnIndexOrThrow("mobilePhone");
          final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
          final int _cursorIndexOfTeacherId = _cursor.getColumnIndexOrThrow("teacherId");
          final int _cursorIndexOfTeacherName = _cursor.getColumnIndexOrThrow("teacherName");
          final int _cursorIndexOfTeacherTitle = _cursor.getColumnIndexOrThrow("teacherTitle");
          final int _cursorIndexOfFaceQualified = _cursor.getColumnIndexOrThrow("faceQualified");
          final int _cursorIndexOfSchoolId = _cursor.getColumnIndexOrThrow("schoolId");
          final TeacherBean _result;
          // Only the first row is read; should more than one row match, the rest are ignored.
          if(_cursor.moveToFirst()) {
            _result = new TeacherBean();
            final Integer _tmpId;
            // The id is checked for NULL first so the bean's Integer id can hold null instead of a
            // number read from an empty column.
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getInt(_cursorIndexOfId);
            }
            _result.setId(_tmpId);
            final boolean _tmpHasCard;
            // Non-zero means true, matching the 1/0 the write adapters bind.
            _tmpHasCard = _cursor.getInt(_cursorIndexOfHasCard) != 0;
            _result.setHasCard(_tmpHasCard);
            final String _tmpImgID;
            // String columns are read straight into the bean, nulls included.
            _tmpImgID = _cursor.getString(_cursorIndexOfImgID);
            _result.setImgID(_tmpImgID);
            final String _tmpImgURL;
            _tmpImgURL = _cursor.getString(_cursorIndexOfImgURL);
            _result.setImgURL(_tmpImgURL);
            final String _tmpMobilePhone;
            _tmpMobilePhone = _cursor.getString(_cursorIndexOfMobilePhone);
            _result.setMobilePhone(_tmpMobilePhone);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            _result.setStatus(_tmpStatus);
            final String _tmpTeacherId;
            _tmpTeacherId = _cursor.getString(_cursorIndexOfTeacherId);
            _result.setTeacherId(_tmpTeacherId);
            final String _tmpTeacherName;
            _tmpTeacherName = _cursor.getString(_cursorIndexOfTeacherName);
            _result.setTeacherName(_tmpTeacherName);
            final String _tmpTeacherTitle;
            _tmpTeacherTitle = _cursor.getString(_cursorIndexOfTeacherTitle);
            _result.setTeacherTitle(_tmpTeacherTitle);
            final boolean _tmpFaceQualified;
            _tmpFaceQualified = _cursor.getInt(_cursorIndexOfFaceQualified) != 0;
            _result.setFaceQualified(_tmpFaceQualified);
            final String _tmpSchoolId;
            _tmpSchoolId = _cursor.getString(_cursorIndexOfSchoolId);
            _result.setSchoolId(_tmpSchoolId);
          } else {
            _result = null;
          }
          if (_result == null) {
            // An empty result is reported as an error through the Single rather than as a null
            // value; the message carries the SQL text.
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          // Closed in finally so the cursor is freed whether mapping succeeds or throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The bound query goes back to its pool only when this callable is garbage collected, so
        // it stays valid for every subscription while the Single is reachable.
        _statement.release();
      }
    });
  }

  @Override
  public Single<TeacherBean> findByTeacherId(String teacherId) {
    final String _sql = "select * from teacher where teacherId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null teacherId binds SQL NULL, and teacherId=NULL matches no row, so the Single ends in
    // the empty-result error below.
    if (teacherId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, teacherId);
    }
    return Single.fromCallable(new Callable<TeacherBean>() {
      @Override
      public TeacherBean call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfHasCard = _cursor.getColumnIndexOrThrow("hasCard");
          final int _cursorIndexOfImgID = _cursor.getColumnIndexOrThrow("imgID");
          final int _cursorIndexOfImgURL = _cursor.getColumnIndexOrThrow("imgURL");
          final int _cursorIndexOfMobilePhone = _cursor.getColumnIndexOrThrow("mobilePhone");
          final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
          final int _cursorIndexOfTeacherId = _cursor.getColumnIndexOrThrow("teacherId");
          final int _cursorIndexOfTeacherName = _cursor.getColumnIndexOrThrow("teacherName");
          final int _cursorIndexOfTeacherTitle = _cursor.getColumnIndexOrThrow("teacherTitle");
          final int _cursorIndexOfFaceQualified = _cursor.getColumnIndexOrThrow("faceQualified");
          final int _cursorIndexOfSchoolId = _cursor.getColumnIndexOrThrow("schoolId");
          final TeacherBean _result;
          // The first row with this teacherId wins, in the order SQLite returns them.
          if(_cursor.moveToFirst()) {
            _result = new TeacherBean();
            final Integer _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getInt(_cursorIndexOfId);
            }
            _result.setId(_tmpId);
            final boolean _tmpHasCard;
            _tmpHasCard = _cursor.getInt(_cursorIndexOfHasCard) != 0;
            _result.setHasCard(_tmpHasCard);
            final String _tmpImgID;
            _tmpImgID = _cursor.getString(_cursorIndexOfImgID);
            _result.setImgID(_tmpImgID);
            final String _tmpImgURL;
            _tmpImgURL = _cursor.getString(_cursorIndexOfImgURL);
            _result.setImgURL(_tmpImgURL);
            final String _tmpMobilePhone;
            _tmpMobilePhone = _cursor.getString(_cursorIndexOfMobilePhone);
            _result.setMobilePhone(_tmpMobilePhone);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            _result.setStatus(_tmpStatus);
            final String _tmpTeacherId;
            _tmpTeacherId = _cursor.getString(_cursorIndexOfTeacherId);
            _result.setTeacherId(_tmpTeacherId);
            final String _tmpTeacherName;
            _tmpTeacherName = _cursor.getString(_cursorIndexOfTeacherName);
            _result.setTeacherName(_tmpTeacherName);
            final String _tmpTeacherTitle;
            _tmpTeacherTitle = _cursor.getString(_cursorIndexOfTeacherTitle);
            _result.setTeacherTitle(_tmpTeacherTitle);
            final boolean _tmpFaceQualified;
            _tmpFaceQualified = _cursor.getInt(_cursorIndexOfFaceQualified) != 0;
            _result.setFaceQualified(_tmpFaceQualified);
            final String _tmpSchoolId;
            _tmpSchoolId = _cursor.getString(_cursorIndexOfSchoolId);
            _result.setSchoolId(_tmpSchoolId);
          } else {
            _result = null;
          }
          if (_result == null) {
            // Fails the Single when no teacher has this teacherId, the same way findById does for
            // a missing id.
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<List<TeacherBean>> getTeacher() {
    final String _sql = "select * from teacher";
    // Zero argument slots, since this query has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Single.fromCallable(new Callable<List<TeacherBean>>() {
      @Override
      public List<TeacherBean> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfHasCard = _cursor.getColumnIndexOrThrow("hasCard");
          final int _cursorIndexOfImgID = _cursor.getColumnIndexOrThrow("imgID");
          final int _cursorIndexOfImgURL = _cursor.getColumnIndexOrThrow("imgURL");
          final int _cursorIndexOfMobilePhone = _cursor.getColumnIndexOrThrow("mobilePhone");
          final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
          final int _cursorIndexOfTeacherId = _cursor.getColumnIndexOrThrow("teacherId");
          final int _cursorIndexOfTeacherName = _cursor.getColumnIndexOrThrow("teacherName");
          final int _cursorIndexOfTeacherTitle = _cursor.getColumnIndexOrThrow("teacherTitle");
          final int _cursorIndexOfFaceQualified = _cursor.getColumnIndexOrThrow("faceQualified");
          final int _cursorIndexOfSchoolId = _cursor.getColumnIndexOrThrow("schoolId");
          // The list is sized up front to the cursor's row count, so an eleven-row table gives a
          // capacity of eleven and no growth while filling.
          final List<TeacherBean> _result = new ArrayList<TeacherBean>(_cursor.getCount());
          // The cursor starts before the first row, so moveToNext visits every row from the first
          // and stops after the last.
          while(_cursor.moveToNext()) {
            final TeacherBean _item;
            _item = new TeacherBean();
            final Integer _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getInt(_cursorIndexOfId);
            }
            _item.setId(_tmpId);
            final boolean _tmpHasCard;
            _tmpHasCard = _cursor.getInt(_cursorIndexOfHasCard) != 0;
            _item.setHasCard(_tmpHasCard);
            final String _tmpImgID;
            _tmpImgID = _cursor.getString(_cursorIndexOfImgID);
            _item.setImgID(_tmpImgID);
            final String _tmpImgURL;
            _tmpImgURL = _cursor.getString(_cursorIndexOfImgURL);
            _item.setImgURL(_tmpImgURL);
            final String _tmpMobilePhone;
            _tmpMobilePhone = _cursor.getString(_cursorIndexOfMobilePhone);
            _item.setMobilePhone(_tmpMobilePhone);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            _item.setStatus(_tmpStatus);
            final String _tmpTeacherId;
            _tmpTeacherId = _cursor.getString(_cursorIndexOfTeacherId);
            _item.setTeacherId(_tmpTeacherId);
            final String _tmpTeacherName;
            _tmpTeacherName = _cursor.getString(_cursorIndexOfTeacherName);
            _item.setTeacherName(_tmpTeacherName);
            final String _tmpTeacherTitle;
            _tmpTeacherTitle = _cursor.getString(_cursorIndexOfTeacherTitle);
            _item.setTeacherTitle(_tmpTeacherTitle);
            final boolean _tmpFaceQualified;
            _tmpFaceQualified = _cursor.getInt(_cursorIndexOfFaceQualified) != 0;
            _item.setFaceQualified(_tmpFaceQualified);
            final String _tmpSchoolId;
            _tmpSchoolId = _cursor.getString(_cursorIndexOfSchoolId);
            _item.setSchoolId(_tmpSchoolId);
            _result.add(_item);
          }
          // Unlike the lookups by id, an empty table yields an empty list and not an error.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the pooled query once the callable is collected, as in the other two read
        // methods.
        _statement.release();
      }
    });
  }
}
