/*
 * Room entity for the teacher table, storing each teacher's contact, title, status, photo
 * identifiers, and card and face-quality flags. A teacher is linked to a school only through the
 * schoolId string.
 */
package com.valrobex.tigercloud.db.bean

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "teacher")
class TeacherBean {

    /**
     * The Room-generated key is left null on new objects, and teacherId is a separate string with
     * no uniqueness enforced here.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Int? = null

    var hasCard: Boolean = false
    var imgID: String? = null
    var imgURL: String? = null
    var mobilePhone: String? = null
    var status: String? = null
    var teacherId: String? = null
    var teacherName: String? = null
    var teacherTitle: String? = null
    var schoolId: String? = null
    var faceQualified: Boolean = false

    override fun toString(): String {
        return "UserBean{" +
                "id=" + id +
                ", 'hasCard=" + hasCard +
                ", 'imgID=" + imgID +
                ", 'imgURL=" + imgURL +
                ", 'mobilePhone=" + mobilePhone +
                ", 'status=" + status +
                ", 'teacherId=" + teacherId +
                ", 'teacherName=" + teacherName +
                ", 'teacherTitle=" + teacherTitle +
                ", 'schoolId=" + schoolId +
                ", 'faceQualified=" + faceQualified + "'" +
                '}'.toString()
    }

}
