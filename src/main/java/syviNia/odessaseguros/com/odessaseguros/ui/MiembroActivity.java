/*
 * Runs a member sign-up screen that collects a first name, two surnames, an email and a password
 * twice, and capitalizes the name fields as the user types. Tapping the enabled register button
 * checks the passwords against each other and a strength pattern, requires the first name,
 * paternal surname and email, and requires the privacy box to be ticked. It then builds a JSON
 * body in crearCampos and posts it in sendRegister. On success, requestLogin signs in with the
 * same email and password, keeps the returned token and profile values in static fields, and opens
 * the phone verification screen. Instance fields filled by the click handler carry the form data
 * through these asynchronous steps.
 */
package syviNia.odessaseguros.com.odessaseguros.ui;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import syviNia.odessaseguros.com.odessaseguros.Class.GlobalClass;
import syviNia.odessaseguros.com.odessaseguros.Class.MyCustomToast;
import syviNia.odessaseguros.com.odessaseguros.R;

import org.json.JSONException;
import org.json.JSONObject;

public class MiembroActivity extends AppCompatActivity {
    public static String TAG = "MiembroActivity";
    public static final String NAMEPREFERENCES = "MisPreferencias";
    public static final String KEYUSER = "user";
    public static final String KEYPASSWORD = "password";
    public static final String KEYTOKEN = "token";
    public static final String KEYUSERNAME = "username";
    public static final String KEYNAME = "name";
    public static final String KEYCOUNTFRAGMENT = "count";
    public static final String KEYCOUNTSUBFRAGMENT = "countfragment";
    public static final String KEYNAMETEMPORAL = "namet";
    public static final String KEYORDENID = "ordenID";
    public static final String KEYNOMBRE = "name";
    public static final String KEYAPELLIDOP = "apellidop";
    public static final String KEYAPELLIDOM = "apellidom";
    public static final String KEYAVATAR = "avatar";
    public static final String KEYCOTIZADORES = "cotizadores";
    private static final String FUENTE = "APP MOVIL";
    public static final String KEYIDLIFEFUNERAL = "idvidafuneral";
    public static final String KEYPLANIDLIFEFUNERAL = "planidvidafuneral";
    public static final String KEYEDADVIDAFUNERAL = "edadvidafuneral";
    public static final String INTENTCOTIZACAR = "car";
    /**
     * Static, so these values outlive this activity instance and are shared by every instance:
     * requestLogin writes them from the login reply, and sendRegister reads TOKEN as its "token"
     * header.
     */
    private static String TOKEN;
    private static String USERNAME;
    private static String NAME;
    private static String COTIZADORES;
    private static String AVATAR;
    private static String NAMETEMP;
    /**
     * Form values copied from the inputs by the register click handler; crearCampos,
     * goToValidatePhone and the request callbacks read them later, so they must be set before any
     * request is sent.
     */
    String pwd;
    String pwd2;
    String nombre;
    String materno;
    String paterno;
    String correo;
    String empresa;
    String fecha;
    String afiliado;
    String maternoUper;
    String paternoUper;
    String nombreUper;
    String probando;
    String userId;
    /**
     * Requires at least one digit, one lowercase letter, one of @#$%^&+=. and no whitespace, with
     * a length of 11 or more; for example "clave.12345" (11 characters) matches, while
     * "Clave12345" fails because it has only 10 characters and no symbol.
     */
    String pswdpattern = "(?=.*[0-9])(?=.*[a-z])" + "(?=.*[@#$%^&+=.])" + "(?=\\S+$).{11,}";
    Pattern pattern = Pattern.compile(pswdpattern);
    /**
     * dialog reads "Iniciando sesión" and is closed by showError and showErrorRegistro; dialogR
     * reads "Registrando" and covers the registration request until either of its callbacks closes
     * it.
     */
    ProgressDialog dialog = null, dialogR = null;
    /**
     * Built by crearCampos and read lazily by sendRegister's getBody, so it must be filled before
     * that request is queued.
     */
    JSONObject body;
    Button btn_registro, btn_registro_dis;
    ImageView btn_atras;
    EditText editNombre, editPaterno, editMaterno, editcorreo, editpwd, editpwd2;
    CheckBox privacidad;
    TextView avisoPriv, terminos_condiciones, txt_texto;
    SharedPreferences preferencesSettings;
    /**
     * Taken from the private "MisPreferencias" store; requestLogin stages the temporary name into
     * this editor.
     */
    SharedPreferences.Editor prferenceEditor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_miembro);
        dialog = new ProgressDialog(this);
        btn_registro = findViewById(R.id.btn_registro);
        btn_registro_dis = findViewById(R.id.btn_registro_dis);
        btn_atras = findViewById(R.id.btn_atras);
        editNombre = findViewById(R.id.editTextName);
        editPaterno = findViewById(R.id.editTextApellidoPaterno);
        editMaterno = findViewById(R.id.editTextApellidoMaterno);
        editpwd = findViewById(R.id.editTextContrasena);
        editpwd2 = findViewById(R.id.editTextContrasena2);
        editcorreo = findViewById(R.id.editTextEmail);
        privacidad = findViewById(R.id.checkbox_acepto);
        avisoPriv = findViewById(R.id.aviso);
        terminos_condiciones = findViewById(R.id.terminos_condiciones);

        // Both dialogs are indeterminate and cannot be cancelled, so the user cannot close them by
        // hand while a network call is pending.
        dialog = new ProgressDialog(this);
        dialog.setMessage("Iniciando sesión");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialogR = new ProgressDialog(this);
        dialogR.setMessage("Registrando");
        dialogR.setIndeterminate(true);
        dialogR.setCancelable(false);
        preferencesSettings = getSharedPreferences(NAMEPREFERENCES, Context.MODE_PRIVATE);

        // ACTION_VIEW hands the privacy notice address to whatever app handles web links, so this
        // screen stays in the back stack underneath it.
        avisoPriv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("https://www.aseguradora-ejemplo.example/aviso-de-privacidad.php"));
                startActivity(i);
            }
        });

        // The terms link is a PDF whose path is percent-encoded, so the spaces and accented
        // letters in the file name reach the viewer intact.
        terminos_condiciones.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("https://cdn.aseguradora-ejemplo.example/terminosycondiciones/T%C3%A9rminos%20y%20Condiciones" +
                        "%20Referenciados%20v%201.0.pdf"));
                startActivity(i);
            }
        });

        prferenceEditor = preferencesSettings.edit();
        // Capitalizes the first letter of the last word as the user types, leaving earlier words
        // as they are: "juan c" becomes "juan C", a single word "ana" becomes "Ana", and text
        // ending in a space is left unchanged.
        TextWatcher inputTextWatcherNombre = new TextWatcher() {
            int mStart = 0;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Records the cursor position just after the inserted characters; typing one
                // character at index 3 gives start 3 and count 1, so mStart is 4.
                mStart = start + count;
            }

            @Override
            public void afterTextChanged(Editable s) {
                String texto = s.toString();
                String inicio = "";

                if (texto.length() >= 1) {
                    // A single character, or text with no space, takes the else branch and has its
                    // first character uppercased; substring(0, 1) is valid there because the
                    // length is at least 1.
                    if (texto.length() > 1 && texto.contains(" ")) {
                        //SACA EL LAST STRING
                        inicio = texto.substring(0, texto.lastIndexOf(" ") + 1);
                        // When the last character is a space, inicio covers the whole text and
                        // there is no last word to capitalize, which also avoids calling substring
                        // on an empty word.
                        if (inicio.length() == texto.length()) {
                            texto = inicio;
                        } else {
                            String ultimaPalabra = texto.substring(texto.lastIndexOf(" ") + 1);
                            // In this branch the last word is never empty, because the text does
                            // not end in a space, so taking its first character cannot fail.
                            ultimaPalabra = ultimaPalabra.substring(0, 1).toUpperCase() + ultimaPalabra.substring(1);
                            texto = inicio + ultimaPalabra;
                        }
                    } else {
                        //UPPERCASE PRIMERA LETRA
                        texto = texto.substring(0, 1).toUpperCase() + texto.substring(1);
                    }
                }

                // setText re-enters this same watcher; on the second pass the computed text equals
                // the field's contents, so this check stops it from rewriting the field again.
                if (!texto.equals(editNombre.getText().toString())) {
                    //RESTAURA EL CURSOR DESPUES DEL SETTEXT
                    editNombre.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            editNombre.setSelection(mStart);
                            editNombre.removeTextChangedListener(this);

                        }
                    });
                    //ASIGNAR NEW SETTEXT
                    editNombre.setText(texto);
                }
            }
        };

        // Same capitalization and cursor handling as the first-name watcher, applied to the
        // paternal surname field.
        TextWatcher textWatcherPaterno = new TextWatcher() {
            int mStart = 0;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mStart = start + count;
            }

            @Override
            public void afterTextChanged(Editable s) {
                String texto = s.toString();
                String inicio = "";

                if (texto.length() >= 1) {
                    if (texto.length() > 1 && texto.contains(" ")) {
                        //SACA EL LAST STRING
                        inicio = texto.substring(0, texto.lastIndexOf(" ") + 1);
                        if (inicio.length() == texto.length()) {
                            texto = inicio;
                        } else {
                            String ultimaPalabra = texto.substring(texto.lastIndexOf(" ") + 1);
                            ultimaPalabra = ultimaPalabra.substring(0, 1).toUpperCase() + ultimaPalabra.substring(1);
                            texto = inicio + ultimaPalabra;
                        }
                    } else {
                        //UPPERCASE PRIMERA LETRA
                        texto = texto.substring(0, 1).toUpperCase() + texto.substring(1);
                    }
                }

                if (!texto.equals(editPaterno.getText().toString())) {
                    //RESTAURA EL CURSOR DESPUES DEL SETTEXT
                    editPaterno.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            editPaterno.setSelection(mStart);
                            editPaterno.removeTextChangedListener(this);

                        }
                    });
                    //ASIGNAR NEW SETTEXT
                    editPaterno.setText(texto);
                }
            }
        };

        // Same capitalization and cursor handling as the first-name watcher, applied to the
        // maternal surname field.
        TextWatcher textWatcherMaterno = new TextWatcher() {
            int mStart = 0;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mStart = start + count;
            }

            @Override
            public void afterTextChanged(Editable s) {
                String texto = s.toString();
                String inicio = "";

                if (texto.length() >= 1) {
                    if (texto.length() > 1 && texto.contains(" ")) {
                        //SACA EL LAST STRING
                        inicio = texto.substring(0, texto.lastIndexOf(" ") + 1);
                        if (inicio.length() == texto.length()) {
                            texto = inicio;
                        } else {
                            String ultimaPalabra = texto.substring(texto.lastIndexOf(" ") + 1);
                            ultimaPalabra = ultimaPalabra.substring(0, 1).toUpperCase() + ultimaPalabra.substring(1);
                            texto = inicio + ultimaPalabra;
                        }
                    } else {
                        //UPPERCASE PRIMERA LETRA
                        texto = texto.substring(0, 1).toUpperCase() + texto.substring(1);
                    }
                }

                if (!texto.equals(editMaterno.getText().toString())) {
                    //RESTAURA EL CURSOR DESPUES DEL SETTEXT
                    editMaterno.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            editMaterno.setSelection(mStart);
                            editMaterno.removeTextChangedListener(this);

                        }
                    });
                    //ASIGNAR NEW SETTEXT
                    editMaterno.setText(texto);
                }
            }
        };

        editPaterno.addTextChangedListener(textWatcherPaterno);
        editNombre.addTextChangedListener(inputTextWatcherNombre);
        editMaterno.addTextChangedListener(textWatcherMaterno);

        // Checks run in a fixed order: matching passwords, then the strength pattern, then
        // required fields, then the privacy box. Only when all of them pass does crearCampos send
        // the request.
        btn_registro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwd = editpwd.getText().toString().trim();
                pwd2 = editpwd2.getText().toString().trim();
                if (pwd.equals(pwd2)) {
                    // The pattern is tested on the trimmed password, so leading or trailing spaces
                    // typed by the user are dropped before the check and before the value is sent.
                    if (pattern.matcher(pwd).matches()) {
                        nombre = editNombre.getText().toString().trim();
                        paterno = editPaterno.getText().toString().trim();
                        materno = editMaterno.getText().toString().trim();
                        fecha = "";
                        empresa = "";
                        afiliado = "false";
                        correo = editcorreo.getText().toString().trim();
                        // The maternal surname is not required and may be sent as an empty string.
                        if (nombre.equals("") || paterno.equals("") || correo.equals("") || pwd.equals("") || pwd2.equals
                                ("")) {
                            MyCustomToast toast = new MyCustomToast(getApplicationContext(), Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show(getResources().getString(R.string.error_fields_null));
                            Log.e("validacion", "entra if");
                            dialog.dismiss();

                        } else {
                            if (pwd.equals(pwd2)) {
                                // Registration proceeds only with the privacy box ticked;
                                // otherwise a toast asks the user to accept the terms.
                                if (privacidad.isChecked()) {
                                    crearCampos(correo, pwd);
                                } else {
                                    MyCustomToast toast = new MyCustomToast(getApplicationContext(), Toast
                                            .LENGTH_LONG);
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.show("Acepta los terminos y condiciones.");
                                    Log.e("validacion", "entra if");
                                    dialog.dismiss();
                                }
                            } else {
                                MyCustomToast toast = new MyCustomToast(getApplicationContext(), Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show("Los campos de contraseña no coinciden verificalo porfavor.");
                                Log.e("validacion", "entra if");
                                dialog.dismiss();
                            }
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "Contraseña invalida", Toast.LENGTH_SHORT).show();
                        editpwd.requestFocus();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Las contraseñas no coinciden", Toast.LENGTH_SHORT).show();
                    editpwd2.requestFocus();
                }
            }
        });

        // Swaps the real register button with its disabled copy, so the clickable button is
        // visible only while the privacy box is ticked.
        privacidad.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {

                    btn_registro.setVisibility(View.VISIBLE);
                    btn_registro_dis.setVisibility(View.GONE);
                } else {
                    btn_registro.setVisibility(View.GONE);
                    btn_registro_dis.setVisibility(View.VISIBLE);
                }
            }
        });

        btn_atras.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Calls the superclass back handling directly, so any onBackPressed override in
                // this class would be bypassed.
                MiembroActivity.super.onBackPressed();
            }
        });
    }

    private void edit(CharSequence s) {


        nombreUper = firsLetterUppercase(s.toString());
        Log.e("nombreUper", nombreUper);
        editNombre.setText(nombreUper);
    }

    private String firsLetterUppercase(String capitalizeString) {
        String[] arr = capitalizeString.split(" ");
        String output = "";
        for (String str : arr) {
            output += str.substring(0, 1).toUpperCase() + str.substring(1, str.length()).toLowerCase() + " ";
        }
        Log.e("probandoupercase", output);
        return output.trim();
    }

    private void requestRegistro(final String user, final String pass) {
        final JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("nombre", nombre);
            jsonObj.put("paterno", paterno);
            jsonObj.put("materno", materno);
            jsonObj.put("fecha", fecha);
            jsonObj.put("empresa", empresa);
            jsonObj.put("afiliado", false);
            jsonObj.put("pwd", pwd);
            jsonObj.put("pwd2", pwd2);
            jsonObj.put("correo", correo);
            jsonObj.put("fuente", FUENTE);

            dialogR.show();

        } catch (JSONException e) {
            e.printStackTrace();
        }

        StringRequest jsonObjectRequest = new StringRequest(Request.Method.POST, "https://api.aseguradora-ejemplo.example" +
                "/Affiliate/User/Add", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("response", response.toString());
                dialogR.dismiss();
                dialog.show();
                requestLogin(user, pass);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialogR.dismiss();
                showErrorRegistro();
                Log.e("Error", error.toString());
            }
        }) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                return jsonObj.toString().getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }

            @Override
            protected String getParamsEncoding() {
                return "utf-8";
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/json");
                params.put("token", TOKEN);
                return params;
            }
        };
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        GlobalClass.getInstance().addToRequestQueue(jsonObjectRequest, "MiembroACtivity");
    }

    /**
     * Builds the registration JSON from the fields set by the click handler, shows the
     * "Registrando" dialog and queues sendRegister; user and pass are the email and password,
     * passed through for the login that follows.
     */
    private void crearCampos(final String user, final String pass) {
        body = new JSONObject();
        try {
            body.put("nombre", nombre);
            body.put("paterno", paterno);
            body.put("materno", materno);
            body.put("fecha", fecha);
            body.put("empresa", empresa);
            // afiliado is sent as the JSON boolean false, not the string held in the afiliado
            // field.
            body.put("afiliado", false);
            body.put("pwd", pwd);
            body.put("pwd2", pwd2);
            body.put("correo", correo.trim());
            // fuente identifies the request as coming from the mobile app through the FUENTE
            // constant.
            body.put("fuente", FUENTE);
            dialogR.show();

        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendRegister(user, pass);
    }

    private void sendRegister(final String user, final String pass) {
        // No JSON object is given to the constructor; the payload comes from the overridden
        // getBody, which serializes the shared body field when Volley sends the request.
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, "https" +
                "://api.aseguradora-ejemplo.example" + "/Affiliate/User/Add", null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("response ", response.toString());
                dialogR.dismiss();
                try {
                    // The login request is queued before NombreCompleto is read, so a reply
                    // without that key still triggers the login; the missing key only raises a
                    // JSONException that is printed.
                    requestLogin(user, pass);
                    response.getString("NombreCompleto");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Closes the registration dialog here, because showErrorRegistro only closes the
                // login dialog.
                dialogR.dismiss();
                showErrorRegistro();
                Log.e("Error", error.toString());
            }
        }) {
            @Override
            public byte[] getBody() {
                try {
                    // Encodes with Volley's parameter encoding, UTF-8 unless overridden, so
                    // accented names reach the server correctly; returning null if the encoding is
                    // unsupported leaves the request without a body.
                    return body.toString().getBytes(getParamsEncoding());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                params.put("Content-Type", "application/json; charset=utf-8");
                // The token header carries whatever the static TOKEN holds at send time, which is
                // the value from the most recent successful requestLogin in this process.
                params.put("token", TOKEN);
                return params;
            }

            @Override
            public int getMethod() {
                return Method.POST;
            }
        };

        // A 90-second timeout with one retry and a backoff multiplier of 1.0, so the retry also
        // waits 90 seconds.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(90000, 1, 1.0f));
        GlobalClass.getInstance().addToRequestQueue(jsObjRequest, TAG);

    }

    /**
     * Passes the registration data, including the password, and the userId from the login reply to
     * the phone verification screen; it depends on requestLogin having set userId first.
     */
    public void goToValidatePhone() {
        Intent intent = new Intent(getApplicationContext(), VerificarNumeroActivity.class);
        intent.putExtra("nombre", nombre);
        intent.putExtra("paterno", paterno);
        intent.putExtra("materno", materno);
        intent.putExtra("password", pwd);
        intent.putExtra("correo", correo);
        intent.putExtra("idUsuario", userId);
        startActivity(intent);
    }

    /**
     * Posts a "registration successful" notification whose tap, or its single action button, opens
     * the menu activity with extras notificationID 1 and car 0.
     */
    protected void displayNotification() {
        Intent i = new Intent(this, SliderMenuActivityKt.class);

        i.putExtra("notificationID", 1);
        i.putExtra(INTENTCOTIZACAR, 0);

        // FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent with
        // request code 0, and FLAG_IMMUTABLE stops the receiver from changing them.
        PendingIntent intent = PendingIntent.getActivity(this, 0, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // Builds a notification and issues it
        String NOTIFICATION_CHANNEL_ID = "c1";
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);


        // Notification channels exist only from API 26 (Android 8.0); on older versions the
        // channel id given to the builder is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel
                    (NOTIFICATION_CHANNEL_ID, "ASEGURADORA",
                            NotificationManager.IMPORTANCE_HIGH);

            notificationChannel.setShowBadge(false);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        NotificationCompat.BigTextStyle text = new NotificationCompat.BigTextStyle();
        text.bigText("Has realizado Correctamente el registro, revisa tu correo.");

        // The vibration pattern alternates waiting and vibrating: wait 100 ms, vibrate 250 ms,
        // wait 100 ms, vibrate 500 ms.
        notificationBuilder
                .setContentIntent(intent)
                .setTicker("Registro Exitoso")
                .setContentTitle("Aseguradora Ejemplo")
                .setContentText("Has realizado Correctamente el registro, revisa tu correo.")
                .setStyle(text)
                .setSmallIcon(R.drawable.notificacion_icon)
                .addAction(R.drawable.notificacion_icon, "Registro Exitoso", intent)
                .setVibrate(new long[]{100L, 250L, 100L, 500L});

        Notification notification = notificationBuilder.build();
        // The fixed id 1 means a later call replaces the earlier notification rather than adding a
        // second one.
        notificationManager.notify(1, notification);
    }

    /**
     * Signs in with the email and password just registered; user and pass come from sendRegister
     * through crearCampos.
     */
    private void requestLogin(final String user, final String pass) {

        // The login endpoint is built from the base_url string resource, so it follows whatever
        // that resource points to.
        String url = getResources().getString(R.string.base_url) + "/Accounts/Login";

        Map<String, String> params = new HashMap<String, String>();
        params.put("user", user);
        params.put("password", pass);
        params.put("source", "http://localhost:8087/#/portal/landing");

        // The credential map is turned into a JSON object and sent as the POST body, with user,
        // password and source as its keys.
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, url, new JSONObject(params), new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                try {

                    // Every key read here must be present, since getString throws on a missing
                    // key; a throw skips the remaining reads and the navigation, and shows no
                    // error to the user.
                    NAME = response.getString("Name");
                    COTIZADORES = response.getString("cotizadores");
                    AVATAR = response.getString("Avatar");
                    USERNAME = response.getString("UserName");
                    TOKEN = response.getString("token");
                    NAMETEMP = response.getString("NameTemp");

                    // The temporary name is only placed in the editor; it is written to the store
                    // only when the editor is applied or committed.
                    prferenceEditor.putString(KEYNAMETEMPORAL, NAMETEMP);
                    userId = response.getString("UsuarioID");

                    Log.e("response", NAME + COTIZADORES + AVATAR + USERNAME);
                    // Navigation needs a non-empty token; an empty token leaves the user on this
                    // screen with no message.
                    if (!TOKEN.equals("")) {
                        goToValidatePhone();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            // Network failures and non-JSON replies arrive here and are shown as the login error.
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, error.toString());
                showError();
            }
        }) {

            @Override
            protected String getParamsEncoding() {
                return "utf-8";
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };

        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(90000, 1, 1.0f));
        GlobalClass.getInstance().addToRequestQueue(jsObjRequest, TAG);

    }

    /**
     * Closes the login dialog and shows the login error text from resources, centered on the
     * screen.
     */
    private void showError() {
        dialog.dismiss();
        MyCustomToast toast = new MyCustomToast(this, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show(getResources().getString(R.string.error_login));
    }

    /**
     * Shows the registration error text from resources, centered; it closes only the login dialog,
     * so callers close dialogR themselves.
     */
    private void showErrorRegistro() {
        dialog.dismiss();
        MyCustomToast toast = new MyCustomToast(this, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show(getResources().getString(R.string.error_registro));
    }
}
