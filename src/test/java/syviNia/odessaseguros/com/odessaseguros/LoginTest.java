/*
 * Tests the login screen and holds helpers that the other test classes use through static import
 * or by calling them directly. logIn fills the form, taps the button and waits until the screen
 * either finishes or shows a toast. toastText reads the message out of the app's custom toast
 * layout, and text reads any TextView by id. The tests check the menu intent and saved preferences
 * after a good login, the error toasts for a wrong password or empty fields, and the
 * password-recovery dialog.
 */
package syviNia.odessaseguros.com.odessaseguros;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import syviNia.odessaseguros.com.odessaseguros.ui.LoginActivity;
import syviNia.odessaseguros.com.odessaseguros.ui.SliderMenuActivityKt;

public class LoginTest extends BackendTest {

    /** Types user and password on the login screen, taps the button and waits for the answer. */
    static LoginActivity logIn(String user, String password, boolean remember) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edit_text_user)).setText(user);
        ((EditText) login.findViewById(R.id.edit_text_password)).setText(password);
        ((CheckBox) login.findViewById(R.id.checkbox_recuerdame)).setChecked(remember);
        login.findViewById(R.id.btn_login).performClick();
        // Success ends with the screen finishing and errors end with a toast, so either ends the
        // wait.
        waitFor(() -> login.isFinishing() || ShadowToast.getLatestToast() != null);
        return login;
    }

    static String toastText() {
        // Gives null when no toast has been shown. The text sits in txt_to_show inside the toast's
        // custom view.
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : text(toast.getView(), R.id.txt_to_show);
    }

    /**
     * The text of the TextView with that id. (Shared by static import: as a member of BackendTest
     * it would clash with AccountTest's own private copy.)
     */
    static String text(View root, int id) {
        // Another overload takes the Activity, for callers that hold a screen rather than a view.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void rightPasswordOpensTheMenuAndSavesTheSession() {
        LoginActivity login = logIn("ana@correo.example", "Secreta1", true);
        // A good login starts the menu with an "imagen" extra for its popup.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(SliderMenuActivityKt.class.getName(), next.getComponent().getClassName());
        assertNotNull(next.getStringExtra("imagen"));
        SharedPreferences prefs = login.getSharedPreferences(LoginActivity.NAMEPREFERENCES, Context.MODE_PRIVATE);
        assertEquals("Ana López Pérez", prefs.getString(LoginActivity.KEYNAME, null));
        assertEquals("ana@correo.example", prefs.getString(LoginActivity.KEYUSER, null));
        // The token kept in the preferences must be a live session key in the backend.
        assertTrue(backend.store.sessions.containsKey(prefs.getString(LoginActivity.KEYTOKEN, "")));
    }

    @Test
    public void wrongPasswordShowsTheErrorAndStays() {
        LoginActivity login = logIn("ana@correo.example", "otra", false);
        // A refused login shows the error toast, starts nothing and leaves the screen open.
        assertEquals(login.getString(R.string.error_login), toastText());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    @Test
    public void emptyFieldsAreRefused() {
        LoginActivity login = logIn("", "", false);
        assertEquals(login.getString(R.string.error_fields_null), toastText());
        // Empty fields are refused before any login request is made.
        assertFalse(backend.calls.toString().contains("/Accounts/Login"));
    }

    @Test
    public void recoveryRefusesAnInvalidEmailAndSendsAValidOne() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.txt_olvidaste).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.correo)).setText("no-es-correo");
        dialog.findViewById(R.id.btn_new_referido).performClick();
        // An invalid address shows the inline error and a toast, and the dialog stays open.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.txt_no_valido).getVisibility());
        assertEquals("Validar Email", toastText());

        // the screen's e-mail pattern takes top-level domains of two to four letters only
        ((EditText) dialog.findViewById(R.id.correo)).setText("luis@correo.test");
        dialog.findViewById(R.id.btn_new_referido).performClick();
        NotificationManager notifications = login.getSystemService(NotificationManager.class);
        // The notification appears asynchronously; the wait's result is not checked, and the two
        // assertions below check the stored request and the single notification.
        waitFor(() -> !shadowOf(notifications).getAllNotifications().isEmpty());
        assertEquals("luis@correo.test", backend.store.data.getJSONArray("recoveries").getJSONObject(0).getString("email"));
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
    }
}
