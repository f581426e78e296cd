/*
 * Immutable model of a named timetable that holds a list of rows, with the row type nested inside
 * as its own data class.
 */
package com.valrobex.tigercloud.bean

data class Timetable(
    val curriName: String,
    val curriculumBean: List<CurriculumBean>
) {
    /**
     * Each row holds seven numbered day slots as lesson-and-teacher string pairs, plus
     * classCurriID, nameRemark and sortbyID, all stored as strings.
     */
    data class CurriculumBean(
        val classCurriID: String,
        val day1Lession: String,
        val day1Teacher: String,
        val day2Lession: String,
        val day2Teacher: String,
        val day3Lession: String,
        val day3Teacher: String,
        val day4Lession: String,
        val day4Teacher: String,
        val day5Lession: String,
        val day5Teacher: String,
        val day6Lession: String,
        val day6Teacher: String,
        val day7Lession: String,
        val day7Teacher: String,
        val nameRemark: String,
        val sortbyID: String
    )
}
