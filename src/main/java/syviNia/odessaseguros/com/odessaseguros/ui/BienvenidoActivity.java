/*
 * Welcome screen that shows the name passed in the "nombre" intent extra. A single button leads to
 * LoginActivity and finishes this activity, so Back from the login screen does not return here.
 * fullScreencall hides the navigation bar in sticky immersive mode once the views are set up.
 */
package syviNia.odessaseguros.com.odessaseguros.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import syviNia.odessaseguros.com.odessaseguros.R;

public class BienvenidoActivity extends AppCompatActivity {

    TextView txt_nombre_usuario;
    Button btn_numero;
    public static String TAG = "LoginActivity";
    EditText editTextName;
    String nombre ="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bienvenido);

        btn_numero = findViewById(R.id.btn_llamar);

        txt_nombre_usuario = findViewById(R.id.txt_nombre_usuario);
        // Without a "nombre" extra this is null, and setText(null) leaves the label empty.
        nombre = getIntent().getStringExtra("nombre");
        txt_nombre_usuario.setText(nombre);

        btn_numero.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                irLogin();
            }
        });

        fullScreencall();
    }


    public void irLogin(){
        Intent intent = new Intent(BienvenidoActivity.this, LoginActivity.class);
        startActivity(intent);
        // Finishing here takes the welcome screen off the back stack once login opens.
        finish();
    }

    public void fullScreencall() {
        View decorView = getWindow().getDecorView();
        int uiOption = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        decorView.setSystemUiVisibility(uiOption);
    }


}
