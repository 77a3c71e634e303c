/*
 * Builds the Settings page of the drawer from R.layout.fragment_settings and makes its e-bike
 * settings row open EbikeSettingActivity.
 */
package com.dorsavia.globe;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.dorsavia.globe.setting.EbikeSettingActivity;

/**
 * Drawer item Settings: opens the e-bike settings. Its sign-out button calls
 * MainActivity.onSignOutClick from the layout.
 */
public class SettingsFragment extends Fragment {
    public static final String TAG = SettingsFragment.class.getSimpleName();

    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's container adds the returned view itself;
        // attaching it here as well would add it twice.
        View contentView = inflater.inflate(R.layout.fragment_settings, container, false);
        contentView.findViewById(R.id.btnEbikeSetting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host activity is the context the new screen is started from.
                startActivity(new Intent(getActivity(), EbikeSettingActivity.class));
            }
        });
        return contentView;
    }
}
