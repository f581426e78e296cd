/*
 * Lazily builds a Room database named valrobex.db and hands it out through getInstance.
 * Double-checked locking on the volatile field stops racing first calls from each building a
 * helper.
 */
package com.valrobex.tigercloud.db

import android.content.Context

import androidx.room.Room

class AppDatabaseHelper(context: Context) {

    private val DB_NAME = "valrobex.db"
    val appDatabase: AppDatabase

    init {
        appDatabase = Room.databaseBuilder(context, AppDatabase::class.java, DB_NAME)
                .addMigrations(AppDatabase.MIGRATION_1_2)
                .build()!!
    }

    companion object {

        @Volatile
        var instance: AppDatabaseHelper? = null

        fun getInstance(context: Context): AppDatabaseHelper {
            if (instance == null) {
                synchronized(AppDatabaseHelper::class) {
                    if (instance == null) {
                        // Keeping the application context means the singleton does not hold an
                        // Activity alive.
                        instance = AppDatabaseHelper(context.applicationContext)
                    }
                }
            }
            return instance!!
        }
    }

}
