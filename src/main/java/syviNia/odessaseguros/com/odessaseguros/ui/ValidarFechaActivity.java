package syviNia.odessaseguros.com.odessaseguros.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import syviNia.odessaseguros.com.odessaseguros.Class.AlertDialogFecha;
import syviNia.odessaseguros.com.odessaseguros.R;

/**
 * Takes the birth date after AvisoVidaMuerte. A real date whose age the product accepts (18 to 69,
 * the ages QuoteDeathFragment offers) opens AseguradorasMuerteAcitivity with that age in the "edad"
 * extra; anything else is explained in an AlertDialogFecha and the user stays here.
 */
public class ValidarFechaActivity extends AppCompatActivity {
    /**
     * Both bounds are inclusive: 18 and 69 are accepted, 17 and 70 are refused.
     */
    public static final int EDAD_MINIMA = 18;
    public static final int EDAD_MAXIMA = 69;
    EditText editTextFecha;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_validar_fecha);
        editTextFecha = findViewById(R.id.edit_text_fecha_nacimiento);
        findViewById(R.id.btn_validar_fecha).setOnClickListener(v -> validarFecha());
    }

    private void validarFecha() {
        // Not lenient, so a day or month out of range (31/02/1990) is rejected instead of rolled
        // over.
        SimpleDateFormat formato = new SimpleDateFormat("dd/MM/yyyy", new Locale("es", "MX"));
        formato.setLenient(false);
        Calendar nacimiento = Calendar.getInstance();
        try {
            // Surrounding spaces are trimmed before parsing; the parsed date is at midnight.
            nacimiento.setTime(formato.parse(editTextFecha.getText().toString().trim()));
        } catch (ParseException e) {
            new AlertDialogFecha(this, "Escribe tu fecha de nacimiento como dd/mm/aaaa").show();
            return;
        }
        Calendar hoy = Calendar.getInstance();
        // Example: born 15/08/1990, today 10/03/2025. 2025 − 1990 = 35, but 15/08/2025 is still
        // ahead, so the age is 34.
        int edad = hoy.get(Calendar.YEAR) - nacimiento.get(Calendar.YEAR);
        // One year less while this year's birthday is still to come.
        nacimiento.add(Calendar.YEAR, edad);
        // On the birthday itself the shifted date is midnight, which is before now, so the new age
        // counts. A 29 February birth is moved to 28 February in other years, so it counts from
        // that day. A future date gives 0 or less and is refused below.
        if (nacimiento.after(hoy)) {
            edad--;
        }
        if (edad < EDAD_MINIMA || edad > EDAD_MAXIMA) {
            new AlertDialogFecha(this, "Para contratar este seguro debes tener entre " + EDAD_MINIMA
                    + " y " + EDAD_MAXIMA + " a\u00f1os").show();
            return;
        }
        Intent intent = new Intent(this, AseguradorasMuerteAcitivity.class);
        // Every extra received is passed on; "edad" is put afterwards, so it replaces any incoming
        // value.
        intent.putExtras(getIntent());
        intent.putExtra("edad", String.valueOf(edad));
        startActivity(intent);
        // Not finished, so back returns here with the date still typed.
        overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
