/*
 * Wraps a single Url string, keeping the capitalised property name.
 */
package com.valrobex.tigercloud.bean.request

data class AnalyzeFaceRequest(val Url:String)
