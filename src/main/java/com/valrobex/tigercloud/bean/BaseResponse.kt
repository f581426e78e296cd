package com.valrobex.tigercloud.bean

/**
 * 定义API接口返回的数据Bean类
 * * */
data class BaseResponse<T>(val info: T, val resultMessage: String, val resultStackError: String, val resultStatusCode: String)
