/*
 * Immutable value holders for one bus record: the bus, its driver and permits, a status, paging
 * fields, and the teachers attached as nested Teacher entries.
 */
package com.valrobex.tigercloud.bean

data class BusMsg(val busNumber: String,
                  val busPhotoUrl: String,
                  val driverName: String,
                  val driverPhotoUrl: String,
                  val driversLicense: String,
                  val drivingPermit: String,
                  val pageNum: Int,
                  val pageSize: Int,
                  val status: String,
                  val teacherID: String,
                  val teachers: List<Teacher>) {
    /**
     * Nested, so outside code names it BusMsg.Teacher; each teacher has its own status, separate
     * from the bus status.
     */
    data class Teacher(val mobilePhone: String,
                       val status: String,
                       val teacherName: String,
                       val teacherPhotoUrl: String)
}
