package com.valrobex.tigercloud.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityOptions
import android.content.ComponentName
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import android.util.Base64
import java.math.RoundingMode
import java.text.NumberFormat
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import kotlin.math.max
import kotlin.math.min

fun Any.create( packageStr:String, className: String) = Intent().apply {
    setComponent(
        ComponentName(
            packageStr,
            className
        )
    )
}

/**
 * On API 21 and above the activity starts with a scene-transition options bundle; older versions
 * fall back to a plain start.
 */
fun Intent.startActivity(activity:Activity){
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        activity.startActivity(this, ActivityOptions.makeSceneTransitionAnimation(activity).toBundle())
    } else {
        activity.startActivity(this)
    }
}

fun Double.is2P(): String{
    return isP(2)
}

fun Double.isP(num:Int = 2):String{
    return format(num)
}

fun Float.is2P():String{
    return isP(2)
}

fun Float.isP(num: Int = 2):String{
    return toString().isP(num)
}

fun String.is2P():String{
    return isP(2)
}

fun String.isP(num: Int = 2):String{
    return toDouble().isP(num)
}

fun String.isUnEmpty(): String {
    return if (isNotEmpty() || isNotBlank()) trim() else ""
}
fun String.isUnEmpty(def:String): String {
    return if (isNotEmpty() || isNotBlank()) trim() else def
}

fun String.isNumberValid(len:Int? = 11):Boolean{
    isUnEmpty()
    return len != null && length == len
}

/**
 * Example: 3.14159.format(2) gives "3.14" and 2.999.format(2) gives "2.99", because DOWN
 * truncates. 1234.5.format(2) gives "1234.50", because grouping is off and the minimum digits pad
 * with zeros. The formatter uses the default locale, so the decimal separator can differ.
 */
fun Number.format(num:Int = 2): String{
    return NumberFormat.getNumberInstance().apply {
        maximumFractionDigits = num
        minimumFractionDigits = num
        isGroupingUsed = false // 去掉组分隔符
        roundingMode = RoundingMode.DOWN // 不四舍五入
    }.format(this)
}

inline fun String?.isValidStr(state:(Boolean)-> String):String{
    return state(!isNullOrEmpty() || !isNullOrBlank())
}

inline fun String?.isValid(state:(Boolean)-> Boolean):Boolean {
    return state(!isNullOrEmpty() && !isNullOrBlank())
}

fun String.isValid(regex: Regex) = when {
    regex.matches(this) -> true
    else -> false
}

private inline fun <reified T> typeRef()=T::class.java



/**
 * Base64-decodes the input, then decrypts it with AES in CBC mode using the key and IV below.
 * Malformed Base64 makes decode throw, and a wrong key or bad padding makes doFinal throw. The
 * result is built with the platform default charset.
 */
@SuppressLint("GetInstance")
fun String.AESDecode(): String {
    // 将 Base64 编码的字符串解码为字节数组
    val raw = Base64.decode(this, Base64.DEFAULT)

    // 创建 AES 密码对象
    val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")

    // 指定密钥和 IV
    val key = SecretKeySpec("YOUR_AES_KEY_16B".toByteArray(), "AES") // 16 字节密钥
    val iv = IvParameterSpec("A-16-Byte-String".toByteArray()) // 16 字节 IV

    // 初始化密码对象为解密模式，并指定密钥和 IV
    cipher.init(Cipher.DECRYPT_MODE, key, iv)

    // 解密数据
    val decryptedBytes = cipher.doFinal(raw)

    // 将解密后的字节数组转换为字符串
    return String(decryptedBytes)
}








/*----------------------------------------string扩展------------------------------------*/

/**
 * 货币格式转换
 */
fun CharSequence?.conversionCurrency():String{
    return "\u00A5 $this"
}

/**
 * 隐藏前 len 位，一般用于替换身份证、银行卡、手机号码等敏感内容
 */
fun String.hide(len:Int = 0) = hideRange(0, len)

/**
 * 最后len位
 */
fun String.hideLast(len:Int = 0) = hideRange(max(0,this.length - len), this.length)

/**中间
 */
fun String.hideMiddle(len:Int = 0): String {
    // Example: for "13812345678" (length 11) with len 4, middle is 7 and indices 3 to 6 become
    // "****", giving "138****5678".
    val middle = (0 + this.length + len) / 2
    // max/min 防止范围越界
    return hideRange(max(0,middle - len),min(middle, this.length))
}

/**
 * 范围隐藏封装
 */
fun String.hideRange(start:Int = 0, end:Int = 0): String {
    // replaceRange throws IndexOutOfBoundsException when end exceeds the length or start is
    // greater than end, so hide(20) on a shorter string throws.
    return replaceRange(start, end, "*".repeat(max(0,end - start)))
}


/**
 1~9前面 补0
 */
fun String.time():String{
    // Pads to two characters, so "7" becomes "07"; strings of two or more characters come back
    // unchanged.
    return "0".repeat(max(0, 2 -length)) + this
}
/**
 * Only 11-character input is masked, keeping the first three and last four characters; any other
 * input, empty included, is returned as is.
 */
fun Any.HidePhone(phone: String): String {
    if (!TextUtils.isEmpty(phone) && phone.length == 11) {
        val sub1 = phone.substring(0, 3)
        val sub2 = phone.substring(7)
        return "${sub1}****${sub2}"
    }
    return phone
}

/*----------------------------------------string扩展------------------------------------*/
