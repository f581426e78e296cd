/*
 * Typed read and write access to one private SharedPreferences file, opened from the application
 * context on first use. Reads go through getValue, which picks the typed getter from the runtime
 * type of the default value, and the get functions cast its result back. saveValue picks the
 * putter the same way and writes asynchronously with apply.
 */
package com.valrobex.tigercloud.utils

import android.app.Activity
import android.content.SharedPreferences
import com.valrobex.tigercloud.app.TigerApplication

object PreferencesUtil {
    private const val name:String = "Tiger_cloud"
    /**
     * TigerApplication.context is read only when prefs is first accessed, so it must be available
     * by then.
     */
    private val prefs: SharedPreferences by lazy {
        TigerApplication.context.applicationContext.getSharedPreferences(
            name,
            Activity.MODE_PRIVATE
        )
    }

    /**
     * Only Int, String, Long, Float and Boolean defaults are accepted; any other type throws
     * IllegalArgumentException. SharedPreferences throws ClassCastException when the key holds a
     * different type.
     */
    fun getValue(key: String, `default`: Any): Any {
        val value = when (`default`) {
            is Int -> {
                prefs.getInt(key, `default`)
            }
            is String -> {
                prefs.getString(key, `default`)
            }
            is Long -> {
                prefs.getLong(key, `default`)
            }
            is Float -> {
                prefs.getFloat(key, `default`)
            }
            is Boolean -> {
                prefs.getBoolean(key, `default`)
            }
            else -> {
                throw IllegalArgumentException("SharedPreferences 类型错误")
            }
        }
        return value!!
    }

    fun getString(key: String, `default`: String = ""): String {
        return getValue(key, `default`) as String
    }

    fun getInt(key: String, value: Int = 0): Int {
        return getValue(key, value) as Int
    }
    fun getLong(key: String, value: Long = 0L): Long {
        return getValue(key, value) as Long
    }
    fun getBoolean(key: String, value: Boolean = false): Boolean {
        return getValue(key, value) as Boolean
    }
    fun getFloat(key: String, value: Float = 0f): Float {
        return getValue(key, value) as Float
    }

    /**
     * Int and Long take separate branches, so a value saved as an Int must be read back with
     * getInt; getLong on it fails with ClassCastException.
     */
    fun saveValue(key: String, value: Any) {
        prefs.edit().apply {
            when (value) {
                is Long -> {
                    putLong(key, value)
                }
                is Int -> {
                    putInt(key, value)
                }

                is String -> {
                    putString(key, value)
                }
                is Float -> {
                    putFloat(key, value)
                }

                is Boolean -> {
                    putBoolean(key, value)
                }
                else -> {
                    throw IllegalArgumentException("SharedPreferences 类型错误")
                }
            }
        }.apply()
    }

    /**
     * 清除所有数据
     */
    fun clear() {
        prefs.edit().clear().apply()
    }

    /**
     * 删除指定数据
     */
    fun remove(key: String) {
        prefs.edit().remove(key).apply()
    }

}
