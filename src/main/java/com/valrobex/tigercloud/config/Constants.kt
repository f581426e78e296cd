/*
 * Collects the app's shared constants in one companion object so other code reads them as static
 * fields. The groups cover keys for stored values and extras, account and product type codes,
 * integer event codes, card-type and home-page type codes, and upgrade file settings. Nothing here
 * is computed. Every entry is a const val, so Kotlin inlines its value at each use site, and
 * changing a value means recompiling the code that uses it.
 */
package com.valrobex.tigercloud.config

/**
 * @description : 保存常量
 */
class Constants {
    companion object {
        //Arc
        const val TRACK_ID = "trackID"

        //Phone打电话类型（源）
        const val BUNDLE_KEY_KEY = "KEY"
        const val BUNDLE_KEY_PHONE = "PHONE"
        //类型
        const val SP_ACCOUNT_TYPE_PARENT = 1
        /**
         * Account type codes are 1, 2 and 3. ACCOUNT_TYPE_REGISTER below also equals 1, the same
         * value as SP_ACCOUNT_TYPE_PARENT, so a bare 1 can only be told apart by where it is used.
         */
        const val SP_ACCOUNT_TYPE_TEACHER = 2
        const val SP_ACCOUNT_TYPE_DOUBLE = 3
        const val ACCOUNT_TYPE_REGISTER = 1

        //家长端
        const val SP_TOKEN = "TOKEN"
        const val SP_AVATAR = "AVATAR"
        const val SP_FACE_IMAGE = "FACE_IMAGE"
        const val SP_USERID = "USERID"
        const val SP_NICKNAME = "NICKNAME"
        const val SP_STUDENT_ID = "STUDENT_ID"
        const val SP_IMG_ID_PAR = "IMG_ID_PAR"
        const val SP_USERNAME = "USERNAME"
        const val SP_PASSWORD = "PASSWORD"
        const val SP_ACCOUNT_NAME = "ACCOUNT_NAME"


        //老师端
        const val SP_TEACHER_CLIENT = "TEACHER_CLIENT"
        const val SP_TEACHER_ID = "TEACHER_ID"
        const val SP_TEACHER_NAME = "TEACHER_NAME"
        const val SP_IMG_ID_TEACHER = "IMG_ID_TEACHER"
        const val SP_SCHOOL_ID = "SCHOOL_ID"
        const val SP_ACCOUNT_TYPE = "ACCOUNT_TYPE"


        const val DEFAULT_PASSWORD = "123456"

        /**
         * 产品类型
         */
        const val PRODUCT_TYPE_RECORD = "1"
        /**
         * Product types are strings rather than ints, so they must be compared as strings; the
         * defined values are "1", "2", "4" and "5".
         */
        const val PRODUCT_TYPE_CARD = "2"

        const val PRODUCT_TYPE_PARENT_CARD = "4"
        const val PRODUCT_TYPE_FAMILY_RECORD = "5"

        /**
         * 登录key与value
         */
        const val INTENT_LOGIN_STATE = "IS_LOGIN"


        //APPkey
        const val APP_KEY = "TigerCloud_APP"

        //event
        const val EVENT_DORM_RECODE_ARRIVED = 33232 //到达宿舍
        /**
         * The four event codes form the consecutive run 33232 to 33235, so a new event needs a
         * value not already taken here.
         */
        const val EVENT_DORM_RECODE_NOT_ARRIVED = 33233 //未到达宿舍
        const val EVENT_DORM_RECODE_FLOOR_ARRIVED = 33234 //到达阿姨所在楼层
        const val EVENT_DORM_RECODE_FLOOR_NOT_ARRIVED = 33235 //未到达阿姨所在楼层

        //打卡类型
        const val CLASS_TYPE = "CLASS_TYPE"
        /**
         * CLASS_TYPE is a string key while the codes under it are ints from 0 to 3, so the key and
         * its values are separate kinds of value.
         */
        const val CLASS_TYPE_DEFAULT = 0
        const val CLASS_TYPE_IN = 1 //上课卡
        const val CLASS_TYPE_OUT = 2 //下课卡
        const val CLASS_TYPE_LEAVE = 3 //留校卡

        //打卡详情类型
        const val TYPE_RECORD_DETAIL = "TYPE_RECORD_DETAIL"

        //首页类型
        const val P_BANNER = 0
        const val P_BTN_LIST = 1
        const val P_FOOD_LIST = 2
        const val P_HOMEWORK_LIST = 3
        const val P_NOTICE_LIST = 4
        const val P_ANNO_LIST = 5
        /**
         * The P_RECORD_ codes restart at 0 and overlap P_BANNER through P_ANNO_LIST numerically,
         * so the two groups differ only by the context that reads them.
         */
        const val P_RECORD_TEACHER_STUDENT = 0
        const val P_RECORD_TEACHER = 1
        const val P_RECORD_STUDENT = 2

        //upgrade
        const val FT_ORIENT = "ftOrient"
        const val APK_NAME = "update.apk"
    }
}
