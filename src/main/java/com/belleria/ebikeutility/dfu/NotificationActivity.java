/*
 * Finishes itself as soon as it is created, so launching it shows no screen of its own.
 */
package com.belleria.ebikeutility.dfu;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class NotificationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        isTaskRoot();
        finish();
    }
}
