/*
 * Drives the home screen: a grid of tiles that hand off to the slider menu activity or open a web
 * page, the FAQ screen or a full-screen claim-report dialog, plus three tab labels that swap a
 * child fragment beneath the tiles. Navigation tiles record count = 1 in the private preferences
 * and pass a section number under intentID, then finish the host activity. The tab handler keeps
 * three direction counters that carry state between calls and decide the slide animation of the
 * next switch. A separate avatar path loads a camera or gallery image into bitmap, uploads a
 * resized copy with the stored token, and then shows and saves the returned avatar path.
 */
package syviNia.odessaseguros.com.odessaseguros.Fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

import syviNia.odessaseguros.com.odessaseguros.Class.AlertDialogReportarSiniestro;
import syviNia.odessaseguros.com.odessaseguros.Class.VolleyMultipartRequest;
import syviNia.odessaseguros.com.odessaseguros.Class.VolleySingleton;
import syviNia.odessaseguros.com.odessaseguros.Fragments.FragmentsChildren.ConfigurationAccountFragment;
import syviNia.odessaseguros.com.odessaseguros.Fragments.FragmentsChildren.NotificationsFragment;
import syviNia.odessaseguros.com.odessaseguros.Fragments.FragmentsChildren.PanoramaFragment;
import syviNia.odessaseguros.com.odessaseguros.R;
import syviNia.odessaseguros.com.odessaseguros.ui.SliderMenuActivityKt;
import syviNia.odessaseguros.com.odessaseguros.ui.web.FAQActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment {

public static final String TAG = "HomeFragment";
/**
 * Preference key under which the session token is read; the same key names the token argument
 * handed to the panorama tab.
 */
public static final String KEYTOKEN = "token";
/**
 * Extra telling the slider menu activity which section to open; the tiles below send 1, 2, 4 and
 * 5.
 */
public static final String INTENTID = "intentID";
/**
 * Every navigation tile in this class sends this extra as 0.
 */
public static final String INTENTCOTIZACAR = "car";
private static String APP_DIRECTORY = "MyPictureOdessa/";
/**
 * Resolved against the external storage root in optionCamera, where the directory is created on
 * the first capture if it is missing.
 */
private static String MEDIA_DIRECTORY = APP_DIRECTORY + "OdessaApp";
private ViewGroup btn, linearSeguros, linearCotizador, linearPagarSeguros,linearReportarSinientro,layout_famedic,linearRecomendar,linearFaq;
SharedPreferences.Editor editor;
SharedPreferences preferencesSettings;
String token,avatar,name;
int count = 0;
/**
 * Direction state for fragments(): 0 makes the next switch to that tab slide in from the left and
 * 1 from the right; 2, which only the panorama and notifications counters reach, sets no
 * animation.
 */
public int transition_fragment_panorama = 0;
public int transition_fragment_notifications = 0;
public int transition_fragment_account = 0;
private final int SELECT_PICTURE = 100;
/**
 * Request code for the camera capture started in optionCamera and matched in onActivityResult.
 */
private final int PHOTO_CODE = 200;
/**
 * Absolute path of the pending camera capture; it is set before the camera starts and read again
 * when the result arrives, so it must hold until then.
 */
private String mPath;
Intent intent;
Button btnUpdate,btnCancel;
/**
 * Request code for the gallery chooser; its result is decoded through the content resolver.
 */
private final int PICK_IMAGE_REQUEST = 1;
/**
 * Set to true once a new avatar bitmap is shown, whether it came from the camera or the gallery.
 */
Boolean imageCheckChange = false;
/**
 * bitmap holds the full-size picked image; bit holds the resized copy that uploadImage sends.
 */
Bitmap bitmap,bitmapRes,bit;
Context context,myContext;
Context contextresourse;
static CircleImageView imageAvatar;
static TextView txtNotifications;
/**
 * The tab labels are static and reassigned in every onCreateView, so they point at the most
 * recently inflated layout; cambiar recolours them.
 */
static TextView txtPanorama;
static TextView txtAccount;
private ViewGroup linear_buttons_cancel_update;
/**
 * Raised by cambiar when the notifications label is highlighted.
 */
public  Boolean changeanimationpanorama = false;
public  Boolean onlyonetime = true;
/**
 * Raised by forceenter and logged in onResume.
 */
Boolean status = false;
Fragment fragment = null;
static TextView txtUserName;





@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // Every preference read and write in this class goes to this private file; the editor is
        // created once and shared by all the click handlers.
        preferencesSettings = getActivity().getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
        editor = preferencesSettings.edit();
        // Empty string when no token is stored; that value is then sent as the upload header and
        // as the tab argument.
        token = preferencesSettings.getString(KEYTOKEN,"");
        linearCotizador = view.findViewById(R.id.linear_cotizador);
        linearCotizador.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
        // Each navigation tile writes count = 1 with a synchronous commit before leaving, so the
        // value is on disk before the activity finishes.
        editor.putInt("count",1);
        editor.commit();
        Intent intent = new Intent(getActivity().getApplicationContext(), SliderMenuActivityKt.class);
        intent.putExtra(INTENTID,1);
        intent.putExtra(INTENTCOTIZACAR,0);
        startActivity(intent);
        // Finishing the host removes it from the back stack, so Back from the slider menu does not
        // return here.
        getActivity().finish();
        }
        });
        linearSeguros = view.findViewById(R.id.layout_seguros);
        linearSeguros.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
        editor.putInt("count",1);
        editor.commit();
        Intent in = new Intent(getActivity().getApplicationContext(), SliderMenuActivityKt.class);
        in.putExtra(INTENTID,2);
        in.putExtra(INTENTCOTIZACAR,0);
        startActivity(in);
        getActivity().finish();
        }
        });
        // Tile that opens section 4 of the slider menu.
        btn = view.findViewById(R.id.layout_recomendar_amigo);
        btn.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
        editor.putInt("count",1);
        editor.commit();
        Intent in = new Intent(getActivity().getApplicationContext(), SliderMenuActivityKt.class);
        in.putExtra(INTENTID,4);
        in.putExtra(INTENTCOTIZACAR,0);
        startActivity(in);
        getActivity().finish();
        }
        });
        linearPagarSeguros = view.findViewById(R.id.layout_pagar_seguros);
        layout_famedic= view.findViewById(R.id.layout_famedic);
        linearPagarSeguros.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
          editor.putInt("count",1);
          editor.commit();
          Intent in = new Intent(getActivity().getApplicationContext(), SliderMenuActivityKt.class);
          in.putExtra(INTENTID,5);
          in.putExtra(INTENTCOTIZACAR,0);
          startActivity(in);
          getActivity().finish();
      }
        });
        layout_famedic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Writes count like the other tiles but keeps this activity alive, handing the URL
                // to whatever app handles ACTION_VIEW.
                editor.putInt("count",1);
                editor.commit();
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("https://famedic.com.mx/"));
                startActivity(i);
            }
        });
    
        // Captured once, so the dialog built in the click handler uses the context the fragment
        // had when its view was created.
        myContext = getContext();
        linearReportarSinientro = view.findViewById(R.id.layout_reportar);
        linearReportarSinientro.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
          AlertDialogReportarSiniestro alertDialogReportarSiniestro = new AlertDialogReportarSiniestro(myContext);
          // The title feature must be requested before setContentView; the MATCH_PARENT params are
          // applied to the window after the content is set, which makes the dialog fill the
          // screen.
          alertDialogReportarSiniestro.requestWindowFeature(Window.FEATURE_NO_TITLE);
          WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
          lp.width = WindowManager.LayoutParams.MATCH_PARENT;
          lp.height = WindowManager.LayoutParams.MATCH_PARENT;
          LayoutInflater layoutInflater = (LayoutInflater)myContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
          View view1 = layoutInflater.inflate(R.layout.alert_report_siniestro,null,false);
          alertDialogReportarSiniestro.setContentView(view1);
          alertDialogReportarSiniestro.getWindow().setAttributes(lp);
          alertDialogReportarSiniestro.show();
      }
        });
        // The overview tabs: each label switches the fragment under the tiles.
        txtPanorama = view.findViewById(R.id.txt_panorama);
        txtNotifications = view.findViewById(R.id.txt_notifications);
        txtAccount = view.findViewById(R.id.txt_account);
        // Tab indices: 0 is panorama, 1 notifications, 2 account.
        txtPanorama.setOnClickListener(v -> fragments(0));
        txtNotifications.setOnClickListener(v -> fragments(1));
        txtAccount.setOnClickListener(v -> fragments(2));
        linearFaq= view.findViewById(R.id.layout_faq);
        linearFaq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getContext(), FAQActivity.class);
                startActivity(i);
            }
        });

        return view;
        }

