/*
 * Shows a splash layout in portrait with no title bar, then after 3000 ms picks the next screen
 * from stored credentials and finishes itself. It reads "user" and "password" from the
 * "MisPreferencias" preferences with a single space as the default. When both differ from that
 * space, the login screen opens; otherwise the main screen opens.
 */
package syviNia.odessaseguros.com.odessaseguros.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Timer;
import java.util.TimerTask;

import syviNia.odessaseguros.com.odessaseguros.R;

public class SplashActivity extends AppCompatActivity {


    public static final String NAMEPREFERENCES = "MisPreferencias";
    public static final String KEYUSER = "user";
    public static final String KEYPASSWORD = "password";

    AnimationDrawable rocketAnimation;
    ImageView logo;
    public String TOKEN_IMG;
    /**
     * Milliseconds between onCreate and the switch to the next screen.
     */
    private static final long SPLASH_SCREEN_DELAY = 3000;
    public static String TAG = SplashActivity.class.getSimpleName();
    private SharedPreferences.Editor prferenceEditor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splash);


        SharedPreferences sharedPreferences = getSharedPreferences(NAMEPREFERENCES, Context.MODE_PRIVATE);
        prferenceEditor = sharedPreferences.edit();

        // A single space marks a value that is not stored, so a stored empty string still counts
        // as present: user "" and password "x" lead to the login screen.
        final String USUARIORECORDADO = sharedPreferences.getString(KEYUSER," ");
        final String PASSWORDRECORDADO = sharedPreferences.getString(KEYPASSWORD," ");

        fullScreencall();

        // Runs once on the Timer's own thread, not the main thread, after the delay has passed.
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // Remembered credentials go to the login screen
                if(!USUARIORECORDADO.equals(" ") && !PASSWORDRECORDADO.equals(" "))
                {
                    Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();

                } else {
                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        };
        Timer timer = new Timer();
        timer.schedule(task, SPLASH_SCREEN_DELAY);

    }

    /**
     * Hides the navigation bar in sticky immersive mode, so it reappears only briefly after a
     * swipe.
     */
    public void fullScreencall() {
        View decorView = getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        decorView.setSystemUiVisibility(uiOptions);
    }


}
