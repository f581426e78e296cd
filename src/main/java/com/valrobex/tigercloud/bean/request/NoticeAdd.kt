package com.valrobex.tigercloud.bean.request

/**
 * Immutable request body: every field must be given, and neither list may be null.
 */
data class NoticeAdd(
    val aTitle: String,//通知标题
    val aContents: String,//通知内容
    val aType: Int,//公告类型
    val scID: String,//学校id
    val classIDList: List<String>,//通知班级id列表
    val fileURList: List<String>,//文件地址列表
    val scopeFlag: Int//公告发送对象类型
)
