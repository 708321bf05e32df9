/*
 * Subclassing TypeToken captures the generic type List<Any> at runtime for Gson.
 */
package com.obvitix.transitia.extension

import com.google.gson.reflect.TypeToken

class ListTypeToken : TypeToken<List<Any>>()
