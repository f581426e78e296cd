package com.valrobex.tigercloud.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.valrobex.tigercloud.db.dao.SchoolDao;
import com.valrobex.tigercloud.db.dao.SchoolDao_Impl;
import com.valrobex.tigercloud.db.dao.StudentDao;
import com.valrobex.tigercloud.db.dao.StudentDao_Impl;
import com.valrobex.tigercloud.db.dao.TeacherDao;
import com.valrobex.tigercloud.db.dao.TeacherDao_Impl;
import com.valrobex.tigercloud.db.dao.UserDao;
import com.valrobex.tigercloud.db.dao.UserDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * The Room database of AppDatabase (version 2): creates the user, school, student and teacher
 * tables, checks them after a migration, and hands out one DAO of each kind. Room.databaseBuilder
 * finds this class by its name.
 */
public final class AppDatabase_Impl extends AppDatabase {
  private volatile UserDao _userDao;

  /**
   * Like _userDao, it is volatile so the unlocked first read in its getter sees a fully built DAO.
   */
  private volatile SchoolDao _schoolDao;

  private volatile StudentDao _studentDao;

  private volatile TeacherDao _teacherDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // createOpenHelper builds a RoomOpenHelper whose delegate holds the schema: it creates the
    // tables in a new file, drops them when Room discards the old schema, and checks every table
    // against its expected columns after a migration. onOpen keeps the open database and starts
    // the invalidation tracker over the four tables. The DAOs are built lazily, each once, under a
    // lock on this object. clearAllTables empties the tables in one transaction, then checkpoints
    // and vacuums the file. The 2 is the schema version. The hash strings passed at the end must
    // match the one stored in room_master_table, or opening fails.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Because id is INTEGER PRIMARY KEY AUTOINCREMENT, inserting a null id makes SQLite assign
        // the next row id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `username` TEXT, `password` TEXT, `loginTime` TEXT, `logoutTime` TEXT, `autoLogin` INTEGER)");
        // The NOT NULL columns here must agree with the notNull flags that validateMigration
        // expects for school, or a migrated database fails its check.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `school` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `schoolId` TEXT, `schoolCode` TEXT, `schoolName` TEXT, `schoolStatus` TEXT, `flag` TEXT, `hasCard` INTEGER NOT NULL, `parentEnable` INTEGER NOT NULL, `type` TEXT, `northEastLat` REAL, `northEastLng` REAL, `southWestLat` REAL, `southWestLng` REAL, `temperature` REAL, `sharpness` TEXT NOT NULL, `faceScore` TEXT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `student` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `studentId` TEXT, `studentName` TEXT, `schoolId` TEXT, `schoolName` TEXT, `hasCard` INTEGER NOT NULL, `className` TEXT, `imgID` TEXT, `imgURL` TEXT, `faceQualified` INTEGER NOT NULL, `parentEnable` INTEGER NOT NULL, `isBus` INTEGER NOT NULL, `isDetention` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `teacher` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `hasCard` INTEGER NOT NULL, `imgID` TEXT, `imgURL` TEXT, `mobilePhone` TEXT, `status` TEXT, `teacherId` TEXT, `teacherName` TEXT, `teacherTitle` TEXT, `faceQualified` INTEGER NOT NULL, `schoolId` TEXT)");
        // room_master_table holds the schema hash of a new database in a single row, replaced
        // rather than duplicated on each write. The hash is the same string passed to
        // RoomOpenHelper below.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '33cc62ab0686b1eedfbcdfc423ebb0f8')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // room_master_table is left in place; the next createAllTables overwrites its row.
        _db.execSQL("DROP TABLE IF EXISTS `user`");
        _db.execSQL("DROP TABLE IF EXISTS `school`");
        _db.execSQL("DROP TABLE IF EXISTS `student`");
        _db.execSQL("DROP TABLE IF EXISTS `teacher`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks holds the callbacks added through the database builder, and is null when none
        // were added.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The connection is stored and the tracker set up before the builder's callbacks run, so
        // code in those callbacks finds both ready.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      /**
       * After a migration every table must match its entity column for column, else opening the
       * database fails with IllegalStateException.
       */
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // The map is sized to the six columns. In each Column, the third argument is notNull and
        // the last is the primary-key position: 1 for id, 0 for every other column.
        final HashMap<String, TableInfo.Column> _columnsUser = new HashMap<String, TableInfo.Column>(6);
        _columnsUser.put("id", new TableInfo.Column("id", "INTEGER", false, 1));
        _columnsUser.put("username", new TableInfo.Column("username", "TEXT", false, 0));
        _columnsUser.put("password", new TableInfo.Column("password", "TEXT", false, 0));
        _columnsUser.put("loginTime", new TableInfo.Column("loginTime", "TEXT", false, 0));
        _columnsUser.put("logoutTime", new TableInfo.Column("logoutTime", "TEXT", false, 0));
        _columnsUser.put("autoLogin", new TableInfo.Column("autoLogin", "INTEGER", false, 0));
        // Empty sets, because these tables declare no foreign keys or indices.
        final TableInfo _infoUser = new TableInfo("user", _columnsUser, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        // Reads the schema the file actually has. A missing table comes back with no columns, so
        // equals fails on it too.
        final TableInfo _existingUser = TableInfo.read(_db, "user");
        if (! _infoUser.equals(_existingUser)) {
          // The message names the entity class and prints the expected and found schemas, so the
          // mismatched column shows in the crash text.
          throw new IllegalStateException("Migration didn't properly handle user(com.valrobex.tigercloud.db.bean.UserBean).\n"
                  + " Expected:\n" + _infoUser + "\n"
                  + " Found:\n" + _existingUser);
        }
        // The school table has 16 columns. Of these, only hasCard, parentEnable, sharpness and
        // faceScore are notNull.
        final HashMap<String, TableInfo.Column> _columnsSchool = new HashMap<String, TableInfo.Column>(16);
        _columnsSchool.put("id", new TableInfo.Column("id", "INTEGER", false, 1));
        _columnsSchool.put("schoolId", new TableInfo.Column("schoolId", "TEXT", false, 0));
        _columnsSchool.put("schoolCode", new TableInfo.Column("schoolCode", "TEXT", false, 0));
        _columnsSchool.put("schoolName", new TableInfo.Column("schoolName", "TEXT", false, 0));
        _columnsSchool.put("schoolStatus", new TableInfo.Column("schoolStatus", "TEXT", false, 0));
        _columnsSchool.put("flag", new TableInfo.Column("flag", "TEXT", false, 0));
        _columnsSchool.put("hasCard", new TableInfo.Column("hasCard", "INTEGER", true, 0));
        _columnsSchool.put("parentEnable", new TableInfo.Column("parentEnable", "INTEGER", true, 0));
        _columnsSchool.put("type", new TableInfo.Column("type", "TEXT", false, 0));
        _columnsSchool.put("northEastLat", new TableInfo.Column("northEastLat", "REAL", false, 0));
        _columnsSchool.put("northEastLng", new TableInfo.Column("northEastLng", "REAL", false, 0));
        _columnsSchool.put("southWestLat", new TableInfo.Column("southWestLat", "REAL", false, 0));
        _columnsSchool.put("southWestLng", new TableInfo.Column("southWestLng", "REAL", false, 0));
        _columnsSchool.put("temperature", new TableInfo.Column("temperature", "REAL", false, 0));
        // sharpness and faceScore are TEXT NOT NULL. SQLite refuses ADD COLUMN with NOT NULL
        // unless a default is given, so a migration adding them needs one.
        _columnsSchool.put("sharpness", new TableInfo.Column("sharpness", "TEXT", true, 0));
        _columnsSchool.put("faceScore", new TableInfo.Column("faceScore", "TEXT", true, 0));
        final TableInfo _infoSchool = new TableInfo("school", _columnsSchool, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingSchool = TableInfo.read(_db, "school");
        if (! _infoSchool.equals(_existingSchool)) {
          throw new IllegalStateException("Migration didn't properly handle school(com.valrobex.tigercloud.db.bean.SchoolBean).\n"
                  + " Expected:\n" + _infoSchool + "\n"
                  + " Found:\n" + _existingSchool);
        }
        // The student table has 13 columns. Its notNull ones are the INTEGER flags, from hasCard
        // through isDetention.
        final HashMap<String, TableInfo.Column> _columnsStudent = new HashMap<String, TableInfo.Column>(13);
        _columnsStudent.put("id", new TableInfo.Column("id", "INTEGER", false, 1));
        _columnsStudent.put("studentId", new TableInfo.Column("studentId", "TEXT", false, 0));
        _columnsStudent.put("studentName", new TableInfo.Column("studentName", "TEXT", false, 0));
        _columnsStudent.put("schoolId", new TableInfo.Column("schoolId", "TEXT", false, 0));
        _columnsStudent.put("schoolName", new TableInfo.Column("schoolName", "TEXT", false, 0));
        _columnsStudent.put("hasCard", new TableInfo.Column("hasCard", "INTEGER", true, 0));
        _columnsStudent.put("className", new TableInfo.Column("className", "TEXT", false, 0));
        _columnsStudent.put("imgID", new TableInfo.Column("imgID", "TEXT", false, 0));
        _columnsStudent.put("imgURL", new TableInfo.Column("imgURL", "TEXT", false, 0));
        _columnsStudent.put("faceQualified", new TableInfo.Column("faceQualified", "INTEGER", true, 0));
        _columnsStudent.put("parentEnable", new TableInfo.Column("parentEnable", "INTEGER", true, 0));
        _columnsStudent.put("isBus", new TableInfo.Column("isBus", "INTEGER", true, 0));
        _columnsStudent.put("isDetention", new TableInfo.Column("isDetention", "INTEGER", true, 0));
        final TableInfo _infoStudent = new TableInfo("student", _columnsStudent, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingStudent = TableInfo.read(_db, "student");
        if (! _infoStudent.equals(_existingStudent)) {
          throw new IllegalStateException("Migration didn't properly handle student(com.valrobex.tigercloud.db.bean.StudentBean).\n"
                  + " Expected:\n" + _infoStudent + "\n"
                  + " Found:\n" + _existingStudent);
        }
        // The teacher table has 11 columns. Columns are compared by name through the map, so the
        // order of these puts does not matter.
        final HashMap<String, TableInfo.Column> _columnsTeacher = new HashMap<String, TableInfo.Column>(11);
        _columnsTeacher.put("id", new TableInfo.Column("id", "INTEGER", false, 1));
        _columnsTeacher.put("hasCard", new TableInfo.Column("hasCard", "INTEGER", true, 0));
        _columnsTeacher.put("imgID", new TableInfo.Column("imgID", "TEXT", false, 0));
        _columnsTeacher.put("imgURL", new TableInfo.Column("imgURL", "TEXT", false, 0));
        _columnsTeacher.put("mobilePhone", new TableInfo.Column("mobilePhone", "TEXT", false, 0));
        _columnsTeacher.put("status", new TableInfo.Column("status", "TEXT", false, 0));
        _columnsTeacher.put("teacherId", new TableInfo.Column("teacherId", "TEXT", false, 0));
        _columnsTeacher.put("teacherName", new TableInfo.Column("teacherName", "TEXT", false, 0));
        _columnsTeacher.put("teacherTitle", new TableInfo.Column("teacherTitle", "TEXT", false, 0));
        _columnsTeacher.put("faceQualified", new TableInfo.Column("faceQualified", "INTEGER", true, 0));
        _columnsTeacher.put("schoolId", new TableInfo.Column("schoolId", "TEXT", false, 0));
        final TableInfo _infoTeacher = new TableInfo("teacher", _columnsTeacher, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingTeacher = TableInfo.read(_db, "teacher");
        if (! _infoTeacher.equals(_existingTeacher)) {
          throw new IllegalStateException("Migration didn't properly handle teacher(com.valrobex.tigercloud.db.bean.TeacherBean).\n"
                  + " Expected:\n" + _infoTeacher + "\n"
                  + " Found:\n" + _existingTeacher);
        }
      }
    }, "33cc62ab0686b1eedfbcdfc423ebb0f8", "33cc62ab0686b1eedfbcdfc423ebb0f8");
    // The file name comes from the builder configuration; a null name gives an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory is the one set on the builder, or Room's framework default when none was set.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no shadow tables or views, so both maps are empty and only the four named tables
    // are watched for changes.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "user","school","student","teacher");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Uses RoomDatabase's own transaction methods rather than _db's, so the invalidation tracker
      // learns of the deletes when the transaction ends.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `user`");
      _db.execSQL("DELETE FROM `school`");
      _db.execSQL("DELETE FROM `student`");
      _db.execSQL("DELETE FROM `teacher`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // This runs in finally, so it happens even when a DELETE throws. The checkpoint moves
      // write-ahead log pages into the main file. VACUUM then shrinks the file, but it cannot run
      // inside a transaction, so it is skipped while an outer one is still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public UserDao getUserDao() {
    // Example: two threads call this first at the same time. Both see null, one takes the lock and
    // builds the DAO, and the other then finds it set and returns that same object.
    if (_userDao != null) {
      return _userDao;
    } else {
      synchronized(this) {
        if(_userDao == null) {
          _userDao = new UserDao_Impl(this);
        }
        return _userDao;
      }
    }
  }

  @Override
  public SchoolDao getSchoolDao() {
    // The school DAO follows the same pattern: one instance per database, shared after the first
    // request.
    if (_schoolDao != null) {
      return _schoolDao;
    } else {
      synchronized(this) {
        if(_schoolDao == null) {
          _schoolDao = new SchoolDao_Impl(this);
        }
        return _schoolDao;
      }
    }
  }

  @Override
  public StudentDao getStudentDao() {
    // The unlocked read is the fast path once the DAO exists; the lock is taken only while it is
    // still null.
    if (_studentDao != null) {
      return _studentDao;
    } else {
      synchronized(this) {
        if(_studentDao == null) {
          _studentDao = new StudentDao_Impl(this);
        }
        return _studentDao;
      }
    }
  }

  @Override
  public TeacherDao getTeacherDao() {
    if (_teacherDao != null) {
      return _teacherDao;
    } else {
      synchronized(this) {
        if(_teacherDao == null) {
          // Built inside the lock after a second null check, so a thread that waited on the lock
          // does not build a second one.
          _teacherDao = new TeacherDao_Impl(this);
        }
        return _teacherDao;
      }
    }
  }
}
