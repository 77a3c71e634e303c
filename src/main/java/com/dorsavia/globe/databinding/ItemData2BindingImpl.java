package com.dorsavia.globe.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Binding for res/layout/item_data2. That layout has the same views and ids as the layout-notlong
 * variant, so it binds exactly as ItemData2BindingNotlongImpl does.
 */
public class ItemData2BindingImpl extends ItemData2BindingNotlongImpl {

    public ItemData2BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
