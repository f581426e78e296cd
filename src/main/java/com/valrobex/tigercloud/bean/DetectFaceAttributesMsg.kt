/*
 * Wraps a single ResponseFaceMsg under the Response property, nothing else.
 */
package com.valrobex.tigercloud.bean

data class DetectFaceAttributesMsg(
    val Response: ResponseFaceMsg
)
