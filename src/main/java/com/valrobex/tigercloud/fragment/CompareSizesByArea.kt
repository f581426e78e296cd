package com.valrobex.tigercloud.fragment

import android.os.Build
import android.util.Size
import androidx.annotation.RequiresApi
import java.util.Comparator

/**
 * Orders sizes by pixel area, smallest first. Both arguments must be non-null.
 */
class CompareSizesByArea : Comparator<Size> {
    /*
     * @see java.util.Comparator#compare(Object, Object)
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    override fun compare(lhs: Size?, rhs: Size?): Int {
        // We cast here to ensure the multiplications won't overflow
        return java.lang.Long.signum(lhs!!.width.toLong() * lhs.height - rhs!!.width.toLong() * rhs.height)
    }
}
