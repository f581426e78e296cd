package com.valrobex.tigercloud.bean.request

class HelpMessage {

  var schoolName =""//	学校名称
  var studentName =""//	学生名称
  var username = ""//	家长名称
  var contact = ""//	联系方式
  var content = ""//	反馈内容详情
  /**
   * This starts empty and mutable, so attachments are appended after construction.
   */
  var attacheds = mutableListOf<Attached>()

  /**
   * @param fileName	附件名称
   * @param base64	附件Base64编码字符串
   */
  data class Attached(val base64: String,val fileName: String)
}
