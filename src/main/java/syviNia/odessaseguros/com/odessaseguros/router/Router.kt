/*
 * Wraps a Context that must be an Activity so that callers can close the current screen through
 * back().
 */
package syviNia.odessaseguros.com.odessaseguros.router

import android.app.Activity
import android.content.Context

class Router(val context: Context) {

    /**
     * The cast runs at construction, so building a Router from a non-Activity context throws a
     * ClassCastException at once.
     */
    val activity = (context as Activity)

    fun back() {
        activity.finish()
    }

}
