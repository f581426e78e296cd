/*
 * Immutable record for one product entry, with its prices, status and create/update audit fields;
 * the dates are kept as raw strings and are not parsed.
 */
package com.valrobex.tigercloud.bean

data class ProductListBean(val createDate: String,
                           val createID: String,
                           val cycle: String,
                           val description: String,
                           val discount: Int,
                           val presentPrice: Int,
                           val price: Int,
                           val productCode: String,
                           val productId: String,
                           val productName: String,
                           val status: String,
                           val type: String,
                           val updateDate: String,
                           val updateID: String
)
