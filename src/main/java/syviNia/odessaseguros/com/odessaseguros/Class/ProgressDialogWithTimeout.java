/*
 * Shows a ProgressDialog and cancels it ten seconds later through one static Timer shared by every
 * call. The constructors ignore their arguments and store nothing, so only the static show method
 * has an effect.
 */
package syviNia.odessaseguros.com.odessaseguros.Class;

import android.app.ProgressDialog;
import android.content.Context;

import java.util.Timer;
import java.util.TimerTask;

public class ProgressDialogWithTimeout {
    /**
     * One Timer serves all dialogs, so their cancel tasks run one after another on its single
     * background thread. java.util.Timer's default constructor makes that thread non-daemon.
     */
    private static Timer mTimer = new Timer();

    public ProgressDialogWithTimeout(Context context) {
        super();
    }

    ProgressDialogWithTimeout(Context context, int timeout) {
        super();
    }

    public static ProgressDialog show(Context context, CharSequence title, CharSequence message) {


        ProgressDialog dialog = ProgressDialog.show(context, title, message);
        // The task keeps its own reference to the dialog so the timer thread can reach it later.
        // The task is not removed if the dialog is closed earlier, so it still runs at the
        // ten-second mark.
        MyTask tarea = new MyTask(dialog);
        // schedule the task to cancel this dialog once, 10 seconds from now
        mTimer.schedule(tarea, 10000);


        return dialog;
    }

    private static class MyTask extends TimerTask {
        private final ProgressDialog dialog;

        MyTask(ProgressDialog dialog) {
            this.dialog = dialog;
        }

        /**
         * Runs on the Timer's thread, not the thread that called show, once the delay has passed.
         */
        @Override
        public void run() {
            if(dialog != null){
                dialog.cancel();

            }
        }
    }
}
