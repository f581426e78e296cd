/*
 * Maps any Throwable from a network call to a ResponseThrowable that carries a numeric code and a
 * user-facing Chinese message. HTTP failures are split by status: 400, 401 and 403 read the JSON
 * error body for its error, error_description and message fields, and invalid_token raises the
 * code to TOKEN_ERROR. A fixed set of 4xx and 5xx statuses gets a fixed backend message, and any
 * other status gets a connectivity message. Non-HTTP exceptions are matched by type, and anything
 * unmatched falls back to NETWORD_ERROR.
 */
package com.valrobex.tigercloud.net

import android.net.ParseException
import com.google.gson.JsonParseException
import java.io.EOFException
import java.io.IOException
import java.net.ConnectException
import javax.net.ssl.SSLHandshakeException
import org.json.JSONException
import org.json.JSONObject
import retrofit2.HttpException

class RetrofitException {

    /**
     * Result of the mapping: code and message are set on every branch, and error is filled only
     * from the JSON error field.
     */
    class ResponseThrowable : Exception(){

        override var message: String? = null
        // 错误代码
        var code: Int = 0
        // 错误描述
        var error: String = ""
    }

    /**
     * Inner class, so an instance can only be created through a RetrofitException object; its code
     * and message pass through the mapping unchanged.
     */
    inner class ServerException : RuntimeException() {
        var code: Int = 0
        override var message: String? = null
    }

    companion object {

        val SUCCESSS = "2000"
        //对应HTTP的状态码
        private val UNAUTHORIZED = 401
        private val FORBIDDEN = 403
        private val NOT_FOUND = 404
        private val REQUEST_TIMEOUT = 408
        private val GATEWAY_TIMEOUT = 504
        private val INTERNAL_SERVER_ERROR = 500
        private val BAD_GATEWAY = 502
        private val SERVICE_UNAVAILABLE = 503
        private val BAD_REQUEST = 400

        /**
         * 未知错误
         */
        val UNKNOWN = 1000
        /**
         * 解析错误
         */
        val PARSE_ERROR = 1001
        /**
         * 网络错误
         */
        val NETWORD_ERROR = 1002
        /**
         * 协议出错
         */
        val HTTP_ERROR = 1003

        /**
         * 证书验证失败
         */
        val SSL_ERROR = 1005

        /**
         * token 无效
         */
        val TOKEN_ERROR = 9999

        /**
         * Code reported when the stream ends early with an EOFException.
         */
        val EOFE_ERROR = 7889
        /**
         * Declared for Java callers; a non-JSON or empty error body is read as an empty JSON
         * object.
         */
        @Throws(IOException::class, JSONException::class)
        fun getResponseThrowable(e: Throwable): ResponseThrowable {
            val ex: ResponseThrowable
            if (e is HttpException) {
                ex = ResponseThrowable()
                val responseBody = e.response().errorBody()
                // The body is read once as a string; a null body reads as empty.
                val err = responseBody?.string() ?: ""
                val jsononject = try { JSONObject(err) } catch (je: JSONException) { JSONObject() }
                // Example: a 401 with body {"error":"invalid_token"} yields code 9999 and error
                // invalid_token, and message stays null; when both error_description and message
                // are present, message wins because it is read last.
                if (e.code() == UNAUTHORIZED || e.code() == FORBIDDEN || e.code() == BAD_REQUEST) {
                    ex.code = HTTP_ERROR
                    if (jsononject.has("error")) {
                        ex.error = jsononject.getString("error")
                        if ("invalid_token" == jsononject.get("error")) {
                            ex.code = TOKEN_ERROR
                        }
                    }
                    if (jsononject.has("error_description")) {
                        ex.message = jsononject.getString("error_description")
                    }
                    if (jsononject.has("message")) {
                        ex.message = jsononject.getString("message")
                    }
                } else if (e.code() == NOT_FOUND || e.code() == REQUEST_TIMEOUT || e.code() == GATEWAY_TIMEOUT || e.code() == INTERNAL_SERVER_ERROR || e.code() == BAD_GATEWAY || e.code() == SERVICE_UNAVAILABLE) {
                    ex.code = HTTP_ERROR
                    ex.message = "后台系统接口异常"
                } else {
                    // Any other status, such as 405 or 429, still reports HTTP_ERROR but with the
                    // connectivity message.
                    ex.code = HTTP_ERROR
                    ex.message = "请检查你的网络连接"
                }

                return ex
            } else if (e is ServerException) {
                ex = ResponseThrowable()
                ex.code = e.code
                ex.message = e.message
                return ex
            } else if (e is JsonParseException
                    || e is JSONException
                    || e is ParseException) {
                // Gson, org.json and Android parse exceptions all map to PARSE_ERROR (1001).
                ex = ResponseThrowable()
                ex.code = PARSE_ERROR
                ex.message = "数据解析错误"
                return ex
            } else if (e is ConnectException) {
                ex = ResponseThrowable()
                ex.code = NETWORD_ERROR
                ex.message = "网络连接失败"
                return ex
            } else if (e is SSLHandshakeException) {
                //证书失败
                ex = ResponseThrowable()
                ex.code = SSL_ERROR
                ex.message = "证书验证失败"
                return ex
            } else if (e is EOFException) {
                //服务断开
                ex = ResponseThrowable()
                ex.code = EOFE_ERROR
                ex.message = "服务已断开"
                return ex
            } else {
                // Unmatched types, such as a socket timeout, share NETWORD_ERROR (1002) with
                // ConnectException, so callers cannot tell them apart by code.
                ex = ResponseThrowable()
                ex.code = NETWORD_ERROR
                ex.message = "请检查你的网络连接"
                return ex
            }
        }
    }

}
