/*
 * Immutable rectangle of four Int values (Height, Width, X, Y), compared by value.
 */
package com.valrobex.tigercloud.bean

data class FaceRect(
    val Height: Int,
    val Width: Int,
    val X: Int,
    val Y: Int
)
