/*
 * Shows a beneficiary web page in a JavaScript-enabled WebView, with an "android" bridge object
 * through which the page can close or return data. The URL is built from the companyId extra and
 * the token stored in shared preferences.
 */
package syviNia.odessaseguros.com.odessaseguros.ui.web;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import syviNia.odessaseguros.com.odessaseguros.R;
import syviNia.odessaseguros.com.odessaseguros.ui.web.webappinterface.BeneficiaryWebAppInterface;

public class BeneficiaryActivity extends AppCompatActivity {
    private static final String endpoint = "beneficiary";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beneficiary);
        setupWebView();
    }

    private void setupWebView() {
        WebView webView = findViewById(R.id.webview);
        WebSettings ajustesWeb = webView.getSettings();
        ajustesWeb.setJavaScriptEnabled(true);

        Intent intent = getIntent();
        // With no companyId extra the value is 0 and still appears in the URL.
        int companyId = intent.getIntExtra("companyId", 0);

        // The bridge is added before loadUrl because an injected object only becomes visible to
        // scripts on the next page load.
        webView.addJavascriptInterface(new BeneficiaryWebAppInterface(this), "android");
        SharedPreferences prefs = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
        // If no token is stored, the literal "token" is put in the URL.
        String token = prefs.getString("token", "token");
        webView.loadUrl("https://web.insurer.example/beneficiary/" + companyId + "/" + token);
    }
}
