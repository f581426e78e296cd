/*
 * Stores and reads StudentBean rows in the student table through one Room database handle. The
 * insert, the two list and row deletes, and the delete-all run at once, each in its own
 * transaction, and return a row id or a row count. The three finders return RxJava Single values
 * that run their query only when subscribed and copy each cursor row into a new StudentBean,
 * column by column. The write statements are built once in the constructor and reused on every
 * call. Booleans are written as 1 or 0 and read back as true for any nonzero value.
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

import com.valrobex.tigercloud.db.bean.StudentBean;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The two adapter fields are raw types, so calls on them are unchecked; this annotation silences
 * those warnings for the whole class.
 */
@SuppressWarnings("unchecked")
public final class StudentDao_Impl implements StudentDao {
  /**
   * Single database handle shared by every statement and query below; all transactions begin and
   * end on it.
   */
  private final RoomDatabase __db;

  /**
   * Prepared upsert used by insert; its query text and binding logic are defined once in the
   * constructor.
   */
  private final EntityInsertionAdapter __insertionAdapterOfStudentBean;

  /**
   * Prepared delete-by-id used by deleteItem and deleteAll(List).
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfStudentBean;

  /**
   * Reusable statement that empties the table; it is acquired and released around each deleteAll()
   * call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Wires all three write statements to the given database, so that database must be the one
   * holding the student table.
   */
  public StudentDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfStudentBean = new EntityInsertionAdapter<StudentBean>(__db) {
      @Override
      public String createQuery() {
        // On a conflict with an existing row, SQLite removes the old row and inserts this one. The
        // thirteen placeholders follow the column order listed, and bind below fills them by index
        // 1 to 13 in that same order.
        return "INSERT OR REPLACE INTO `student`(`id`,`studentId`,`studentName`,`schoolId`,`schoolName`,`hasCard`,`className`,`imgID`,`imgURL`,`faceQualified`,`parentEnable`,`isBus`,`isDetention`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StudentBean value) {
        // Each nullable field is checked first and bound as SQL NULL when absent, because the
        // typed bind methods take a value rather than null.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getStudentId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getStudentId());
        }
        if (value.getStudentName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getStudentName());
        }
        if (value.getSchoolId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSchoolId());
        }
        if (value.getSchoolName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSchoolName());
        }
        // SQLite has no boolean type, so hasCard is stored as an integer: true binds 1 and false
        // binds 0.
        final int _tmp;
        _tmp = value.getHasCard() ? 1 : 0;
        stmt.bindLong(6, _tmp);
        if (value.getClassName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getClassName());
        }
        if (value.getImgID() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getImgID());
        }
        if (value.getImgURL() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getImgURL());
        }
        // The last four flags follow the same 1 or 0 rule at indexes 10 to 13.
        final int _tmp_1;
        _tmp_1 = value.getFaceQualified() ? 1 : 0;
        stmt.bindLong(10, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.getParentEnable() ? 1 : 0;
        stmt.bindLong(11, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.isBus() ? 1 : 0;
        stmt.bindLong(12, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.isDetention() ? 1 : 0;
        stmt.bindLong(13, _tmp_4);
      }
    };
    this.__deletionAdapterOfStudentBean = new EntityDeletionOrUpdateAdapter<StudentBean>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched on id alone, and the bean's other fields are ignored. A bean with a
        // null id binds NULL, and in SQL `id = NULL` is never true, so such a bean deletes
        // nothing.
        return "DELETE FROM `student` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StudentBean value) {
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
        // With no WHERE clause, every row in the table is removed.
        final String _query = "DELETE FROM student";
        return _query;
      }
    };
  }

  @Override
  public Long insert(StudentBean it) {
    // If the adapter throws, setTransactionSuccessful is skipped and endTransaction in the finally
    // block rolls the write back before the exception propagates.
    __db.beginTransaction();
    try {
      // Returns the row id of the row just written. When REPLACE fires, the old row is deleted
      // first and the id returned is that of the new row.
      Long _result = __insertionAdapterOfStudentBean.insertAndReturnId(it);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteItem(StudentBean category) {
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle returns the number of rows removed: 1 if a row with this id existed, otherwise 0.
      _total +=__deletionAdapterOfStudentBean.handle(category);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteAll(List<StudentBean> categoryList) {
    int _total = 0;
    __db.beginTransaction();
    try {
      // Runs the delete once for each bean and sums the counts. For example, three beans of which
      // two ids exist gives 2, and an empty list gives 0. All of it runs in one transaction, so a
      // failure partway through undoes the earlier deletes too.
      _total +=__deletionAdapterOfStudentBean.handleMultiple(categoryList);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteAll() {
    // The statement is acquired before the transaction begins and released in the finally block
    // after it ends, so it goes back for reuse even when the delete fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Number of rows deleted; an already empty table yields 0.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public Single<StudentBean> findById(int id) {
    final String _sql = "select * from student where id=?";
    // Takes a query from Room's pool with room for one argument. It is bound now, when findById is
    // called, but executed later.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // fromCallable defers the work until subscription, so every subscribe re-reads the table on
    // the subscribing thread and sees the rows as they are then.
    return Single.fromCallable(new Callable<StudentBean>() {
      @Override
      public StudentBean call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          // Column positions are looked up by name before any row is read. getColumnIndexOrThrow
          // throws if a column is missing, and the Single delivers that to the subscriber as an
          // error.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfStudentId = _cursor.getColumnIndexOrThrow("studentId");
          final int _cursorIndexOfStudentName = _cursor.getColumnIndexOrThrow("studentName");
          final int _cursorIndexOfSchoolId = _cursor.getColumnIndexOrThrow("schoolId");
          final int _cursorIndexOfSchoolName = _cursor.getColumnIndexOrThrow("schoolName");
          final int _cursorIndexOfHasCard = _cursor.getColumnIndexOrThrow("hasCard");
          final int _cursorIndexOfClassName = _cursor.getColumnIndexOrThrow("className");
          final int _cursorIndexOfImgID = _cursor.getColumnIndexOrThrow("imgID");
          final int _cursorIndexOfImgURL = _cursor.getColumnIndexOrThrow("imgURL");
          final int _cursorIndexOfFaceQualified = _cursor.getColumnIndexOrThrow("faceQualified");
          final int _cursorIndexOfParentEnable = _cursor.getColumnIndexOrThrow("parentEnable");
          final int _cursorIndexOfBus = _cursor.getColumnIndexOrThrow("isBus");
          final int _cursorIndexOfDetention = _cursor.getColumnIndexOrThrow("isDetention");
          final StudentBean _result;
          // Only the first matching row is read; any further matches are ignored.
          if(_cursor.moveToFirst()) {
            _result = new StudentBean();
            final Integer _tmpId;
            // Checking for NULL first keeps a missing id as null instead of having getInt turn it
            // into 0.
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getInt(_cursorIndexOfId);
            }
            _result.setId(_tmpId);
            final String _tmpStudentId;
            _tmpStudentId = _cursor.getString(_cursorIndexOfStudentId);
            _result.setStudentId(_tmpStudentId);
            final String _tmpStudentName;
            _tmpStudentName = _cursor.getString(_cursorIndexOfStudentName);
            _result.setStudentName(_tmpStudentName);
            final String _tmpSchoolId;
            _tmpSchoolId = _cursor.getString(_cursorIndexOfSchoolId);
            _result.setSchoolId(_tmpSchoolId);
            final String _tmpSchoolName;
            _tmpSchoolName = _cursor.getString(_cursorIndexOfSchoolName);
            _result.setSchoolName(_tmpSchoolName);
            final boolean _tmpHasCard;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfHasCard);
            // Any nonzero stored value reads as true: 1 gives true, 0 gives false, and 2 would
            // also give true.
            _tmpHasCard = _tmp != 0;
            _result.setHasCard(_tmpHasCard);
            final String _tmpClassName;
            _tmpClassName = _cursor.getString(_cursorIndexOfClassName);
            _result.setClassName(_tmpClassName);
            final String _tmpImgID;
            _tmpImgID = _cursor.getString(_cursorIndexOfImgID);
            _result.setImgID(_tmpImgID);
            final String _tmpImgURL;
            _tmpImgURL = _cursor.getString(_cursorIndexOfImgURL);
            _result.setImgURL(_tmpImgURL);
            final boolean _tmpFaceQualified;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfFaceQualified);
            _tmpFaceQualified = _tmp_1 != 0;
            _result.setFaceQualified(_tmpFaceQualified);
            final boolean _tmpParentEnable;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfParentEnable);
            _tmpParentEnable = _tmp_2 != 0;
            _result.setParentEnable(_tmpParentEnable);
            final boolean _tmpBus;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfBus);
            _tmpBus = _tmp_3 != 0;
            _result.setBus(_tmpBus);
            final boolean _tmpDetention;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfDetention);
            _tmpDetention = _tmp_4 != 0;
            _result.setDetention(_tmpDetention);
          } else {
            _result = null;
          }
          // When no row matched, the subscriber gets EmptyResultSetException carrying the SQL text
          // instead of a null value, since a Single cannot emit null.
          if(_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          // Closing in finally frees the cursor whether the mapping succeeds or throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query goes back to Room's pool only when this callable is garbage collected,
        // not after each run, which lets the same Single be subscribed many times.
        _statement.release();
      }
    });
  }

  @Override
  public Single<StudentBean> findByStudentId(int studentId) {
    // Same lookup as findById but filtered on the studentId column; the int argument is bound as a
    // long.
    final String _sql = "select * from student where studentId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, studentId);
    return Single.fromCallable(new Callable<StudentBean>() {
      @Override
      public StudentBean call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfStudentId = _cursor.getColumnIndexOrThrow("studentId");
          final int _cursorIndexOfStudentName = _cursor.getColumnIndexOrThrow("studentName");
          final int _cursorIndexOfSchoolId = _cursor.getColumnIndexOrThrow("schoolId");
          final int _cursorIndexOfSchoolName = _cursor.getColumnIndexOrThrow("schoolName");
          final int _cursorIndexOfHasCard = _cursor.getColumnIndexOrThrow("hasCard");
          final int _cursorIndexOfClassName = _cursor.getColumnIndexOrThrow("className");
          final int _cursorIndexOfImgID = _cursor.getColumnIndexOrThrow("imgID");
          final int _cursorIndexOfImgURL = _cursor.getColumnIndexOrThrow("imgURL");
          final int _cursorIndexOfFaceQualified = _cursor.getColumnIndexOrThrow("faceQualified");
          final int _cursorIndexOfParentEnable = _cursor.getColumnIndexOrThrow("parentEnable");
          final int _cursorIndexOfBus = _cursor.getColumnIndexOrThrow("isBus");
          final int _cursorIndexOfDetention = _cursor.getColumnIndexOrThrow("isDetention");
          final StudentBean _result;
          // As in findById, only the first matching row becomes the result.
          if(_cursor.moveToFirst()) {
            _result = new StudentBean();
            final Integer _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              // A NULL id is kept as null rather than read as 0.
              _tmpId = _cursor.getInt(_cursorIndexOfId);
            }
            _result.setId(_tmpId);
            final String _tmpStudentId;
            _tmpStudentId = _cursor.getString(_cursorIndexOfStudentId);
            _result.setStudentId(_tmpStudentId);
            final String _tmpStudentName;
            _tmpStudentName = _cursor.getString(_cursorIndexOfStudentName);
            _result.setStudentName(_tmpStudentName);
            final String _tmpSchoolId;
            _tmpSchoolId = _cursor.getString(_cursorIndexOfSchoolId);
            _result.setSchoolId(_tmpSchoolId);
            final String _tmpSchoolName;
            _tmpSchoolName = _cursor.getString(_cursorIndexOfSchoolName);
            _result.setSchoolName(_tmpSchoolName);
            final boolean _tmpHasCard;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfHasCard);
            // A nonzero stored flag reads as true, and 0 as false.
            _tmpHasCard = _tmp != 0;
            _result.setHasCard(_tmpHasCard);
            final String _tmpClassName;
            _tmpClassName = _cursor.getString(_cursorIndexOfClassName);
            _result.setClassName(_tmpClassName);
            final String _tmpImgID;
            _tmpImgID = _cursor.getString(_cursorIndexOfImgID);
            _result.setImgID(_tmpImgID);
            final String _tmpImgURL;
            _tmpImgURL = _cursor.getString(_cursorIndexOfImgURL);
            _result.setImgURL(_tmpImgURL);
            final boolean _tmpFaceQualified;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfFaceQualified);
            _tmpFaceQualified = _tmp_1 != 0;
            _result.setFaceQualified(_tmpFaceQualified);
            final boolean _tmpParentEnable;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfParentEnable);
            _tmpParentEnable = _tmp_2 != 0;
            _result.setParentEnable(_tmpParentEnable);
            final boolean _tmpBus;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfBus);
            _tmpBus = _tmp_3 != 0;
            _result.setBus(_tmpBus);
            final boolean _tmpDetention;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfDetention);
            _tmpDetention = _tmp_4 != 0;
            _result.setDetention(_tmpDetention);
          } else {
            _result = null;
          }
          // No match makes the subscriber receive EmptyResultSetException rather than a value.
          if(_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          // Cursor is closed even if reading a column throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the pooled query when the callable is collected, so repeat subscriptions can
        // keep reusing the bound statement.
        _statement.release();
      }
    });
  }

  @Override
  public Single<List<StudentBean>> getAllStudent() {
    final String _sql = "select * from student";
    // No placeholders, so the pooled query is acquired with zero argument slots.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Single.fromCallable(new Callable<List<StudentBean>>() {
      @Override
      public List<StudentBean> call() throws Exception {
        // Runs on every subscription, so each subscriber gets a fresh snapshot of the whole table.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfStudentId = _cursor.getColumnIndexOrThrow("studentId");
          final int _cursorIndexOfStudentName = _cursor.getColumnIndexOrThrow("studentName");
          final int _cursorIndexOfSchoolId = _cursor.getColumnIndexOrThrow("schoolId");
          final int _cursorIndexOfSchoolName = _cursor.getColumnIndexOrThrow("schoolName");
          final int _cursorIndexOfHasCard = _cursor.getColumnIndexOrThrow("hasCard");
          final int _cursorIndexOfClassName = _cursor.getColumnIndexOrThrow("className");
          final int _cursorIndexOfImgID = _cursor.getColumnIndexOrThrow("imgID");
          final int _cursorIndexOfImgURL = _cursor.getColumnIndexOrThrow("imgURL");
          final int _cursorIndexOfFaceQualified = _cursor.getColumnIndexOrThrow("faceQualified");
          final int _cursorIndexOfParentEnable = _cursor.getColumnIndexOrThrow("parentEnable");
          final int _cursorIndexOfBus = _cursor.getColumnIndexOrThrow("isBus");
          final int _cursorIndexOfDetention = _cursor.getColumnIndexOrThrow("isDetention");
          // The list is sized from the cursor's row count up front, so adding rows does not make
          // it grow and copy.
          final List<StudentBean> _result = new ArrayList<StudentBean>(_cursor.getCount());
          // The cursor starts before the first row, so moveToNext visits each row exactly once. An
          // empty table gives an empty list rather than an error, unlike the two finders.
          while(_cursor.moveToNext()) {
            final StudentBean _item;
            _item = new StudentBean();
            final Integer _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              // NULL ids stay null rather than becoming 0.
              _tmpId = _cursor.getInt(_cursorIndexOfId);
            }
            _item.setId(_tmpId);
            final String _tmpStudentId;
            _tmpStudentId = _cursor.getString(_cursorIndexOfStudentId);
            _item.setStudentId(_tmpStudentId);
            final String _tmpStudentName;
            _tmpStudentName = _cursor.getString(_cursorIndexOfStudentName);
            _item.setStudentName(_tmpStudentName);
            final String _tmpSchoolId;
            _tmpSchoolId = _cursor.getString(_cursorIndexOfSchoolId);
            _item.setSchoolId(_tmpSchoolId);
            final String _tmpSchoolName;
            _tmpSchoolName = _cursor.getString(_cursorIndexOfSchoolName);
            _item.setSchoolName(_tmpSchoolName);
            final boolean _tmpHasCard;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfHasCard);
            // Flags are decoded the same way as in the finders: any nonzero value is true.
            _tmpHasCard = _tmp != 0;
            _item.setHasCard(_tmpHasCard);
            final String _tmpClassName;
            _tmpClassName = _cursor.getString(_cursorIndexOfClassName);
            _item.setClassName(_tmpClassName);
            final String _tmpImgID;
            _tmpImgID = _cursor.getString(_cursorIndexOfImgID);
            _item.setImgID(_tmpImgID);
            final String _tmpImgURL;
            _tmpImgURL = _cursor.getString(_cursorIndexOfImgURL);
            _item.setImgURL(_tmpImgURL);
            final boolean _tmpFaceQualified;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfFaceQualified);
            _tmpFaceQualified = _tmp_1 != 0;
            _item.setFaceQualified(_tmpFaceQualified);
            final boolean _tmpParentEnable;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfParentEnable);
            _tmpParentEnable = _tmp_2 != 0;
            _item.setParentEnable(_tmpParentEnable);
            final boolean _tmpBus;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfBus);
            _tmpBus = _tmp_3 != 0;
            _item.setBus(_tmpBus);
            final boolean _tmpDetention;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfDetention);
            _tmpDetention = _tmp_4 != 0;
            _item.setDetention(_tmpDetention);
            // Each row becomes its own new StudentBean, so no entries in the list share state.
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing here frees the cursor after the loop or after any failure inside it.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the zero-argument query to the pool once the callable is garbage collected.
        _statement.release();
      }
    });
  }
}
