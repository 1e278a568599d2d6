/*
 * Checks where the launcher screen sends the user. With no stored credentials it goes to the main
 * screen; with a saved user and password in the splash's preference file it goes to login.
 */
package syviNia.odessaseguros.com.odessaseguros;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.robolectric.Robolectric;

import syviNia.odessaseguros.com.odessaseguros.ui.LoginActivity;
import syviNia.odessaseguros.com.odessaseguros.ui.MainActivity;
import syviNia.odessaseguros.com.odessaseguros.ui.SplashActivity;

public class StartTest extends BackendTest {

    private Intent startSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash moves on asynchronously. peekNextStartedActivity waits without consuming the
        // intent, which getNextStartedActivity then takes.
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void launcherOpensMainWhenNobodyIsRemembered() {
        Intent next = startSplash();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void launcherOpensLoginWhenAUserIsRemembered() {
        // Credentials go into the splash's own preference file, under its keys, before the
        // activity is built.
        RuntimeEnvironment.getApplication().getSharedPreferences(SplashActivity.NAMEPREFERENCES, Context.MODE_PRIVATE)
                .edit().putString(SplashActivity.KEYUSER, "ana@correo.example").putString(SplashActivity.KEYPASSWORD, "Secreta1").commit();
        Intent next = startSplash();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
