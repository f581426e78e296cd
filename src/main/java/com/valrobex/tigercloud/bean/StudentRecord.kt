/*
 * Pairs a name with its list of RecordMsg attendance entries.
 */
package com.valrobex.tigercloud.bean

data class StudentRecord(
        val attendanceList: List<RecordMsg>,
        val name: String
)
