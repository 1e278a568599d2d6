package syviNia.odessaseguros.com.odessaseguros.Class;

import android.app.ProgressDialog;
import android.content.Context;

import java.util.Timer;
import java.util.TimerTask;

public class ProgressDialogWithTimeout {
    /**
     * The timer and the dialog are static, so all callers share one timer thread, and only the
     * most recently shown dialog is tracked.
     */
    private static Timer mTimer = new Timer();
    private static ProgressDialog dialog;

    public ProgressDialogWithTimeout(Context context) {
        super();
    }

    ProgressDialogWithTimeout(Context context, int timeout) {
        super();
    }

    public static ProgressDialog show(Context context, CharSequence title, CharSequence message) {


        MyTask tarea = new MyTask();
        // schedule the task to run starting now and then every 10 seconds
        mTimer.schedule(tarea, 0, 10000);


        dialog = ProgressDialog.show(context, title, message);
        return dialog;
    }

    private static class MyTask extends TimerTask {

        @Override
        public void run() {
            // This runs on the timer thread. With a delay of 0, the first run can come before
            // dialog is assigned in show.
            if(dialog != null){
                dialog.cancel();

            }
        }
    }
}
