package syviNia.odessaseguros.com.odessaseguros.Class;

import android.app.Application;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

/**
 * The application: holds the one Volley queue that every screen sends its requests through.
 * When the system property "odessa.backend" is set (for example http://127.0.0.1:8089), the scheme
 * and host of every request URL are replaced by it; unset, URLs go out as written.
 */
public class GlobalClass extends Application {

    public static final String TAG = GlobalClass.class.getSimpleName();
    private static GlobalClass mInstance;
    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set only in onCreate; getInstance returns null before the application is created.
        mInstance = this;
    }

    public static synchronized GlobalClass getInstance() {
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            // Built on first use, on the application context, so the queue outlives any screen.
            mRequestQueue = Volley.newRequestQueue(getApplicationContext(), new HurlStack(url -> {
                // Read for every request, so setting the property takes effect on the next request
                // without rebuilding the queue.
                String backend = System.getProperty("odessa.backend");
                // Some URLs have "//" before the path, which the stand-in's server refuses: one slash.
                // Leading blanks go too, as java.net.URL drops them when it parses a URL as written.
                return backend == null ? url : url.replaceFirst("^\\s*[a-zA-Z]+://[^/]+/*", backend + "/");
            }));
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // A null or empty tag falls back to GlobalClass's own TAG.
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }
}
