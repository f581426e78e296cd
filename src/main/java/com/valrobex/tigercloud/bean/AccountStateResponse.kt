/*
 * Holds an account's state as plain mutable data: one top-level record of flags and identity
 * fields, plus three nested record types for user, teacher and account-type details.
 */
package com.valrobex.tigercloud.bean

/**
 * Every property is non-nullable and has no default, so each must be supplied at construction;
 * sysRoles holds elements of any type.
 */
data class AccountStateResponse (
    var accountNonExpired: Boolean,
    var accountNonLocked: Boolean,
    var credentialsNonExpired: Boolean,
    var enabled: Boolean,
    var nickname: String,
    var officeIds: String,
    var orgId: Int,
    var password: String,
    var phone: String,
    var sex: Int,
    var sysRoles: List<Any>,
    var teacherBean: TeacherBean,
    var type: String,
    var userAccountTypeList: List<UserAccountType>,
    var userBean: UserBean,
    var userId: Int,
    var username: String
) {
    /**
     * Declared nested rather than inner, so it can be built without an outer instance; its ids and
     * dates are all strings.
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
        var updateID: String,
    )

    /**
     * Its userID is a String, while the outer userId is an Int.
     */
    data class TeacherBean(
        var createDate: String,
        var createID: String,
        var imgID: String,
        var mobilePhone: String,
        var scID: String,
        var status: String,
        var teacherID: String,
        var teacherName: String,
        var teacherTitle: String,
        var updateDate: String,
        var updateID: String,
        var userID: String
    )

    /**
     * Equality compares id, type and userId together, so two identical entries in
     * userAccountTypeList are equal.
     */
    data class UserAccountType(
        var id: Int,
        var type: String,
        var userId: Int
    )
}
