/*
 * Hashes the UTF-8 bytes of a string with MD5, SHA-1 or SHA-256 and returns the digest as
 * lowercase hex through toHex.
 */
package com.valrobex.tigercloud.utils

import java.security.MessageDigest

object MessageDigestUtils{
    fun md5(str: String): String {
        val messageDigest = MessageDigest.getInstance("MD5")
        val bytes = messageDigest.digest(str.toByteArray(Charsets.UTF_8))
        println("result" + bytes.size)
        return toHex(bytes)
    }

    fun sha1(str: String): String {
        val messageDigest = MessageDigest.getInstance("SHA-1")
        val bytes = messageDigest.digest(str.toByteArray(Charsets.UTF_8))
        return toHex(bytes)
    }
    fun sha256(str: String): String {
        val messageDigest = MessageDigest.getInstance("SHA-256")
        val bytes = messageDigest.digest(str.toByteArray(Charsets.UTF_8))
        return toHex(bytes)
    }
    /**
     * Masking with 0xFF turns negative bytes into 128 to 255, and one-digit results get a leading
     * zero, so each byte yields exactly two characters: byte -1 gives "ff" and byte 10 gives "0a".
     */
    fun toHex(byteArray: ByteArray): String {
        val sb = StringBuilder()
        byteArray.forEach {
            val hex = it.toInt() and 0xFF
            val hexStr = Integer.toHexString(hex)
            if (hexStr.length == 1) {
                sb.append("0").append(hexStr)
            } else {
                sb.append(hexStr)
            }
        }
        return sb.toString()
    }

}
