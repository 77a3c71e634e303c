/*
 * Shows a screen with a toolbar whose title sits in its own TextView, above a list that onCreate
 * fills once from the stored error log. The log is looked up by the device address that the
 * EBikeManager singleton reports at that moment. The toolbar's up arrow goes back to the previous
 * screen.
 */
package com.dorsavia.globe.setting;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;

import com.dorsavia.globe.MainApplication;
import com.dorsavia.globe.R;
import com.dorsavia.globe.databinding.ContentErrorcodeBinding;
import com.dorsavia.globe.preference.PreferencesErrorLog;
import com.belleria.ebikeutility.connect.EBikeManager;

/**
 * Lists the error log stored for the connected bike, newest first.
 */
public class ErrorCodeActivity extends AppCompatActivity {
    public static final String TAG = ErrorCodeActivity.class.getSimpleName();

    private ContentErrorcodeBinding mContentErrorcodeBinding = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");

        setContentView(R.layout.activity_errorcode);
        // Binds the view with id layoutContent, which must be the root of a content_errorcode
        // data-binding layout. That view exists only after setContentView.
        mContentErrorcodeBinding = DataBindingUtil.bind(findViewById(R.id.layoutContent));

        Toolbar toolbar = findViewById(R.id.toolbar);
        // Empties the built-in title so that only tvToolbarTitle shows the screen name.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar just installed, so it is not null here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        ((TextView) findViewById(R.id.tvToolbarTitle)).setText(R.string.Error_Code);

        // The log is read once, so entries added later appear only when the screen is opened
        // again.
        mContentErrorcodeBinding.errorCodeRecyclerView.setData(
                PreferencesErrorLog.getArrayList(MainApplication.mContext, EBikeManager.getInstance().getDeviceAddress()));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
