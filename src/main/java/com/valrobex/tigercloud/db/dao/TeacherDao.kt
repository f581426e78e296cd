/*
 * Room data-access contract for the teacher table; unlike the other DAOs it can also update rows
 * in place, and lookups by teacherId take a String.
 */
package com.valrobex.tigercloud.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.valrobex.tigercloud.db.bean.TeacherBean
import io.reactivex.Single

@Dao
interface TeacherDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(teacherBean: TeacherBean): Long?

    @Delete
    fun deleteItem(teacher: TeacherBean): Int

    @Delete
    fun deleteAll(list: List<TeacherBean>): Int

    /**
     * Matches the row by primary key and returns how many rows changed, 0 when none matched.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(teacher: TeacherBean): Int

    @Query("DELETE FROM teacher")
    fun deleteAll(): Int

    @get:Query("select * from teacher")
    val teacher: Single<List<TeacherBean?>?>

    @Query("select * from teacher where id=:id")
    fun findById(id: Int): Single<TeacherBean?>

    /**
     * Fails rather than emitting null when nothing matches.
     */
    @Query("select * from teacher where teacherId=:teacherId")
    fun findByTeacherId(teacherId: String): Single<TeacherBean?>
}
