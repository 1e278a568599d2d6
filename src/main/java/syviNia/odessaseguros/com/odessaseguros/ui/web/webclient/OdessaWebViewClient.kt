package syviNia.odessaseguros.com.odessaseguros.ui.web.webclient

import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Web view client that tells its listener when the page itself (the main frame) fails to load or
 * answers with an HTTP error. Failures of sub-resources (images, scripts) are ignored.
 */
class OdessaWebViewClient(private val listener: Listener) : WebViewClient() {

    interface Listener {
        fun onWebError()
    }

    // API 23+. super is not called: its default forwards main-frame errors to the old callback
    // below, which would report the same error twice.
    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        // A null request or a sub-resource failure is ignored.
        if (request?.isForMainFrame == true) listener.onWebError()
    }

    // Below API 23 the framework calls only this one, and only for the main frame.
    @Deprecated("Replaced by the WebResourceRequest variant from API 23")
    override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        listener.onWebError()
    }

    /**
     * An HTTP error status on the page itself is reported. A failing image or script is not.
     */
    override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
        if (request?.isForMainFrame == true) listener.onWebError()
    }
}
