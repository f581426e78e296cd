/*
 * Implements UserDao over the `user` table of a Room database. Each write runs in its own
 * transaction that commits only when setTransactionSuccessful is reached. Reads are wrapped in
 * RxJava Singles, so nothing touches the database until a Single is subscribed. Rows map to
 * UserBean column by column: nullable integers stay null, and autoLogin is stored as 1 or 0.
 * Inserts use INSERT OR REPLACE, so a conflicting row is overwritten rather than rejected.
 * findById signals EmptyResultSetException when nothing matches, while getAccounts emits an empty
 * list.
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

import com.valrobex.tigercloud.db.bean.UserBean;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class UserDao_Impl implements UserDao {
  /**
   * Every statement runs against this database, and its transaction calls bracket each write.
   */
  private final RoomDatabase db;

  /**
   * Binds a UserBean into the six-column INSERT OR REPLACE statement; only insert uses it.
   */
  private final EntityInsertionAdapter insertionAdapter;

  /**
   * Deletes by id alone; the other fields of the bean passed in play no part.
   */
  private final EntityDeletionOrUpdateAdapter deletionAdapter;

  /**
   * A pooled DELETE with no WHERE clause, acquired and released around each deleteAll() call.
   */
  private final SharedSQLiteStatement deleteAllStatement;

  public UserDao_Impl(RoomDatabase db) {
    this.db = db;
    this.insertionAdapter = new EntityInsertionAdapter<UserBean>(db) {
      @Override
      public String createQuery() {
        // The column order here fixes bind indexes 1 to 6 in bind below, so changing one means
        // changing the other.
        return "INSERT OR REPLACE INTO `user`(`id`,`username`,`password`,`loginTime`,`logoutTime`,`autoLogin`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserBean value) {
        // Each nullable field is bound as SQL NULL, because unboxing a null Integer for bindLong
        // would throw NullPointerException.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getUsername() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUsername());
        }
        if (value.getPassword() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPassword());
        }
        if (value.getLoginTime() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLoginTime());
        }
        if (value.getLogoutTime() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLogoutTime());
        }
        final Integer _tmp;
        // true is stored as 1, false as 0 and null as NULL; the read paths turn any nonzero value
        // back into true.
        _tmp = value.getAutoLogin() == null ? null : (value.getAutoLogin() ? 1 : 0);
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp);
        }
      }
    };
    this.deletionAdapter = new EntityDeletionOrUpdateAdapter<UserBean>(db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `user` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserBean value) {
        // A null id binds NULL, and `id = NULL` never matches in SQL, so such a bean deletes
        // nothing and counts 0.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    this.deleteAllStatement = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM user";
        return _query;
      }
    };
  }

  @Override
  public Long insert(UserBean user) {
    // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the write
    // back.
    db.beginTransaction();
    try {
      // Yields the rowid of the new or replacing row, as Room reports it.
      long _result = insertionAdapter.insertAndReturnId(user);
      db.setTransactionSuccessful();
      return _result;
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public int deleteItem(UserBean user) {
    db.beginTransaction();
    try {
      int _total = 0;
      // handle returns the rows affected: 1 if a row with the bean's id existed, otherwise 0.
      _total += deletionAdapter.handle(user);
      db.setTransactionSuccessful();
      return _total;
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public int deleteAll(List<UserBean> userBeans) {
    db.beginTransaction();
    try {
      int _total = 0;
      // Runs the delete for each bean and sums the affected rows, so three beans of which two
      // exist give 2; because all share one transaction, a failure part-way also undoes the
      // earlier deletions.
      _total += deletionAdapter.handleMultiple(userBeans);
      db.setTransactionSuccessful();
      return _total;
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public int deleteAll() {
    // The statement is acquired before the transaction and released in finally after
    // endTransaction, so it goes back to the pool even when the delete throws.
    final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
    db.beginTransaction();
    try {
      // Returns the number of rows removed, which is 0 on an empty table.
      int _result = _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
      return _result;
    } finally {
      db.endTransaction();
      deleteAllStatement.release(_stmt);
    }
  }

  @Override
  public Single<UserBean> findById(final int id) {
    // The id is bound now, but the query runs only on subscription, on the subscribing thread, and
    // runs again for each new subscriber.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from user where id=?", 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    return Single.fromCallable(new Callable<UserBean>() {
      @Override
      public UserBean call() throws Exception {
        final Cursor _cursor = db.query(_statement);
        try {
          // Columns are found by name, so the column order of `select *` does not matter; a
          // missing column throws IllegalArgumentException.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfUsername = _cursor.getColumnIndexOrThrow("username");
          final int _cursorIndexOfPassword = _cursor.getColumnIndexOrThrow("password");
          final int _cursorIndexOfLoginTime = _cursor.getColumnIndexOrThrow("loginTime");
          final int _cursorIndexOfLogoutTime = _cursor.getColumnIndexOrThrow("logoutTime");
          final int _cursorIndexOfAutoLogin = _cursor.getColumnIndexOrThrow("autoLogin");
          final UserBean _result;
          // Only the first row is mapped; any further matching rows are ignored.
          if(_cursor.moveToFirst()) {
            _result = new UserBean();
            final Integer _tmpId;
            // isNull is checked first, so a NULL column gives a null Integer rather than whatever
            // getInt returns for NULL.
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getInt(_cursorIndexOfId);
            }
            _result.setId(_tmpId);
            final String _tmpUsername;
            _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
            _result.setUsername(_tmpUsername);
            final String _tmpPassword;
            _tmpPassword = _cursor.getString(_cursorIndexOfPassword);
            _result.setPassword(_tmpPassword);
            final String _tmpLoginTime;
            _tmpLoginTime = _cursor.getString(_cursorIndexOfLoginTime);
            _result.setLoginTime(_tmpLoginTime);
            final String _tmpLogoutTime;
            _tmpLogoutTime = _cursor.getString(_cursorIndexOfLogoutTime);
            _result.setLogoutTime(_tmpLogoutTime);
            final Boolean _tmpAutoLogin;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfAutoLogin)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfAutoLogin);
            }
            // For example, 1 gives true, 0 gives false and NULL gives null.
            _tmpAutoLogin = _tmp == null ? null : _tmp != 0;
            _result.setAutoLogin(_tmpAutoLogin);
          } else {
            _result = null;
          }
          // An empty result becomes an EmptyResultSetException error on the Single, because a
          // Single cannot emit null.
          if(_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          // The cursor is closed even when mapping throws.
          _cursor.close();
        }
      }

      // The pooled query is released only when this callable is finalized, which keeps the bound
      // statement usable for every subscription.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<List<UserBean>> getAccounts() {
    // The query takes no arguments, so it is acquired with zero bind slots.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from user", 0);
    return Single.fromCallable(new Callable<List<UserBean>>() {
      @Override
      public List<UserBean> call() throws Exception {
        final Cursor _cursor = db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfUsername = _cursor.getColumnIndexOrThrow("username");
          final int _cursorIndexOfPassword = _cursor.getColumnIndexOrThrow("password");
          final int _cursorIndexOfLoginTime = _cursor.getColumnIndexOrThrow("loginTime");
          final int _cursorIndexOfLogoutTime = _cursor.getColumnIndexOrThrow("logoutTime");
          final int _cursorIndexOfAutoLogin = _cursor.getColumnIndexOrThrow("autoLogin");
          // The list is presized to the row count; an empty table gives an empty list, not an
          // error.
          final List<UserBean> _result = new ArrayList<UserBean>(_cursor.getCount());
          // Starting before the first row, moveToNext visits each row once, in the order SQLite
          // returns them.
          while(_cursor.moveToNext()) {
            final UserBean _item;
            _item = new UserBean();
            final Integer _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getInt(_cursorIndexOfId);
            }
            _item.setId(_tmpId);
            final String _tmpUsername;
            _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
            _item.setUsername(_tmpUsername);
            final String _tmpPassword;
            _tmpPassword = _cursor.getString(_cursorIndexOfPassword);
            _item.setPassword(_tmpPassword);
            final String _tmpLoginTime;
            _tmpLoginTime = _cursor.getString(_cursorIndexOfLoginTime);
            _item.setLoginTime(_tmpLoginTime);
            final String _tmpLogoutTime;
            _tmpLogoutTime = _cursor.getString(_cursorIndexOfLogoutTime);
            _item.setLogoutTime(_tmpLogoutTime);
            final Boolean _tmpAutoLogin;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfAutoLogin)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfAutoLogin);
            }
            _tmpAutoLogin = _tmp == null ? null : _tmp != 0;
            _item.setAutoLogin(_tmpAutoLogin);
            _result.add(_item);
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
}
