/*
 * Gson fills two nullable URL strings for a system banner from the JSON keys given in
 * SerializedName.
 */
package com.obvitix.transitia.model.`object`.system

import com.google.gson.annotations.SerializedName

data class SystemBanner(
    @SerializedName("sys_banner_url")
    val systemBannerUrl: String? = null,

    @SerializedName("sys_banner_ref_link_url")
    val systemBannerRefLinkUrl: String? = null,
)
