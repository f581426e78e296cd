/*
 * Holds an app key, an upgrade flag, a url and a version string.
 */
package com.valrobex.tigercloud.bean

data class UpdateBean(
  val appKey: String,
  val upgrade: Boolean,
  val url: String,
  val version: String
)
