package com.valrobex.tigercloud.utils

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import com.valrobex.tigercloud.R

object StatusBarHelper {

    /**
     * Sets the status bar background to the theme's colorPrimaryDark when useThemeStatusBarColor
     * is true, else transparent. When withoutUseStatusBarColor is false the icons and text are
     * drawn dark, for a light bar (Android 6 and up); when true they stay light, for a dark bar.
     * Below Android 5 nothing changes.
     */
    fun setStatusBar(activity: Activity, useThemeStatusBarColor: Boolean, withoutUseStatusBarColor: Boolean) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return
        val window = activity.window
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = if (useThemeStatusBarColor) {
            ContextCompat.getColor(activity, R.color.colorPrimaryDark)
        } else {
            Color.TRANSPARENT
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val decorView = window.decorView
            val flags = decorView.systemUiVisibility
            decorView.systemUiVisibility = if (withoutUseStatusBarColor) {
                flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            } else {
                flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
        }
    }

    /**
     * Paints the status bar in color darkened by alpha (0 keeps color as it is, 255 gives black).
     * Below Android 5 nothing changes.
     */
    fun setStautsBarColor(activity: Activity, color: Int, alpha: Int) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return
        val window = activity.window
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = darken(color, alpha)
    }

    private fun darken(color: Int, alpha: Int): Int {
        val a = alpha.coerceIn(0, 255)
        if (a == 0) return color
        val keep = 1 - a / 255f
        val red = (Color.red(color) * keep + 0.5f).toInt()
        val green = (Color.green(color) * keep + 0.5f).toInt()
        val blue = (Color.blue(color) * keep + 0.5f).toInt()
        return Color.argb(Color.alpha(color), red, green, blue)
    }
}
