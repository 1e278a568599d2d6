/*
 * Gives page JavaScript two calls into the hosting screen: back closes it, and save returns the
 * page's JSON string with result code 1 under BENEFICIARY_DATA. The context must be an Activity
 * because both methods cast it.
 */
package syviNia.odessaseguros.com.odessaseguros.ui.web.webappinterface;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

public class BeneficiaryWebAppInterface {
    public static final int BENEFICIARY_UPDATED = 1;
    public static final String BENEFICIARY_DATA = "beneficiaryData";
    private Context mContext;

    public BeneficiaryWebAppInterface(Context c) {
        mContext = c;
    }

    @JavascriptInterface
    public void back() {
        ((Activity)mContext).finish();
    }

    @JavascriptInterface
    public void save(String jsonString) {
        Activity activity = (Activity)mContext;

        // The activity's own launch intent is reused, so the caller gets back its original extras
        // along with the beneficiary data.
        Intent resultIntent = activity.getIntent();
        resultIntent.putExtra(BENEFICIARY_DATA, jsonString);
        activity.setResult(BENEFICIARY_UPDATED, resultIntent);

        activity.finish();
    }
}
