/*
 * Room entity for the student table, with one row per student. Each row holds school and class
 * names, photo identifiers, and Boolean flags for card, parent access, bus, detention and face
 * quality.
 */
package com.valrobex.tigercloud.db.bean

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "student")
class StudentBean {

    /**
     * The id is null before insert so SQLite picks the key, and studentId is a separate string
     * column with no uniqueness rule here.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Int? = null

    var studentId: String? = null
    var studentName: String? = null
    var className: String? = null
    var schoolName: String? = null
    var schoolId: String? = null

    var hasCard: Boolean = false
    var imgID: String? = null
    var imgURL: String? = null
    var parentEnable: Boolean = false
    var isBus: Boolean = false
    var isDetention: Boolean = false
    var faceQualified: Boolean = false

    /**
     * Prints every column except schoolId.
     */
    override fun toString(): String {
        return "UserBean{" +
                "id=" + id +
                ", 'studentId=" + studentId +
                ", 'studentName=" + studentName +
                ", 'className=" + className +
                ", 'schoolName=" + schoolName +
                ", 'hasCard=" + hasCard +
                ", 'imgID=" + imgID +
                ", 'imgURL=" + imgURL +
                ", 'parentEnable=" + parentEnable +
                ", 'isBus=" + isBus +
                ", 'isDetention=" + isDetention +
                ", 'faceQualified=" + faceQualified + "'" +
                '}'.toString()
    }
}
