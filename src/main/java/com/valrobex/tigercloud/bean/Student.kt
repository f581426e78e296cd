/*
 * Holds one student record as immutable values; yes/no-looking fields such as isBus are strings,
 * and scID is the only integer.
 */
package com.valrobex.tigercloud.bean

/**
 * Being a data class, equality, hashing, copy and toString all use these twelve constructor
 * properties.
 */
data class Student(val attendanceType: String,
                   val className: String,
                   val imgID: String,
                   val imgURL: String,
                   val isAdmission: String,
                   val isBus: String,
                   val isDetention: String,
                   val isQualified: String,
                   val scID: Int,
                   val scName: String,
                   val studID: String,
                   val studName: String)
