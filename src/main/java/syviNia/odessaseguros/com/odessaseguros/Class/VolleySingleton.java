package syviNia.odessaseguros.com.odessaseguros.Class;

import android.content.Context;

import com.android.volley.RequestQueue;

/**
 * Access to the app's one Volley queue for callers that hold a Context. The queue is the one
 * GlobalClass builds, so requests sent here take the same route (and the same backend setting) as
 * every other request.
 */
public class VolleySingleton {

    private static VolleySingleton mInstance;
    private final GlobalClass application;

    private VolleySingleton(GlobalClass application) {
        this.application = application;
    }

    /**
     * The instance for the context's application; a new application (a new process, or a new test)
     * gets a new instance instead of the queue of the old one.
     */
    public static synchronized VolleySingleton getInstance(Context context) {
        GlobalClass application = (GlobalClass) context.getApplicationContext();
        // Compared by identity, so an instance left over from an earlier application is replaced
        // and never hands out that application's queue.
        if (mInstance == null || mInstance.application != application) {
            mInstance = new VolleySingleton(application);
        }
        return mInstance;
    }

    /**
     * Nothing is cached here: each call asks the application, so callers get whatever queue
     * GlobalClass holds at that moment.
     */
    public RequestQueue getRequestQueue() {
        return application.getRequestQueue();
    }
}
