/*
 * Groups a title, content, image strings and a teacher ID with a list of class entries.
 */
package com.valrobex.tigercloud.bean.request

data class HomeworkAdd(
  val classTitleList: List<ClassTitle>,
  val content: String,
  val imgList: List<String>,
  val teacherID: String,
  val title: String
) {
  /**
   * Each entry pairs a class id with its own subtitle.
   */
  data class ClassTitle(
    val classid: String,
    val subtitle: String
  )
}
