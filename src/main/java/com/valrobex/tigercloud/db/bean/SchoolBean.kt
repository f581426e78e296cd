/*
 * Room entity for the school table, holding a school's identity, status, card and parent flags,
 * face-check thresholds and an area bounded by its north-east and south-west corners. Room maps
 * each public var to a column of the same name.
 */
package com.valrobex.tigercloud.db.bean

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "school")
class SchoolBean {

    /**
     * The id stays null until insert, and with autoGenerate, SQLite assigns the key when it
     * receives a null primary key.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Int? = null

    var schoolId: String? = null
    var schoolCode: String? = null
    var schoolName: String? = null
    var schoolStatus: String? = null

    var temperature: Double? = null
    /**
     * 画质阈值
     */
    var sharpness: String = ""
    /**
     * 置信度阈值
     */
    var faceScore: String = ""

    var flag: String? = null
    var hasCard: Boolean = false
    var parentEnable: Boolean = false
    var type: String? = null

    var northEastLat: Double? = null//菱形布控范围 东北纬度
    var northEastLng: Double? = null//菱形布控范围 东北经度
    var southWestLat: Double? = null//菱形布控范围 西南纬度
    var southWestLng: Double? = null//菱形布控范围 西南经度

    /**
     * Leaves out the four corner coordinates.
     */
    override fun toString(): String {
        return "UserBean{" +
                "id=" + id +
                ", 'schoolId=" + schoolId +
                ", 'schoolCode=" + schoolCode +
                ", 'schoolName=" + schoolName +
                ", 'schoolStatus=" + schoolStatus +
                ", 'temperature=" + temperature +
                ", 'sharpness=" + sharpness +
                ", 'faceScore=" + faceScore +
                ", 'flag=" + flag +
                ", 'hasCard=" + hasCard +
                ", 'parentEnable=" + parentEnable +
                ", 'type=" + type + "'" +
                '}'.toString()
    }
}
