package com.dorsavia.globe.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Binding for res/layout-notlong/fragment_dashboard. That layout keeps the slots, tags and ids of
 * res/layout/fragment_dashboard, so it binds exactly as FragmentDashboardBindingImpl does; its
 * item_data includes resolve to the layout-notlong variant.
 */
public class FragmentDashboardBindingNotlongImpl extends FragmentDashboardBindingImpl {

    public FragmentDashboardBindingNotlongImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
