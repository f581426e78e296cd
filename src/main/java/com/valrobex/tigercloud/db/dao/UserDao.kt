/*
 * Room data-access contract for the user table: a replace-on-conflict insert, counted deletes, a
 * full-table read exposed as the accounts property, and a lookup by id.
 */
package com.valrobex.tigercloud.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.valrobex.tigercloud.db.bean.UserBean
import io.reactivex.Single

@Dao
interface UserDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(userBean: UserBean): Long?

    @Delete
    fun deleteItem(user: UserBean): Int

    @Delete
    fun deleteAll(list: List<UserBean>): Int

    /**
     * Empties the table in one statement and returns the number of rows deleted.
     */
    @Query("DELETE FROM user")
    fun deleteAll(): Int

    @get:Query("select * from user")
    val accounts: Single<List<UserBean?>?>

    @Query("select * from user where id=:id")
    fun findById(id: Int): Single<UserBean?>
}
