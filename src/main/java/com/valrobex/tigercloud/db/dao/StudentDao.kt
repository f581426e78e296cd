/*
 * Room data-access contract for the student table, shaped like the school one: a
 * replace-on-conflict insert, counted deletes, and Single reads by id or by studentId.
 */
package com.valrobex.tigercloud.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.valrobex.tigercloud.db.bean.StudentBean
import io.reactivex.Single

@Dao
interface StudentDao {
    /**
     * Returns the row id of the row just written.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(studentBean: StudentBean): Long?

    @Delete
    fun deleteItem(studentBean: StudentBean): Int

    @Delete
    fun deleteAll(list: List<StudentBean>): Int

    @Query("DELETE FROM student")
    fun deleteAll(): Int

    /**
     * An empty table yields an empty list, not an error.
     */
    @get:Query("select * from student")
    val allStudent: Single<List<StudentBean?>?>

    @Query("select * from student where id=:id")
    fun findById(id: Int): Single<StudentBean?>

    @Query("select * from student where studentId=:studentId")
    fun findByStudentId(studentId: Int): Single<StudentBean>
}