/**
 * Posts the current bitmap as the new avatar, so bitmap must already be set. It is shrunk to at
 * most 100 px on its longer side and sent as a multipart body with the stored token as a header;
 * on success the server's UrlAvatar path is passed to changeAvatar.
 */
private void uploadImage(){
        bit = getResizedBitmap(bitmap, 100);
        String urls = this.getResources().getString(R.string.base_url) +  "/Config/Upload/Avatar";
        VolleyMultipartRequest volleyMultipartRequest = new VolleyMultipartRequest(
        Request.Method.POST,
        urls,
        new Response.Listener<NetworkResponse>() {
@Override
public void onResponse(NetworkResponse response) {
        // The body is decoded with the platform default charset before it is parsed as JSON.
        String resultResponse = new String(response.data);
        try {
        JSONObject result = new JSONObject(resultResponse);
        changeAvatar(result.getString("UrlAvatar"));
        } catch (JSONException e) {
        e.printStackTrace();
        }
        }
        },
        new Response.ErrorListener() {
@Override
public void onErrorResponse(VolleyError error) {
        // Failures are only logged; nothing in the UI reports them.
        Log.i("Error",error.toString());
        }
        }) {

    @Override
    protected Map<String, DataPart> getByteData() {
        Map<String, DataPart> params = new HashMap<>();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bit.compress(Bitmap.CompressFormat.PNG, 90, baos);
        byte[] imageBytes = baos.toByteArray();
        params.put("file", new DataPart("profile_image" + ".jpg", imageBytes, "image/png"));
        return params;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String,String> params = new HashMap<String,String>();
        params.put("enctype","multipart/form-data");
        // Authenticates the upload with the session token read in onCreateView.
        params.put("token",token);
        return params;
    }
};



      // 60 s initial timeout and one retry, with a backoff multiplier of 1.0.
      volleyMultipartRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
      VolleySingleton.getInstance(getActivity()).getRequestQueue().add(volleyMultipartRequest);
}
/**
 * Scales so the longer side equals maxSize while keeping the aspect ratio; images smaller than
 * maxSize are scaled up. For example, 400×200 with maxSize 100 gives ratio 2, so width 100 and
 * height 50; 200×400 gives ratio 0.5, so height 100 and width 50. A square image takes the else
 * branch and becomes maxSize by maxSize.
 */
public Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();

        float bitmapRatio = (float) width / (float) height;
        if (bitmapRatio > 1) {
        width = maxSize;
        height = (int) (width / bitmapRatio);
        } else {
        height = maxSize;
        width = (int) (height * bitmapRatio);
        }
        return Bitmap.createScaledBitmap(image, width, height, true);
        }
/**
 * Public entry that highlights the notifications label without swapping the child fragment.
 */
public void fragmentChange(){

        this.cambiar();
        }
private void cambiar(){
        // Orange marks the active label and black the other two.
        txtNotifications.setTextColor(Color.parseColor("#FB8C00"));
        txtPanorama.setTextColor(Color.parseColor("#000000"));
        txtAccount.setTextColor(Color.parseColor("#000000"));
        changeanimationpanorama = true;
        }

/**
 * Loads the avatar from the server-relative path url joined to the fixed host, and stores the path
 * under avatar in preferences; always returns true.
 */
public boolean changeAvatar(String url){
        Glide.with(this)
        .load("https://webapi.example" + url)
        .fitCenter()
        .into(imageAvatar);
        editor.putString("avatar",url);
        editor.commit();
        return true;
        }

@Override
public void onResume() {

        super.onResume();
        Log.e("entro","onresume");
        Log.e("status",String.valueOf(status));

        }

/**
 * Swaps the fragment for tab index 0, 1 or 2 into content_home_tabs, and the counters it sets
 * steer the next switch. From the start (all 0), tapping account slides in from the left and sets
 * account to 1, panorama to 0 and notifications to 1; tapping notifications next slides in from
 * the right and resets notifications to 0.
 */
