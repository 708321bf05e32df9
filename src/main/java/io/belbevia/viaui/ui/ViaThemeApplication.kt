package io.belbevia.viaui.ui

import android.app.Application
import android.webkit.WebView

abstract class ViaThemeApplication : Application() {
 private fun initWebView(){
  // Creating and destroying a throwaway WebView forces the platform WebView to load during startup
  // rather than on first real use.
  WebView(this).destroy()
  // This writes true, the same value the flag already starts with, so the flag never changes.
  isWebViewInitPending = true
 }

 companion object ThemeApplicationCompanion {
  /**
   * Flag that [initWebView] sets after creating and destroying an [android.webkit.WebView]
   */
  @JvmStatic
  var isWebViewInitPending: Boolean = true
 }

 /**
  * Control whether android.webkit.WebView instance should be initialized once the application will be created
  */
 abstract val shouldInitWebView: Boolean

 override fun onCreate() {
  super.onCreate()
  // Runs after super.onCreate so the Application context is fully set up before a WebView is
  // built.
  if (shouldInitWebView) {
   initWebView()
  }
 }
}
