/*
 * Pager adapter that turns each card in the list into a splashScreenFragment, packing the card and
 * its index into the fragment's arguments.
 */
package ir.calleza.bonetpanel.splash;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class splashAdapter extends FragmentPagerAdapter {
    ArrayList<splashObject> List ;
    public splashAdapter(@NonNull FragmentManager fm, int behavior, ArrayList<splashObject> splashObjects) {
        super(fm, behavior);


        List=splashObjects;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when no fragment for that position exists yet in
        // the fragment manager.
        Fragment fragment = new splashScreenFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putSerializable("object", List.get(position));
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public int getCount() {
        return List.size();
    }
}