public void fragments(int id){


        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

        Bundle bundle = new Bundle();
        // Only the panorama fragment receives this token bundle.
        bundle.putString(KEYTOKEN,token);


        // Each branch picks the tab's fragment and its slide; the transaction is committed at the
        // end into the container under the tiles.
        if(id == 0){

                fragment = new PanoramaFragment();
                fragment.setArguments(bundle);

                if(transition_fragment_panorama == 0){
                transaction.setCustomAnimations(R.anim.left_in,R.anim.left_out);
                transition_fragment_panorama = 2;
                transition_fragment_account = 1;
                }else if(transition_fragment_panorama == 1){
                transaction.setCustomAnimations(R.anim.right_in,R.anim.right_out);
                transition_fragment_panorama = 2;
                }
                transition_fragment_notifications = 0;
        }
        if(id == 1){
                fragment = new NotificationsFragment();
                if(transition_fragment_notifications == 0){
                transaction.setCustomAnimations(R.anim.left_in,R.anim.left_out);
                transition_fragment_notifications = 2;
                transition_fragment_account = 0;
                }else if(transition_fragment_notifications == 1){
                transaction.setCustomAnimations(R.anim.right_in,R.anim.right_out);
                transition_fragment_notifications = 0;
                }
                transition_fragment_panorama = 1;
        }
        if(id == 2){
                fragment = new ConfigurationAccountFragment();
                if(transition_fragment_account == 0){
                transaction.setCustomAnimations(R.anim.left_in,R.anim.left_out);
                transition_fragment_account = 1;
                }else if(transition_fragment_account == 1){
                transaction.setCustomAnimations(R.anim.right_in,R.anim.right_out);
                transition_fragment_account = 0;
                }
                transition_fragment_panorama = 0;
                transition_fragment_notifications = 1;

        }
        // replace removes whatever tab fragment is already in the container, so only one tab
        // fragment is shown at a time.
        transaction.replace(R.id.content_home_tabs, fragment).commit();

}
/**
 * Can only raise status; passing false leaves it as it was. The result is always true.
 */
public boolean forceenter(Boolean statusForce){
        if(statusForce == true){
        status = true;
        }
        return true;
        }

/**
 * Offers camera, gallery or cancel; the index of the tapped item picks the branch, and both
 * picking branches report back through onActivityResult.
 */
private void showOptions() {
        final CharSequence[] option = {"Tomar foto","Elegir de galeria","Cancelar"};
final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Elige una opcion");
        builder.setItems(option, new DialogInterface.OnClickListener() {
@Override
public void onClick(DialogInterface dialog, int which) {
        switch(which ){
case 0: //option takeOption()
        optionCamera();
        break;
        case 1: //option chooseOption();
        intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE_REQUEST);
        break;
        case 2: //option cancelOption();
        dialog.dismiss();
        }
        }
        });
        builder.show();
        }
/**
 * Builds a file name from the time in seconds and hands its file Uri to the camera as
 * EXTRA_OUTPUT, so the capture is written to mPath rather than returned in the intent. Two
 * captures within the same second get the same name, and if the directory cannot be created
 * nothing is started.
 */
private void optionCamera(){
        File file = new File(Environment.getExternalStorageDirectory(),MEDIA_DIRECTORY);
boolean isDirectoryCreaded = file.exists();
        if(!isDirectoryCreaded)
isDirectoryCreaded = file.mkdirs();
        if(isDirectoryCreaded){
Long timeStamp = System.currentTimeMillis()/1000;
String imageName = timeStamp.toString() + ".jpg";
        mPath = Environment.getExternalStorageDirectory()+
        File.separator + MEDIA_DIRECTORY + File.separator + imageName;
        File newFile = new File(mPath);
        intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(newFile));
        startActivityForResult(intent,PHOTO_CODE);
        }
        }
/**
 * Cancelled or failed results are ignored. A capture is registered with the media scanner and
 * decoded from mPath; a gallery pick is decoded from the stream of the returned Uri. In both cases
 * the new bitmap is shown and the update and cancel buttons are revealed.
 */
@Override
public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {

        switch (requestCode) {
case PHOTO_CODE:
        MediaScannerConnection.scanFile(getActivity(),
        new String[]{mPath}, null,
        new MediaScannerConnection.OnScanCompletedListener(){
@Override
public void onScanCompleted(String path, Uri uri) {

        }
        });
        // Decoded at full size; uploadImage later shrinks a copy.
        bitmap = BitmapFactory.decodeFile(mPath);
        imageAvatar.setImageBitmap(bitmap);
        imageCheckChange = true;
        break;

        case PICK_IMAGE_REQUEST:
        Uri filePath = data.getData();
        try {
        //Getting the Bitmap from Gallery
        bitmap = BitmapFactory.decodeStream(getActivity().getContentResolver().openInputStream(filePath));
        //Setting the Bitmap to ImageView
        imageAvatar.setImageBitmap(bitmap);
        imageCheckChange = true;
        } catch (FileNotFoundException e) {
        e.printStackTrace();
        }
        }

        if(linear_buttons_cancel_update.getVisibility() == View.GONE)
        linear_buttons_cancel_update.setVisibility(View.VISIBLE);
        }

        }

}
