package com.valrobex.tigercloud.utils

import android.util.Log
import com.valrobex.tigercloud.net.RetrofitManager
import okhttp3.HttpUrl
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * Calls the Tencent cloud face service (API 3.0) at RetrofitManager.tencentCloudUrl(), signed locally
 * with TC3-HMAC-SHA256.
 */
object TencentFace {
    private const val TAG = "TencentFace"

    /**
     * X-TC-Action of face detection, and its X-TC-Version.
     */
    const val DETECT_FACE = "DetectFace"
    const val Version_DETECT = "2018-03-01"

    private const val SERVICE = "iai"
    private const val ALGORITHM = "TC3-HMAC-SHA256"
    private const val CONTENT_TYPE = "application/json; charset=utf-8"
    private const val SIGNED_HEADERS = "content-type;host"

    /**
     * Placeholders: the app holds no Tencent cloud credentials. Put the account's SecretId and
     * SecretKey here to call the real service.
     */
    private const val SECRET_ID = "YOUR_TENCENT_SECRET_ID"
    private const val SECRET_KEY = "YOUR_TENCENT_SECRET_KEY"

    private val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build()
    }

    /**
     * POSTs the JSON body as action of the given API version and returns the response body, or
     * "" when the request fails or the HTTP status is not 2xx. It blocks, so call it off the main
     * thread.
     */
    fun getAuthTC3(action: String, body: String, version: String): String {
        val url = HttpUrl.parse(RetrofitManager.tencentCloudUrl())
        if (url == null) {
            Log.e(TAG, "bad base url ${RetrofitManager.tencentCloudUrl()}")
            return ""
        }
        val host = hostHeader(url)
        val timestamp = System.currentTimeMillis() / 1000
        val authorization = authorization(url.encodedPath(), host, body, timestamp)
        val request = Request.Builder()
            .url(url)
            // Set here, so the Host sent is the one that was signed.
            .header("Host", host)
            .header("Authorization", authorization)
            .header("X-TC-Action", action)
            .header("X-TC-Version", version)
            .header("X-TC-Timestamp", timestamp.toString())
            .post(RequestBody.create(MediaType.parse(CONTENT_TYPE), body))
            .build()
        return try {
            client.newCall(request).execute().use { response ->
                if (response.isSuccessful) {
                    response.body()?.string() ?: ""
                } else {
                    Log.e(TAG, "$action failed: HTTP ${response.code()}")
                    ""
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "$action failed: ${e.message}")
            ""
        }
    }

    /**
     * The Authorization header value for a POST of payload to path on host at timestamp
     * (seconds), as Tencent cloud's TC3-HMAC-SHA256 signature method defines it.
     */
    private fun authorization(path: String, host: String, payload: String, timestamp: Long): String {
        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        dateFormat.timeZone = TimeZone.getTimeZone("UTC")
        val date = dateFormat.format(Date(timestamp * 1000))

        val canonicalHeaders = "content-type:$CONTENT_TYPE\nhost:$host\n"
        val canonicalRequest = "POST\n" +
                path + "\n" +
                "\n" +
                canonicalHeaders + "\n" +
                SIGNED_HEADERS + "\n" +
                MessageDigestUtils.sha256(payload)

        val credentialScope = "$date/$SERVICE/tc3_request"
        val stringToSign = "$ALGORITHM\n$timestamp\n$credentialScope\n" + MessageDigestUtils.sha256(canonicalRequest)

        val secretDate = hmacSha256(("TC3$SECRET_KEY").toByteArray(Charsets.UTF_8), date)
        val secretService = hmacSha256(secretDate, SERVICE)
        val secretSigning = hmacSha256(secretService, "tc3_request")
        val signature = MessageDigestUtils.toHex(hmacSha256(secretSigning, stringToSign))

        return "$ALGORITHM Credential=$SECRET_ID/$credentialScope, SignedHeaders=$SIGNED_HEADERS, Signature=$signature"
    }

    private fun hmacSha256(key: ByteArray, message: String): ByteArray {
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(SecretKeySpec(key, "HmacSHA256"))
        return mac.doFinal(message.toByteArray(Charsets.UTF_8))
    }

    /**
     * The Host header OkHttp would send: the host, with the port only when it is not the
     * scheme's default.
     */
    private fun hostHeader(url: HttpUrl): String {
        val host = if (url.host().contains(":")) "[${url.host()}]" else url.host()
        return if (url.port() == HttpUrl.defaultPort(url.scheme())) host else "$host:${url.port()}"
    }
}
