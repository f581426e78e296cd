/*
 * Sends messages to android.util.Log at four levels, wrapping each one in a box-drawn frame that
 * shows the current thread and the calling location. One shared tag and one level threshold live
 * in the object, so init and logLevel affect every later call. The json helpers pretty-print
 * object or array text to standard output, and log "Invalid Json" as an error when parsing fails.
 * getMethodNames builds the frame as a format template with a single %s slot that each caller
 * fills with its text.
 */
package com.valrobex.tigercloud.utils.log

import android.util.Log
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object L {
    /**
     * Shared by all callers, so each init call replaces the tag for every later message, not just
     * the caller's.
     */
    private var TAG = "L"
    /**
     * A level prints when its value is at most this one: DEBUG (3) lets all four through, while
     * ERROR (0) lets only e through.
     */
    var logLevel = LogLevel.DEBUG

    @JvmStatic
    fun init(clazz: Class<*>) {
        TAG = clazz.simpleName
    }

    @JvmStatic
    fun init(tag: String) {
        TAG = tag
    }

    @JvmStatic
    fun e(msg: String) {
        // ERROR has value 0, so e prints at every logLevel.
        if (LogLevel.ERROR.value <= logLevel.value) {
            // Empty or whitespace-only messages are dropped without output.
            if (!msg.isBlank()) {
                // msg is passed as the format argument, so percent signs inside msg are printed as
                // they are.
                Log.e(TAG, String.format(getMethodNames(), msg))
            }
        }
    }

    @JvmStatic
    fun w(msg: String) {
        if (LogLevel.WARN.value <= logLevel.value) {
            if (!msg.isBlank()) {
                Log.w(TAG, String.format(getMethodNames(), msg))
            }
        }
    }

    @JvmStatic
    fun i(msg: String) {
        if (LogLevel.INFO.value <= logLevel.value) {
            if (!msg.isBlank()) {
                Log.i(TAG, String.format(getMethodNames(), msg))
            }
        }
    }

    @JvmStatic
    fun d(msg: String) {
        if (LogLevel.DEBUG.value <= logLevel.value) {
            if (!msg.isBlank()) {
                Log.d(TAG, String.format(getMethodNames(), msg))
            }
        }
    }

    @JvmStatic
    fun json(json: String) {

        // Blank input is reported at debug level, so it disappears when logLevel is below DEBUG.
        if (json.isBlank()) {
            d("Empty/Null json content")
            return
        }
        try {
            // Strips every character with a code at or below a space, including control
            // characters, before the first character is checked.
            val trimmedJson = json.trim { it <= ' ' }
            if (trimmedJson.startsWith("{")) {
                val jsonObject = JSONObject(trimmedJson)
                val message = jsonObject.toString(LoggerPrinter.JSON_INDENT)
                // A bar is added after each line break so that indented JSON lines stay inside the
                // frame's left border.
                val nemVal = message.replace("\n".toRegex(), "\n\u2551 ")
                // This uses println rather than Log, so TAG and logLevel have no effect on the
                // JSON output itself.
                println(String.format(getMethodNames(), nemVal))
                return
            }
            if (trimmedJson.startsWith("[")) {
                val jsonArray = JSONArray(trimmedJson)
                val message = jsonArray.toString(LoggerPrinter.JSON_INDENT)
                val nemVal = message.replace("\n".toRegex(), "\n\u2551 ")
                println(String.format(getMethodNames(), nemVal))
                return
            }
            // Reached for text such as "42" that starts with neither a brace nor a bracket.
            e("Invalid Json")
        } catch (e: JSONException) {
            e("Invalid Json")
        }
    }

    @JvmStatic
    fun jsonWithUrl(url: String, json: String) {
        if (json.isBlank()) {
            d("Empty/Null json content")
            return
        }
        try {
            // The URL is printed on its own, ahead of the frame and outside it.
            println(url)
            val trimmedJson = json.trim { it <= ' ' }
            if (trimmedJson.startsWith("{")) {
                val jsonObject = JSONObject(trimmedJson)
                val message = jsonObject.toString(LoggerPrinter.JSON_INDENT)
                val nemVal = message.replace("\n".toRegex(), "\n\u2551 ")
                println(String.format(getMethodNames(), nemVal))
                return
            }
            if (trimmedJson.startsWith("[")) {
                val jsonArray = JSONArray(trimmedJson)
                val message = jsonArray.toString(LoggerPrinter.JSON_INDENT)
                val nemVal = message.replace("\n".toRegex(), "\n\u2551 ")
                println(String.format(getMethodNames(), nemVal))
                return
            }
            e("Invalid Json")
        } catch (e: JSONException) {
            e("Invalid Json")
        }
    }

    // Builds a bordered format template (thread and calling location) with a %s slot for the message
    private fun getMethodNames(): String {
        val sElements: Array<StackTraceElement> =
            Thread.currentThread().stackTrace
        // The frame at one past the offset that LoggerPrinter works out from this trace supplies
        // the class, method, file and line shown.
        val stackOffset: Int = LoggerPrinter.getStackOffset(sElements) + 1
        return (LoggerPrinter.TOP_BORDER + "\r\n"
                + "\u2551 Thread: " + Thread.currentThread().name + "\r\n"
                + LoggerPrinter.MIDDLE_BORDER + "\r\n"
                + "\u2551 " + sElements[stackOffset].className + "." + sElements[stackOffset].methodName + "  (" + sElements[stackOffset].fileName + ":" + sElements[stackOffset].lineNumber + ")\r\n"
                + LoggerPrinter.MIDDLE_BORDER + "\r\n"
                + "\u2551 %s" + "\r\n" + LoggerPrinter.BOTTOM_BORDER + "\r\n")
    }

    fun String.isBlank(msg: String): Boolean {
        return msg.isEmpty()
    }

    fun String.isNotBlank(msg: String): Boolean {
        return !msg.isBlank()
    }

    /**
     * Lower values are more severe; the levels are compared by value, not by ordinal.
     */
    enum class LogLevel {
        ERROR {
            override val value: Int
                get() = 0x00
        },
        WARN {
            override val value: Int
                get() = 0x01
        },
        INFO {
            override val value: Int
                get() = 0x02
        },
        DEBUG {
            override val value: Int
                get() = 0x03
        };

        abstract val value: Int
    }
}
