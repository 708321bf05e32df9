/*
 * Hands out the application context as a plain function, for callers expecting () -> Context.
 */
package com.obvitix.transitia.viewmodel

import android.app.Application
import android.content.Context

class ApplicationContextProvider(private val application: Application) : () -> Context {
    override fun invoke() = application.applicationContext
}
