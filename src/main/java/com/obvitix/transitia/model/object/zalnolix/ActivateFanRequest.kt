package com.obvitix.transitia.model.`object`.zalnolix

import y8.c_2

/**
 * Serialized under the "activated_dv_unq_code" key.
 */
data class ActivateFanRequest(
    @c_2("activated_dv_unq_code") val unqCode: String
)
