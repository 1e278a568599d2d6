/*
 * Shows the contact screen. It greets the user by the first word of the saved name and turns three
 * contact rows into launches of an SMS screen, a phone screen or a WhatsApp chat. A bottom bar of
 * image buttons moves to login, home, profile or this same screen. Logout, home and contact finish
 * this activity after starting the next one, while profile keeps it on the back stack. The name
 * and token come from the private preferences file "MisPreferencias", and immersive mode is
 * applied once every listener is wired.
 */
package syviNia.odessaseguros.com.odessaseguros.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.net.URLEncoder;

import syviNia.odessaseguros.com.odessaseguros.R;

import org.json.JSONObject;

public class ContactoMainActivity extends AppCompatActivity {
    private Button btn_login, btn_registro;
    public static String TAG = LoginActivity.class.getSimpleName();
    String token = "";
    String username = "";
    String usern = "";
    SharedPreferences preferencesSettings;
    SharedPreferences.Editor editor;
    SharedPreferences.Editor prferenceEditor;
    ImageView btn_atras, btn_borrar,home_btn, config,
            btn0, btn1, btn2, btn3, btn4, btn5, btn6, btn7, btn8, btn9,contacto,logout;
    EditText editTextName;
    LinearLayout ly_sms, ly_tel, ly_whatsapp;
    JSONObject body;
    TextView txt_user_name;
    Button btn_numero, btn_numero_dis;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_contacto);
        btn_atras = (ImageView) findViewById(R.id.btn_atras);

        txt_user_name = (TextView) findViewById(R.id.txt_user_name);

        ly_sms = findViewById(R.id.ly_sms);
        ly_tel = findViewById(R.id.ly_tel);
        ly_whatsapp = findViewById(R.id.ly_whatsapp);

        home_btn = findViewById(R.id.home_btn);
        config = findViewById(R.id.config);
        contacto = findViewById(R.id.contacto);
        logout = findViewById(R.id.logout);

        // Missing keys fall back to empty strings, so a user with no stored name still gets a
        // non-null string to split.
        preferencesSettings = getSharedPreferences("MisPreferencias", MODE_PRIVATE);
        editor = preferencesSettings.edit();
        token = preferencesSettings.getString("token", "");
        try {
            username = preferencesSettings.getString("name", "");

            // Splitting on a single space keeps only the first word, e.g. "Ana María López" gives
            // "Ana" and the label reads "Ana!". An empty name splits into one empty element, so
            // index 0 exists and the label is just "!". The catch shows " !" if reading or
            // splitting throws.
            String[] str = username.split(" ");
            usern = str[0];

            txt_user_name.setText(usern + "!");

        } catch (Exception e) {
            e.printStackTrace();
            txt_user_name.setText(" !");
        }

        btn_atras.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        ly_sms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSms();
            }
        });
        ly_tel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTelefono();
            }
        });

        ly_whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                abrirWhatsapp();
            }
        });

        // Starts the login screen and finishes this one so back does not return here; this handler
        // does not clear the stored token or name.
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });

        home_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), SliderMenuActivityKt.class);
                startActivity(intent);
                finish();
            }
        });
        // Profile is opened without finish(), so back returns to this screen, unlike the other
        // three bar buttons.
        config.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), PerfilActivity.class);
                startActivity(intent);
            }
        });

        // Tapping contact while already here starts a fresh copy of this screen and finishes the
        // current one, so the greeting is read again from preferences.
        contacto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), ContactoMainActivity.class);
                startActivity(intent);
                finish();
            }
        });
        fullScreencall();
    }

    /**
     * Both contact rows start their screen on top of this one without finishing it, so back
     * returns here.
     */
    public void showTelefono() {
        Intent intent = new Intent(this, TelefonoActivity.class);
        startActivity(intent);

    }

    public void showSms() {
        Intent intent = new Intent(this, SmsActivity.class);
        startActivity(intent);
    }


    /**
     * Hides the navigation bar; the sticky immersive flag lets a swipe show it briefly before it
     * hides again.
     */
    public void fullScreencall() {
        View decorView = getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        decorView.setSystemUiVisibility(uiOptions);
    }

    /**
     * Uri.encode percent-escapes the message so spaces and accents survive in the query.
     * resolveActivity checks that some installed app can handle the view intent; otherwise a short
     * toast is shown instead of starting. Any exception while building or starting also ends in a
     * toast.
     */
    public void enviarMensajeWhatsApp(String message) {
        String url = "https://wa.me/+525555550100?text=" + Uri.encode(message);
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));

            // Verificar si WhatsApp está instalado antes de iniciar la actividad
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            } else {
                // WhatsApp no está instalado, se avisa al usuario
                Toast.makeText(getApplicationContext(), "WhatsApp no está instalado", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // Manejar la excepción
            Toast.makeText(getApplicationContext(), "Error al enviar el mensaje", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the WhatsApp send page with a fixed number and greeting through a plain view intent,
     * left to the system to resolve without the installed-app check used in enviarMensajeWhatsApp.
     */
    public void abrirWhatsapp() {
        String mensaje = "Hola, estoy interesado en tu seguro";
        String mensajeCompleto = URLEncoder.encode(mensaje);

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://api.whatsapp.com/send?phone=" + "5555550100" + "&text=" + mensaje));

        startActivity(intent);
    }

}
