/*
 * Room data-access contract for the school table: inserts replace conflicting rows, deletes report
 * how many rows they removed, and reads return RxJava Singles looked up by primary id or by
 * schoolId.
 */
package com.valrobex.tigercloud.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.valrobex.tigercloud.db.bean.SchoolBean
import io.reactivex.Single

@Dao
interface SchoolDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(schoolBean: SchoolBean): Long?

    @Delete
    fun deleteItem(schoolBean: SchoolBean): Int

    @Delete
    fun deleteAll(list: List<SchoolBean>): Int

    @Query("DELETE FROM school")
    fun deleteAll(): Int

    @get:Query("select * from school")
    val allSchool: Single<List<SchoolBean?>?>

    @Query("select * from school where id=:id")
    fun findById(id: Int): Single<SchoolBean?>

    /**
     * When no school has this schoolId, Room makes the Single fail instead of emitting a value.
     */
    @Query("select * from school where schoolId=:schoolId")
    fun findBySchoolId(schoolId: Int): Single<SchoolBean>
}
