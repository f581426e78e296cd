/*
 * Room entity for the user table, recording a login name, password, login and logout times and an
 * auto-login preference.
 */
package com.valrobex.tigercloud.db.bean

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "user")
class UserBean {

    @PrimaryKey(autoGenerate = true)
    var id: Int? = null

    var username: String? = null
    var password: String? = null
    var loginTime: String? = null
    var logoutTime: String? = null
    /**
     * This nullable Boolean is stored in an INTEGER column, so null, false and true are three
     * distinct stored states.
     */
    var autoLogin: Boolean? = false

    override fun toString(): String {
        return "UserBean{" +
                "id=" + id +
                ", 'username=" + username +
                ", 'password=" + password +
                ", 'loginTime=" + loginTime +
                ", 'logoutTime=" + logoutTime +
                ", 'autoLogin=" + autoLogin + "'" +
                '}'.toString()
    }
}
