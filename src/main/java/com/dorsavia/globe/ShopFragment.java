/*
 * Shows the Shop page of the drawer; it only inflates R.layout.fragment_shop and has no logic of
 * its own.
 */
package com.dorsavia.globe;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Drawer item Shop.
 */
public class ShopFragment extends Fragment {
    public static final String TAG = ShopFragment.class.getSimpleName();

    public static ShopFragment newInstance() {
        return new ShopFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is not attached here; the fragment's container adds it.
        return inflater.inflate(R.layout.fragment_shop, container, false);
    }
}
