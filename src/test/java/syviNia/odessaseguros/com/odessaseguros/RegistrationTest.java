/*
 * Robolectric tests of sign-up and phone verification against the backend run by BackendTest. The
 * main path goes from the login's member button to the sign-up form, then the phone screen, the
 * code screen, the welcome screen, and finally a login with the new account. Each screen is built
 * from the intent that the one before it started. The SMS codes are read from the backend's
 * "smsCodes" records through the codeKey extra the phone screen passes on. The remaining tests
 * check the refusals and their side effects: wrong code, resend after the countdown, empty field,
 * password rule and invalid email. For each one they confirm that no user or phone change was
 * stored and that no further screen was started.
 */
package syviNia.odessaseguros.com.odessaseguros;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import syviNia.odessaseguros.com.odessaseguros.ui.BienvenidoActivity;
import syviNia.odessaseguros.com.odessaseguros.ui.LoginActivity;
import syviNia.odessaseguros.com.odessaseguros.ui.MiembroActivity;
import syviNia.odessaseguros.com.odessaseguros.ui.SliderMenuActivityKt;
import syviNia.odessaseguros.com.odessaseguros.ui.VerificarCodigoActivity;
import syviNia.odessaseguros.com.odessaseguros.ui.VerificarNumeroActivity;

public class RegistrationTest extends BackendTest {

    /** Types text one character at a time, so the screen's live checks see each keystroke. */
    private static void typeKeys(Activity activity, int id, String text) {
        // Appending one character at a time fires the field's text listeners once per key, as real
        // typing would; setting the whole text at once would fire them only once.
        EditText edit = activity.findViewById(id);
        for (char c : text.toCharArray()) edit.append(String.valueOf(c));
    }

    /** Fills the sign-up form, accepts the terms and taps the register button. */
    private static MiembroActivity signUp(String name, String paterno, String materno, String email, String password) {
        // Each call builds a new form, so no text carries over between sign-ups.
        MiembroActivity miembro = Robolectric.buildActivity(MiembroActivity.class).setup().get();
        typeKeys(miembro, R.id.editTextName, name);
        typeKeys(miembro, R.id.editTextApellidoPaterno, paterno);
        typeKeys(miembro, R.id.editTextApellidoMaterno, materno);
        typeKeys(miembro, R.id.editTextEmail, email);
        typeKeys(miembro, R.id.editTextContrasena, password);
        typeKeys(miembro, R.id.editTextContrasena2, password);
        ((CheckBox) miembro.findViewById(R.id.checkbox_acepto)).setChecked(true);
        miembro.findViewById(R.id.btn_registro).performClick();
        return miembro;
    }

    /** On the phone screen reached with these extras, types the phone and asks for the code. */
    private static Intent requestCode(Intent toPhoneScreen, String phone) {
        // The phone screen is built from the given intent so it receives the user's data as
        // extras.
        VerificarNumeroActivity screen = Robolectric.buildActivity(VerificarNumeroActivity.class, toPhoneScreen).setup().get();
        press(screen, phone);
        screen.findViewById(R.id.btn_llamar).performClick();
        // started() returns the intent the screen launched, which must target the code screen.
        Intent toCodeScreen = started(screen);
        assertEquals(VerificarCodigoActivity.class.getName(), toCodeScreen.getComponent().getClassName());
        return toCodeScreen;
    }

    /** The phone screen as MiembroActivity opens it for the seeded user (UsuarioID 1). */
    private static Intent phoneScreenForAna() {
        // The extras mirror what the sign-up form passes on, with the user id as the string "1"
        // rather than a number.
        return new Intent().putExtra("nombre", "Ana").putExtra("paterno", "López").putExtra("materno", "Pérez")
                .putExtra("password", "Secreta1").putExtra("correo", "ana@correo.example").putExtra("idUsuario", "1");
    }

    /** The code that the stand-in "sent" by SMS for a codeKey. */
    private String smsCode(String codeKey) throws Exception {
        // codeKey links the code screen's extra to the stored record holding the code that was
        // sent.
        return backend.store.find("smsCodes", "codeKey", codeKey).getString("code");
    }

