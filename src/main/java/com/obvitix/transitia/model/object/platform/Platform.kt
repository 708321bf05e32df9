/*
 * Maps each of two app store platforms to a fixed integer id.
 */
package com.obvitix.transitia.model.`object`.platform

enum class Platform(val id: Int) {
    GOOGLE_PLAY_STORE(2),
    HUAWEI_APP_GALLERY(3)
}
