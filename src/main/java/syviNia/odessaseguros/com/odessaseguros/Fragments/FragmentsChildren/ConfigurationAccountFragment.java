/*
 * Shows an account settings screen with three text-label tabs, and swaps the child fragment for
 * whichever tab is tapped. Each tap paints that label in the primary colour with white text, greys
 * the other two, stores its index in count (0 personal info, 1 avatar, 2 password) and calls
 * fragments. fragments builds a fresh child and replaces whatever the child fragment manager holds
 * in content_account. onCreateView loads index 0 before wiring the listeners, so personal info
 * shows at once; the label colours for that starting state are not set in this class.
 */
package syviNia.odessaseguros.com.odessaseguros.Fragments.FragmentsChildren;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import syviNia.odessaseguros.com.odessaseguros.Fragments.FragmentsChildren.FragmentGrandChildren.ChangeAvatarFragment;
import syviNia.odessaseguros.com.odessaseguros.Fragments.FragmentsChildren.FragmentGrandChildren.ChangePasswordFragment;
import syviNia.odessaseguros.com.odessaseguros.Fragments.FragmentsChildren.FragmentGrandChildren.InfoPersonalFragment;
import syviNia.odessaseguros.com.odessaseguros.R;

/**
 * Fragmento que agrupa otros 3 fragmentos
 * InfoPersonalFragment , ChangeAvatarFragment , ChangePasswordFragment
 */

public class ConfigurationAccountFragment extends Fragment {

    /**
     * The three tab labels. Each click listener restyles all three, so exactly one looks selected
     * after any tap.
     */
    TextView txtInfoPersonal;
    TextView txtChangeAvatar;
    TextView txtChangePassword;


    /**
     * Index of the current tab. It starts at 0 so the first load shows personal info, and it is
     * only ever set to 0, 1 or 2 by the listeners.
     */
    int count=0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v      =   inflater.inflate(R.layout.fragment_children_account, container, false);

        txtInfoPersonal     =   (TextView) v.findViewById(R.id.txt_info_personal);
        txtChangeAvatar     =   (TextView) v.findViewById(R.id.txt_change_avatar);
        txtChangePassword   =   (TextView) v.findViewById(R.id.txt_change_password);

        // First load, before any tap; count is still 0, so InfoPersonalFragment goes in.
        fragments(count);



        // Every listener restyles all three labels before switching content, so the highlighted
        // label always matches the child on screen.
        txtInfoPersonal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                txtInfoPersonal.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                txtInfoPersonal.setTextColor(getResources().getColor(R.color.colorWhite));

                txtChangeAvatar.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                txtChangeAvatar.setTextColor(getResources().getColor(R.color.gray));

                txtChangePassword.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                txtChangePassword.setTextColor(getResources().getColor(R.color.gray));
                // 0 selects InfoPersonalFragment in fragments.
                count = 0;
                fragments(count);
            }
        });


        txtChangeAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                txtChangeAvatar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                txtChangeAvatar.setTextColor(getResources().getColor(R.color.colorWhite));

                txtInfoPersonal.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                txtInfoPersonal.setTextColor(getResources().getColor(R.color.gray));

                txtChangePassword.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                txtChangePassword.setTextColor(getResources().getColor(R.color.gray));
                // 1 selects ChangeAvatarFragment in fragments.
                count = 1;
                fragments(count);
            }
        });

        txtChangePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                txtChangePassword.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                txtChangePassword.setTextColor(getResources().getColor(R.color.colorWhite));

                txtChangeAvatar.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                txtChangeAvatar.setTextColor(getResources().getColor(R.color.gray));

                txtInfoPersonal.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                txtInfoPersonal.setTextColor(getResources().getColor(R.color.gray));
                // 2 selects ChangePasswordFragment in fragments.
                count = 2;
                fragments(count);
            }
        });

        return v;
    }


    /**
     * Maps the index to a new child instance and replaces content_account through the child
     * fragment manager, so the nested screens belong to this fragment. Any index other than 0, 1
     * or 2 leaves fragment null, nothing is committed and the current child stays. Tapping the tab
     * that is already selected still builds a new instance and swaps it in.
     */
    private void fragments(int count){
        Fragment fragment = null;
        FragmentTransaction transaction  = getChildFragmentManager().beginTransaction();

        if(count == 0){
            fragment = new InfoPersonalFragment();
        }else if(count == 1){
            fragment = new ChangeAvatarFragment();
        }else if(count == 2){
                fragment = new ChangePasswordFragment();
        }

        if(fragment != null){
            // Animations must be set before replace for them to apply to that operation.
            transaction.setCustomAnimations(R.anim.zoom_foward_in,R.anim.zoom_foward_out);
            transaction.replace(R.id.content_account,fragment).commit();
        }
    }
}
