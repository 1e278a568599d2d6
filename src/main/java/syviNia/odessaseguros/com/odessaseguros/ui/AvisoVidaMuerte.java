/*
 * Shows a confirmation notice before a quote flow, greeting the user by the first word of the name
 * kept in the "MisPreferencias" preferences. onCreate reads the "lifeAndDeath" intent extra to
 * pick the header image. It ties the continue button's enabled state and background to the
 * confirmation checkbox. next() opens ValidarFechaActivity only when the box is checked and
 * otherwise shows a toast asking the user to confirm residence. The header icons open the login,
 * home, profile and contact screens, and attachBaseContext wraps the context with ViewPump before
 * any view is inflated.
 */
package syviNia.odessaseguros.com.odessaseguros.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import syviNia.odessaseguros.com.odessaseguros.Class.MyCustomToast;
import syviNia.odessaseguros.com.odessaseguros.R;

public class AvisoVidaMuerte extends AppCompatActivity {
    SharedPreferences preferencesSettings;
    SharedPreferences.Editor prferenceEditor;
    ImageView config,logout,contacto,home_btn, img;
    CheckBox confirm;
    /**
     * Stays 0 unless a fresh launch supplies the "lifeAndDeath" extra; a recreated instance is
     * built with savedInstanceState set and never reads it.
     */
    int typePolice;
    Button btnContinuar;
    String token = "";
    String username = "", usern = "";
    TextView txt_user_name;

    SharedPreferences.Editor editor;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aviso_vida_muerte);

        confirm = (CheckBox) findViewById(R.id.checkbox_confirmacion);
        img = (ImageView) findViewById(R.id.img_date);

        txt_user_name = findViewById(R.id.txt_user_name);

        preferencesSettings = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
        editor =preferencesSettings.edit();
        token=preferencesSettings.getString("token", "");
        try {
                username = preferencesSettings.getString("name", "");
                // Keeps only the text before the first space, e.g. "Ana Lopez" shows "Ana!" and an
                // empty name shows "!"; a name of only spaces splits into an empty array, so index
                // 0 throws and the catch shows " !".
                usern = username.split(" ")[0];
                txt_user_name.setText(usern + "!");
        } catch (Exception ex) {
            ex.printStackTrace();
            txt_user_name.setText(" !");
        }

        logout = findViewById(R.id.logout);
        home_btn = findViewById(R.id.home_btn);
        config = findViewById(R.id.config);
        contacto = findViewById(R.id.contacto);


        // Extras are read only on first creation, so after a configuration change typePolice keeps
        // its default of 0.
        if(savedInstanceState == null){
            Bundle extras = getIntent().getExtras();
            if(extras != null){
                // A missing key yields 0, which matches no case below and leaves the layout's own
                // image in place.
                typePolice=extras.getInt("lifeAndDeath",0);
            }
        } 

        btnContinuar = (Button) findViewById(R.id.btn_continuar_aviso);
        Log.e("TEST", String.valueOf(typePolice));
        // Values 1 and 2 both load the same drawable; any other value keeps the layout image.
        switch(typePolice){
            case 1:
                img.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.icono_vida_cotizar));
                break;
            case 2:
                img.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.icono_vida_cotizar));               
                break;
        }

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button is only refreshed when the checkbox is clicked, so its starting
                // enabled state and look come from the layout.
                if(confirm.isChecked()) {
                    btnContinuar.setEnabled(true);
                    btnContinuar.setBackgroundResource(R.drawable.back_boton_activo);
                }
                else{
                    btnContinuar.setEnabled(false);
                    btnContinuar.setBackgroundResource(R.drawable.backgroun_buton_disable);
                }
            }
        });

        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent logoutApp = new Intent(getApplicationContext(), LoginActivity.class);
                startActivity(logoutApp);
                // Finishing removes this screen from the back stack, so Back from the login screen
                // does not return here.
                finish();
            }
        });

        home_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent homeApp = new Intent(getApplicationContext(), SliderMenuActivityKt.class);
                startActivity(homeApp);
                finish();
            }
        });

        config.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent configApp = new Intent(getApplicationContext(), PerfilActivity.class);
                // This handler does not call finish(), so Back from the profile screen returns to
                // this notice.
                startActivity(configApp);
            }
        });

        contacto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent contactoApp = new Intent(getApplicationContext(), ContactoMainActivity.class);
                startActivity(contactoApp);
                finish();
            }
        });
        fullScreencall();
    }

    public void fullScreencall() {
        View decorView = getWindow().getDecorView();
        // HIDE_NAVIGATION with IMMERSIVE_STICKY lets a swipe reveal the navigation bar briefly and
        // hides it again afterwards.
        int uiOption = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        decorView.setSystemUiVisibility(uiOption);
    }

    private void regresar() {
        Intent intentH = new Intent(this, SliderMenuActivityKt.class);
        startActivity(intentH);
        // Replaces the default transition with the right_in/right_out slide animations for the
        // move to the home screen.
        overridePendingTransition(R.anim.right_in, R.anim.right_out);

    }

    /**
     * Continua a la siguiente interfaz si se confirmo la residencia.
     */
    public void next(View v){
        // The check is repeated here because next() is public and can run whatever state the
        // button is in.
        if(confirm.isChecked()){
            Intent intent = new Intent(getApplicationContext(), ValidarFechaActivity.class);
            startActivity(intent);
        }else{
            MyCustomToast mToast = new MyCustomToast(AvisoVidaMuerte.this, 1);
            mToast.setGravity(Gravity.CENTER,0, 0);
            mToast.show("Favor de indicar que el pais de residencia es México");
        }

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping must happen in attachBaseContext, before setContentView, so that every view
        // this activity inflates passes through ViewPump.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    public void regresarMenu(View view) {
        // Calls the superclass back handling directly, giving the same result as the system Back
        // key.
        super.onBackPressed();
    }
}
