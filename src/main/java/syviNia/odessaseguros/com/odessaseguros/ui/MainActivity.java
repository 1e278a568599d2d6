package syviNia.odessaseguros.com.odessaseguros.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import syviNia.odessaseguros.com.odessaseguros.R;

/**
 * Screen shown before login when no user is remembered: leads to login or to sign-up.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Neither button finishes this screen, so back from login or sign-up returns here.
        findViewById(R.id.btn_iniciar_sesion).setOnClickListener(v -> startActivity(new Intent(this, LoginActivity.class)));
        findViewById(R.id.btn_registrarme).setOnClickListener(v -> startActivity(new Intent(this, MiembroActivity.class)));
    }
}
