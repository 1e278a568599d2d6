/*
 * Shows the profile menu, greets the user by the first word of the stored name, and opens the
 * profile-data or password-change screen when their rows are tapped. The header icons lead to the
 * main menu, a new profile screen and the contact screen, and the back icon runs the inherited
 * back handling. All setup happens in onCreate, which ends by hiding the navigation bar.
 */
package syviNia.odessaseguros.com.odessaseguros.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import syviNia.odessaseguros.com.odessaseguros.R;

public class PerfilActivity extends AppCompatActivity {

    private Button btn_registro, btn_login;

    String usern, username, token;
    SharedPreferences preferencesSettings,  preferenceCp;
    SharedPreferences.Editor editor, editorCp;

    ImageView btn_atras, logout, config, home_btn, contacto;

    TextView txt_user_name;

    public static String TAG = "LoginActivity";

    LinearLayout ly_perfil, ly_password;

    Boolean backFlag = false;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_perfil);

        btn_atras = (ImageView) findViewById(R.id.btn_atras);
        ly_perfil= (LinearLayout) findViewById(R.id.ly_perfil);
        ly_password = (LinearLayout) findViewById(R.id.ly_password);

        logout = findViewById(R.id.logout);
        home_btn = findViewById(R.id.home_btn);
        config = findViewById(R.id.config);
        contacto = findViewById(R.id.contacto);
        txt_user_name = findViewById(R.id.txt_user_name);

        preferencesSettings = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
        editor = preferencesSettings.edit();

        token = preferencesSettings.getString("token", "token");
        try {
            username = preferencesSettings.getString("name", "");
            // Keeps only the first word: a stored "A B" shows "A!", and an empty name shows "!".
            // If reading fails, the text keeps its layout value.
            usern= username.split(" ")[0];
            txt_user_name.setText(usern+"!");
        }catch (Exception e){
            e.printStackTrace();
        }

        ly_perfil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), DatosPerfilActivity.class);
                startActivity(intent);
            }
        });

        ly_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), CambiarPasswordActivity.class);
                startActivity(intent);
            }
        });

        btn_atras.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Called from the anonymous listener, so the outer activity's super has to be
                // named. This activity does not override onBackPressed, so this acts the same as
                // pressing Back.
                PerfilActivity.super.onBackPressed();
            }
        });

        home_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent loginActivity = new Intent(getApplicationContext(), SliderMenuActivityKt.class);
                startActivity(loginActivity);
            }
        });

        config.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts a new profile screen on top of this one, even though this screen already
                // is the profile screen.
                Intent intent = new Intent(getApplicationContext(), PerfilActivity.class);
                startActivity(intent);

            }
        });

        contacto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), ContactoMainActivity.class);
                startActivity(intent);
            }
        });


        fullScreencall();
    }

    /**
     * Hides the navigation bar in sticky immersive mode: a swipe shows it briefly, then it hides
     * again on its own.
     */
    public void fullScreencall() {
        View decorView = getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        decorView.setSystemUiVisibility(uiOptions);
    }

}
