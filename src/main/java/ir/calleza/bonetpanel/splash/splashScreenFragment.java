/*
 * One onboarding page: it reads the card passed in its arguments, loads the card's image with
 * Glide and sets its two text lines, both drawn in white.
 */
package ir.calleza.bonetpanel.splash;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

import ir.calleza.bonetpanel.R;

public class splashScreenFragment extends Fragment {

    AppCompatImageView img_splash;
    AppCompatTextView sptxt1, sptxt2;
    SharedPreferences.Editor editor;
    SharedPreferences prefs;

    /**
     * Fragments need a public no-argument constructor so the system can recreate them, which is
     * why the data arrives through the arguments bundle.
     */
    public splashScreenFragment() {
    }

    @SuppressLint("CommitPrefEdits")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Requires the "object" argument that splashAdapter sets; without an arguments bundle,
        // getArguments returns null and this line throws.
        splashObject obj = (splashObject) getArguments().getSerializable("object");
        prefs = requireActivity().getSharedPreferences("appData", Context.MODE_PRIVATE);
        editor = prefs.edit();

        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_splash_screen, container, false);
        sptxt1 = view.findViewById(R.id.sptxt1);
        sptxt2 = view.findViewById(R.id.sptxt2);
        img_splash = view.findViewById(R.id.img);

        // The image id is a drawable resource id, which Glide loads in a request tied to the
        // hosting activity's lifecycle.
        Glide.with(requireActivity()).load(obj.getImageResId()).into(img_splash);
        sptxt1.setText(obj.getFirstText());
        sptxt2.setText(obj.getSecondText());
        sptxt1.setTextColor(getResources().getColor(R.color.white));
        sptxt2.setTextColor(getResources().getColor(R.color.white));
        return view;
    }


}
