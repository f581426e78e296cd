/*
 * Holds a mutable client-mode flag, two face thresholds, and SDK and payment identifiers as static
 * companion-object values.
 */
package com.valrobex.tigercloud.config

class AppConfig {
    companion object {
        /**
         * 教师端还是家长端
         */
        var APP_TEACHER_CLIENT = true


        val FACE_SHARPNESS = 70

        val FACE_SCORE = 70


        val ARC_APP_ID = "YOUR_ARC_APP_ID"
        val ARC_SDK_KEY = "YOUR_ARC_SDK_KEY"


        val WX_PAY_APPID = "YOUR_WX_PAY_APPID"
    }
}
