/*
 * Immutable holders for a position reply: a status and message, plus GPS points grouped per bus.
 */
package com.valrobex.tigercloud.bean

data class BusPosition(val list: List<Maps>,
                       val message: String,
                       val status: Int,
                       val dateTime: String) {

    data class Maps(val busNumber: String,
                    val maps: List<Map>)

    /**
     * Inside BusPosition this name hides kotlin.collections.Map, so Maps.maps is a list of these
     * GPS points and holds coordinates as strings.
     */
    data class Map(val gpsTime: String,
                   val lat: String,
                   val lng: String)
}
