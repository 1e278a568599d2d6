/*
 * Callback that receives an Intent together with its request code.
 */
package syviNia.odessaseguros.com.odessaseguros.Class;

import android.content.Intent;

public interface OnIntentReceived {
    void onIntent(Intent intent, int requestCode);
}
