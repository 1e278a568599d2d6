/*
 * Lets page JavaScript close the hosting Activity by calling back().
 */
package syviNia.odessaseguros.com.odessaseguros.ui.web.webappinterface

import android.app.Activity
import android.content.Context
import android.webkit.JavascriptInterface

class MyReferencesWebAppInterface(private val mContext: Context) {

    /**
     * The context passed in must be an Activity, or this cast throws ClassCastException.
     */
    @JavascriptInterface
    fun back() {
        (mContext as Activity).finish()
    }
}
