/*
 * Shows a call screen that greets the stored user by first name and, when the call button is
 * tapped, opens the phone dialer with a fixed number already filled in. It reads the name and
 * token from the "MisPreferencias" preferences. Its back, logout, home, profile and contact
 * buttons navigate the same way as on the message screen. Hiding the navigation bar is the last
 * step of onCreate.
 */
package syviNia.odessaseguros.com.odessaseguros.ui;

import android.content.Context;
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

import androidx.appcompat.app.AppCompatActivity;

import syviNia.odessaseguros.com.odessaseguros.R;

import org.json.JSONObject;

public class TelefonoActivity extends AppCompatActivity {

    JSONObject body;
    String token="";
    String username="";
    String usern="";
    EditText editTextName;
    private Button btn_login;
    private Button btn_registro;
    SharedPreferences.Editor prferenceEditor;
    SharedPreferences.Editor editor;
    SharedPreferences preferencesSettings;
    TextView txt_user_name;
    ImageView btn_borrar,btn_atras;
    Button btn_llamar;
    public static String TAG = LoginActivity.class.getSimpleName();
    LinearLayout ly_sms,ly_tel,ly_whatsapp;
    ImageView btn0,btn1,btn2,btn3,btn4,btn5,btn6,btn7,btn8,btn9;
    Button btn_numero,btn_numero_dis;
    ImageView home_btn,config,contacto,logout;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_telefono);

        btn_atras = (ImageView) findViewById(R.id.btn_atras);
        txt_user_name = (TextView) findViewById(R.id.txt_user_name);
        btn_llamar = (Button) findViewById(R.id.btn_llamar);
        home_btn = (ImageView)findViewById(R.id.home_btn);
        contacto = (ImageView)findViewById(R.id.contacto);
        config = (ImageView)findViewById(R.id.config);
        logout = (ImageView)findViewById(R.id.logout);
        preferencesSettings = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
        editor = preferencesSettings.edit();
        // Read here but not passed to anything in this screen.
        token = preferencesSettings.getString("token","");

        // "Ana Ruiz" shows "Ana!", and an empty name shows "!"; if anything here throws, the
        // greeting falls back to " !".
        try {
            username = preferencesSettings.getString("name", "");
            String [] arrOfStr = username.split(" ");
            usern= arrOfStr[0];
            txt_user_name.setText(usern+"!");
        }catch (Exception e){
            txt_user_name.setText(" !");
            e.printStackTrace();
        }



        btn_atras.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
               // Acts as the system back action, which by default finishes this screen.
               onBackPressed();


            }
        });

        btn_llamar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
               // The number is fixed in the code, not loaded from stored data or a server.
               String telefono = "5550000000";
                // ACTION_DIAL only fills in the dialer; the user still has to press call there, so
                // no call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + telefono));
                startActivity(intent);
            }
        });


        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {

                // Opens the login screen and finishes this one without changing stored
                // preferences.
                Intent intent = new Intent(getApplicationContext() , LoginActivity.class);
                startActivity(intent);
                finish();

            }
        });

        home_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // Opens the screen without finishing this one, so back returns here; profile and
                // contact work the same way.
                Intent intent = new Intent(getApplicationContext() , SliderMenuActivityKt.class);
                startActivity(intent);

            }
        });

        config.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent(getApplicationContext() , PerfilActivity.class);
                startActivity(intent);

            }
        });

        contacto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {

                Intent intent = new Intent(getApplicationContext() , ContactoMainActivity.class);
                startActivity(intent);

            }
        });

        fullScreencall();

    }

    /**
     * Sticky immersive mode: the navigation bar returns briefly after a swipe, then hides again.
     */
    public void fullScreencall() {
        View decorView = getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        decorView.setSystemUiVisibility(uiOptions);
    }
}
