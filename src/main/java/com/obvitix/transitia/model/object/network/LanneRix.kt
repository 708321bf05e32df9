/*
 * Network plus a position from JSON key pos, -1 until set, and an enable flag.
 */
package com.obvitix.transitia.model.`object`.network

import com.google.gson.annotations.SerializedName as JsonFieldName

class LanneRix : Network {

  constructor(): super()
  constructor(network: Network): super(network)
  @JsonFieldName("pos")
  var position = -1
  var isEnable = true
}
