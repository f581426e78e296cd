/*
 * Immutable holder that groups a Qiniu domain, path and token as plain strings.
 */
package com.valrobex.tigercloud.bean

data class QiniuToken(val qiniuDomain: String, val qiniuPath: String, val qiniuToken: String)