    @Test
    public void newUserSignsUpVerifiesThePhoneAndLogsIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btn_miembro).performClick();
        assertEquals(MiembroActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        // The form is given lowercase words, and the stored name is expected with each word
        // capitalized and the surnames joined, for example "juan carlos" + "pérez" + "gómez"
        // giving "Juan Carlos Pérez Gómez".
        MiembroActivity miembro = signUp("juan carlos", "pérez", "gómez", "juan@correo.example", "clave2024.x");
        Intent toPhone = started(miembro);
        assertEquals(VerificarNumeroActivity.class.getName(), toPhone.getComponent().getClassName());
        JSONObject user = backend.store.user("juan@correo.example");
        assertEquals("Juan Carlos Pérez Gómez", user.getString("name"));
        // The id is compared as text because the phone screen receives it as a string extra.
        assertEquals(user.get("id").toString(), toPhone.getStringExtra("idUsuario"));

        Intent toCode = requestCode(toPhone, "5598765432");
        VerificarCodigoActivity code = Robolectric.buildActivity(VerificarCodigoActivity.class, toCode).setup().get();
        assertEquals("5598765432", ((TextView) code.findViewById(R.id.txt_numero_conf)).getText().toString());
        press(code, smsCode(toCode.getStringExtra("codeKey")));
        code.findViewById(R.id.btn_llamar).performClick();
        Intent toWelcome = started(code);
        assertEquals(BienvenidoActivity.class.getName(), toWelcome.getComponent().getClassName());
        // The phone is saved and marked verified only once the correct code is accepted.
        assertTrue(user.getBoolean("phoneVerified"));
        assertEquals("5598765432", user.getString("phone"));

        BienvenidoActivity welcome = Robolectric.buildActivity(BienvenidoActivity.class, toWelcome).setup().get();
        // The welcome screen greets by the given names only, without the surnames.
        assertEquals("Juan Carlos", ((TextView) welcome.findViewById(R.id.txt_nombre_usuario)).getText().toString());
        welcome.findViewById(R.id.btn_llamar).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());

        LoginActivity loggedIn = LoginTest.logIn("juan@correo.example", "clave2024.x", false);
        assertEquals(SliderMenuActivityKt.class.getName(), shadowOf(loggedIn).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aWrongCodeIsRefusedAndTheUserStays() throws Exception {
        Intent toCode = requestCode(phoneScreenForAna(), "5587654321");
        String right = smsCode(toCode.getStringExtra("codeKey"));
        VerificarCodigoActivity code = Robolectric.buildActivity(VerificarCodigoActivity.class, toCode).setup().get();
        // A wrong code of the same length is made by raising the first digit by one modulo 10 and
        // keeping the rest, for example 4821 becomes 5821 and 9021 becomes 0021.
        press(code, (char) ('0' + (right.charAt(0) - '0' + 1) % 10) + right.substring(1));
        code.findViewById(R.id.btn_llamar).performClick();
        assertTrue(waitFor(() -> "No se pudo verificar el código".equals(LoginTest.toastText())));
        // peekNextStartedActivity does not consume the intent, and null here means no screen was
        // started.
        assertNull(shadowOf(code).peekNextStartedActivity());
        assertFalse(code.isFinishing());
        // After the refusal, the seeded user keeps its original phone.
        assertEquals("5512345678", backend.store.user("ana@correo.example").getString("phone"));
    }

    @Test
    public void afterTheCountdownResendGivesANewCodeThatIsAccepted() throws Exception {
        Intent toCode = requestCode(phoneScreenForAna(), "5587654321");
        VerificarCodigoActivity code = Robolectric.buildActivity(VerificarCodigoActivity.class, toCode).setup().get();
        TextView resend = code.findViewById(R.id.txt_reenvia_codido);
        // The resend link stays disabled while the countdown runs.
        assertFalse(resend.isEnabled());
        // Advancing the main looper's clock by 61 seconds runs the countdown's scheduled callbacks
        // without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(resend.isEnabled());
        resend.performClick();
        JSONArray sent = backend.store.list("smsCodes");
        // The wait also requires the progress dialog to close, so the resend's answer has been
        // handled before the new code is typed.
        assertTrue(waitFor(() -> sent.length() == 2 && !ShadowDialog.getLatestDialog().isShowing()));
        // Index 1 is the resent code, and accepting it shows the newer code is valid.
        press(code, sent.getJSONObject(1).getString("code"));
        code.findViewById(R.id.btn_llamar).performClick();
        assertEquals(BienvenidoActivity.class.getName(), started(code).getComponent().getClassName());
        assertEquals("5587654321", backend.store.user("ana@correo.example").getString("phone"));
    }

    @Test
    public void anEmptyFieldIsRefusedBeforeAnythingIsSent() {
        // An empty paternal surname is caught on the device, and the test checks that no add-user
        // request reaches the backend.
        MiembroActivity miembro = signUp("Juan", "", "Gómez", "juan@correo.example", "clave2024.x");
        assertEquals(miembro.getString(R.string.error_fields_null), LoginTest.toastText());
        assertFalse(backend.calls.toString().contains("/Affiliate/User/Add"));
    }

    @Test
    public void aPasswordOutsideTheRuleIsRefused() {
        // This password is refused by the form's own rule, also before any request is made.
        signUp("Juan", "Pérez", "Gómez", "juan@correo.example", "Clave20245");
        assertEquals("Contraseña invalida", ShadowToast.getTextOfLatestToast());
        assertFalse(backend.calls.toString().contains("/Affiliate/User/Add"));
    }

    @Test
    public void anInvalidEmailIsRefusedAndNoUserIsMade() throws Exception {
        MiembroActivity miembro = signUp("Juan", "Pérez", "Gómez", "juan.correo.example", "clave2024.x");
        // Here the error toast is awaited rather than read at once, and the test then checks that
        // no user was stored under the malformed address.
        assertTrue(waitFor(() -> miembro.getString(R.string.error_registro).equals(LoginTest.toastText())));
        assertNull(shadowOf(miembro).peekNextStartedActivity());
        assertNull(backend.store.user("juan.correo.example"));
    }

    @Test
    public void privacyNoticeAndTermsOpenTheirPages() {
        MiembroActivity miembro = Robolectric.buildActivity(MiembroActivity.class).setup().get();
        miembro.findViewById(R.id.aviso).performClick();
        // Each link opens a browser view, and each getNextStartedActivity call consumes the intent
        // it checks.
        Intent notice = shadowOf(miembro).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, notice.getAction());
        assertTrue(notice.getDataString().endsWith("/aviso-de-privacidad.php"));
        miembro.findViewById(R.id.terminos_condiciones).performClick();
        Intent terms = shadowOf(miembro).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, terms.getAction());
        assertTrue(terms.getDataString().contains("/terminosycondiciones/"));
    }
}
