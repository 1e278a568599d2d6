/*
 * Shows the user's stored avatar and lets them replace it with a picture chosen through the system
 * chooser. onActivityResult decodes the picked picture, shows it at once, shrinks it and hands it
 * to uploadImage, which posts it as a multipart PNG with the session token header. On success the
 * server's UrlAvatar path is written to the "avatar" preference and loaded through showAvatar;
 * failures reach showError. The token and preferences are read in onCreateView, so they are set
 * before any upload can start.
 */
package syviNia.odessaseguros.com.odessaseguros.Fragments.FragmentsChildren.FragmentGrandChildren;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.bumptech.glide.Glide;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import de.hdodenhof.circleimageview.CircleImageView;
import syviNia.odessaseguros.com.odessaseguros.Class.MyCustomToast;
import syviNia.odessaseguros.com.odessaseguros.Class.MyCustomToastValido;
import syviNia.odessaseguros.com.odessaseguros.Class.VolleyMultipartRequest;
import syviNia.odessaseguros.com.odessaseguros.Class.VolleySingleton;
import syviNia.odessaseguros.com.odessaseguros.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Account tab "avatar": shows the user's avatar; a picture chosen from the device is shown at once
 * and uploaded the way HomeFragment uploads it, and the address the server answers becomes the
 * stored avatar.
 */
public class ChangeAvatarFragment extends Fragment {

    public static final String TAG = "ChangeAvatarFragment";
    public static final String KEYAVATAR = "avatar";
    /**
     * Request code matched in onActivityResult; results carrying any other code are ignored there.
     */
    private static final int PICK_IMAGE_REQUEST = 1;

    CircleImageView imageAvatar;
    SharedPreferences preferencesSettings;
    String token;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_grand_children_change_avatar, container, false);
        preferencesSettings = getActivity().getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
        // A missing token is sent as the literal "token" rather than left out of the header.
        token = preferencesSettings.getString("token", "token");

        imageAvatar = view.findViewById(R.id.img_avatar);
        // An empty value means no avatar was stored yet, so the image view keeps whatever its
        // layout gives it.
        String avatar = preferencesSettings.getString(KEYAVATAR, "");
        if (!avatar.isEmpty()) {
            showAvatar(avatar);
        }

        Button btnChangeAvatar = view.findViewById(R.id.btn_change_avatar);
        btnChangeAvatar.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, "Elige una imagen"), PICK_IMAGE_REQUEST);
        });
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, results for other requests and intents without a content Uri end here
        // with nothing shown.
        if (requestCode != PICK_IMAGE_REQUEST || resultCode != Activity.RESULT_OK
                || data == null || data.getData() == null) {
            return;
        }
        Bitmap bitmap = null;
        // The stream is closed by try-with-resources; decodeStream gives null for data it cannot
        // decode, and a failed open also leaves bitmap null, so both cases reach the error below.
        try (InputStream in = getActivity().getContentResolver().openInputStream(data.getData())) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            Log.e(TAG, e.toString());
        }
        if (bitmap == null) {
            showError("No se pudo leer la imagen elegida");
            return;
        }
        imageAvatar.setImageBitmap(bitmap);
        // Scaled, as in HomeFragment, so its longer side is 100 px.
        float scale = 100f / Math.max(bitmap.getWidth(), bitmap.getHeight());
        // Example: 400×300 gives scale 0.25 and 100×75; 50×40 is enlarged to 100×80; for 1×1000
        // the width rounds to 0 and Math.max keeps it at 1, since createScaledBitmap rejects a
        // zero size.
        uploadImage(Bitmap.createScaledBitmap(bitmap,
                Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true));
    }

    private void uploadImage(final Bitmap image) {
        String url = getResources().getString(R.string.base_url) + "/Config/Upload/Avatar";
        VolleyMultipartRequest request = new VolleyMultipartRequest(Request.Method.POST, url,
                response -> {
                    try {
                        // The preference is written before the isAdded check, so the new address
                        // is kept even if the screen is gone when the answer arrives; a body
                        // without UrlAvatar throws JSONException and is only logged.
                        String urlAvatar = new JSONObject(new String(response.data)).getString("UrlAvatar");
                        preferencesSettings.edit().putString(KEYAVATAR, urlAvatar).commit();
                        // The answer can arrive after the fragment has left its activity, when
                        // getActivity() would be null.
                        if (isAdded()) {
                            showAvatar(urlAvatar);
                            MyCustomToastValido toast = new MyCustomToastValido(getActivity().getApplicationContext(), 0);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show("Tu avatar se actualizó");
                        }
                    } catch (JSONException e) {
                        Log.e(TAG, e.toString());
                    }
                },
                error -> showError("No se pudo actualizar el avatar, intenta más tarde")) {

            @Override
            protected Map<String, DataPart> getByteData() {
                Map<String, DataPart> params = new HashMap<>();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // Compressed when Volley builds the body; PNG is lossless and ignores the quality
                // argument.
                image.compress(Bitmap.CompressFormat.PNG, 100, baos);
                params.put("file", new DataPart("profile_image.png", baos.toByteArray(), "image/png"));
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("token", token);
                return headers;
            }
        };
        // 60 s timeout with one retry; Volley's backoff adds timeout × 1.0, so the retry waits up
        // to 120 s.
        request.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        VolleySingleton.getInstance(getActivity()).getRequestQueue().add(request);
    }

    /**
     * The server gives the avatar as a path; the host is the one HomeFragment.changeAvatar uses.
     */
    private void showAvatar(String url) {
        // Glide.with(this) ties the load to the fragment's lifecycle, so a load still running when
        // the fragment is destroyed is cancelled.
        Glide.with(this)
                .load("https://webapi.example" + url)
                .placeholder(R.drawable.placeholder_image)
                .fitCenter()
                .into(imageAvatar);
    }

    private void showError(String message) {
        // Error callbacks can run after the fragment is detached; then the toast is skipped.
        if (isAdded()) {
            MyCustomToast toast = new MyCustomToast(getActivity().getApplicationContext(), 0);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show(message);
        }
    }
}
