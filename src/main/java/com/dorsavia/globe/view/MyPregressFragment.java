/*
 * Supplies a progress spinner as the fragment's whole view, built in code without a layout file.
 * In a FrameLayout container it is fixed at 200 by 200 pixels, centred, on the primary colour; in
 * any other container it keeps default layout parameters and background.
 */
package com.dorsavia.globe.view;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dorsavia.globe.R;

public class MyPregressFragment extends Fragment
{
    public final static String TAG = "MyPregressFragment";

    /**
     * Raw pixels passed straight to FrameLayout.LayoutParams, so the spinner's physical size
     * changes with screen density.
     */
    private final static int SPINNER_WIDTH = 200;
    private final static int SPINNER_HEIGHT = 200;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // Built with the container's context, so onCreateView needs a non-null container here.
        ProgressBar progressBar = new ProgressBar(container.getContext());
        if(container instanceof FrameLayout)
        {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(SPINNER_WIDTH,
                    SPINNER_HEIGHT,
                    Gravity.CENTER);
            progressBar.setLayoutParams(params);
            progressBar.setBackgroundResource(R.color.colorPrimary);
        }
        return progressBar;
    }
}
