/*
 * Plain immutable data holders: SchoolMsg carries a school's record, with almost every value kept
 * as a String and only temperature as a Double. Its nested Position groups map geometry, and being
 * data classes, all compare by content.
 */
package com.valrobex.tigercloud.bean

// 体温：temperature
// 清晰度：sharpness



data class SchoolMsg(val attendanceType: String,
                     val flag: String,
                     val isAdmission: String,
                     val lastSemesterEndDate: String,
                     val lastSemesterStartDate: String,
                     val lat: String,
                     val lng: String,
                     val mapParams: String,
                     val nextSemesterEndDate: String,
                     val nextSemesterStartDate: String,
                     val scCode: String,
                     val scID: String,
                     val scName: String,
                     val status: String,
                     val type: String,
                     val temperature: Double,
                     val sharpness: String,
                     val faceScore: String) {
    /**
     * A map region made of a center point, two corner bounds and an ordered list of path points.
     */
    data class Position(val center: Center,
                        val northEast: NorthEast,
                        val path: List<Path>,
                        val southWest: SouthWest,
                        val type: String) {
        data class Path(val lat: Double,
                        val lng: Double) {
        }

        /**
         * Center keeps its coordinates as Strings, unlike Path and the corners, which use Double.
         */
        data class Center(val lat: String,
                          val lng: String) {
        }

        data class SouthWest(val lat: Double,
                             val lng: Double) {
        }

        /**
         * NorthEast and SouthWest have the same fields but are distinct types, so the two corners
         * cannot be swapped by mistake.
         */
        data class NorthEast(val lat: Double,
                             val lng: Double) {
        }
    }
}
