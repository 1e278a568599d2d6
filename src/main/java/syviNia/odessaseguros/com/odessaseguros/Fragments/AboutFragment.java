/*
 * Shows a remote About page in a WebView with JavaScript enabled, switching to a blank page if
 * loading fails.
 */
package syviNia.odessaseguros.com.odessaseguros.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import syviNia.odessaseguros.com.odessaseguros.R;

public class AboutFragment extends Fragment {
    public AboutFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_about, container, false);
        final WebView about = view.findViewById(R.id.web_view_about);
        about.loadUrl("http://portal.example/styles/negocios/acercade/index.html");
        about.getSettings().setJavaScriptEnabled(true);
        about.setWebViewClient(new WebViewClient(){
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // On a load error the view is pointed at about:blank rather than left on the
                // failed content. The outer about variable is usable here because it is final.
                about.loadUrl("about:blank");
            }
        });
        return view;
    }


}
