/*
 * Models a user record as nested data classes: the top-level record holds account flags, profile
 * strings and ids, and embeds one parent record, one teacher record, a list of account types and
 * one user profile. Equality and copy cover every property, nested ones included.
 */
package com.valrobex.tigercloud.bean

/**
 * No property is nullable, so every value must be supplied; only sex, type and userBean are var
 * and can change after construction.
 */
data class UserMsg(
    val accountNonExpired: Boolean,
    val accountNonLocked: Boolean,
    val credentialsNonExpired: Boolean,
    val enabled: Boolean,
    val headImgUrl: String,
    val nickname: String,
    val officeIds: String,
    val orgId: Int,
    val password: String,
    val patriarch: Patriarch,
    val phone: String,
    val sysRoles: List<Any>,
    val teacherBean: TeacherBean,
    val userAccountTypeList: List<UserAccountType>,
    val userId: Int,
    val username: String,
    var sex: Int,
    var type: String,//身份类型

    var userBean: UserBean
) {

    data class Patriarch(
        val createDate: String,
        val createID: String,
        val imgID: String,
        val mobilePhone: String,
        val nickname: String,
        val patriarchID: String,
        val realName: String,
        val status: String,
        val updateDate: String,
        val updateID: String,
        val userID: String
    )

    data class TeacherBean(
        val createDate: String,
        val createID: String,
        val imgID: String,
        val mobilePhone: String,
        val scID: String,
        val status: String,
        val teacherID: String,
        val teacherName: String,
        val teacherTitle: String,
        val updateDate: String,
        val updateID: String,
        val userID: String
    )

    /**
     * Unlike the other nested records, ids here are Int.
     */
    data class UserAccountType(
        val id: Int,
        val type: String,
        val userId: Int
    )

    /**
     * Every property is var; mutating one changes hashCode, so avoid hash-keyed use meanwhile.
     */
    data class UserBean(
        var aliasName: String,
        var createDate: String,
        var createID: String,
        var mobilePhone: String,
        var realName: String,
        var registrationID: String,
        var status: String,
        var uID: String,
        var updateDate: String,
        var updateID: String
    )
}
