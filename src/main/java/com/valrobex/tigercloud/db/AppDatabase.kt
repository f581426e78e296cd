/*
 * Declares the Room database over the user, school, student and teacher tables, with one DAO per
 * table exposed as an abstract property that Room implements. The companion holds schema
 * migrations keyed by from and to version numbers. Room runs a migration only when it is
 * registered on the builder and the version stored on disk falls in its range.
 */
package com.valrobex.tigercloud.db

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

import com.valrobex.tigercloud.db.bean.SchoolBean
import com.valrobex.tigercloud.db.bean.StudentBean
import com.valrobex.tigercloud.db.bean.TeacherBean
import com.valrobex.tigercloud.db.bean.UserBean
import com.valrobex.tigercloud.db.dao.SchoolDao
import com.valrobex.tigercloud.db.dao.StudentDao
import com.valrobex.tigercloud.db.dao.TeacherDao
import com.valrobex.tigercloud.db.dao.UserDao

/**
 * Room compares this number with the version stored in the database file to decide which
 * registered migrations to run.
 */
@Database(entities = [UserBean::class, SchoolBean::class, StudentBean::class, TeacherBean::class], version = 2)
abstract class AppDatabase : RoomDatabase() {

    abstract val userDao: UserDao

    abstract val schoolDao: SchoolDao

    abstract val studentDao: StudentDao

    abstract val teacherDao: TeacherDao

    companion object {

        val MIGRATION_1_2: Migration = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // 不做修改
            }
        }

        val MIGRATION_2_3: Migration = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // 不做修改
            }
        }

        val MIGRATION_3_4: Migration = object : Migration(3, 4) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE school  ADD COLUMN faceScore TEXT")
                database.execSQL("ALTER TABLE school  ADD COLUMN sharpness TEXT")
                // SQLite requires a default when a NOT NULL column is added to a table that may
                // already hold rows, so existing rows receive 37.3.
                database.execSQL("ALTER TABLE school  ADD COLUMN temperature REAL NOT NULL DEFAULT 37.3")
            }
        }
    }
}
