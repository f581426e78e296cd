package com.valrobex.tigercloud.utils

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Money comes from the server in fen (1/100 yuan) and is shown in yuan.
 */
object AmountUtils {
    private val HUNDRED = BigDecimal(100)

    /**
     * Fen to yuan with two decimals: 1234 gives "12.34", 5 gives "0.05", -150 gives "-1.50".
     */
    fun changeF2Y(amount: Long): String {
        return BigDecimal(amount).divide(HUNDRED, 2, RoundingMode.UNNECESSARY).toPlainString()
    }

    /**
     * Fen as text to yuan with two decimals: "1234" gives "12.34". Null or blank gives "0.00". A
     * fractional fen value is rounded half up. Text that is not a number is returned unchanged.
     */
    fun changeF2Y(amount: String?): String {
        if (amount == null || amount.isBlank()) return "0.00"
        return try {
            BigDecimal(amount.trim()).divide(HUNDRED, 2, RoundingMode.HALF_UP).toPlainString()
        } catch (e: NumberFormatException) {
            amount
        }
    }

    /**
     * Yuan as text to whole fen: "12.34" gives "1234", "0.01" gives "1", "12" gives "1200".
     * Fractions of a fen are rounded half up. Null or blank gives "0". Text that is not a number
     * throws NumberFormatException.
     */
    fun changeY2F(amount: String?): String {
        if (amount == null || amount.isBlank()) return "0"
        return BigDecimal(amount.trim()).multiply(HUNDRED).setScale(0, RoundingMode.HALF_UP).toPlainString()
    }
}
