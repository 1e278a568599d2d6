/*
 * Relays a JavaScript back() call from a WebView page to a Kotlin listener, which decides what
 * going back means.
 */
package syviNia.odessaseguros.com.odessaseguros.ui.web.webappinterface

import android.webkit.JavascriptInterface

class AddBeneficiaryWebAppInterface(private val listener: AddBeneficiaryInterfaceListener) {

    interface AddBeneficiaryInterfaceListener {
        fun onBack()
    }

    @JavascriptInterface
    fun back() {
        // Runs on the WebView's bridge thread, not the main thread.
        listener.onBack()
    }
}
