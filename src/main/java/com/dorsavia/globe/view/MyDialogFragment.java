/*
 * Shows a message dialog whose title, message and up to two button labels come from a string map
 * handed over with the callback at construction. setDialog() inflates the dialog_message layout,
 * hides any button that has no label, and makes each button call its callback method, when one is
 * set, before dismissing. Because the map and callback are held only in fields, a dialog recreated
 * from saved state closes at once in onCreate().
 */
package com.dorsavia.globe.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.dorsavia.globe.R;
import com.dorsavia.globe.databinding.DialogMessageBinding;

import java.util.HashMap;

public class MyDialogFragment extends DialogFragment
{
    public static final String PROPERTY_TITLE_TEXT = "title_text";
    public static final String PROPERTY_MSG_TEXT = "msg_text";
    public static final String PROPERTY_CONTEXT_TEXT1 = "context_text1";
    public static final String PROPERTY_CONTEXT_TEXT2 = "context_text2";
    public static final String PROPERTY_BUTTON_RES = "btn_res";
    public static final String PROPERTY_POS_BUTTON_TEXT = "pos_btn_text";
    public static final String PROPERTY_NEG_BUTTON_TEXT = "neg_btn_text";
    public static final String PROPERTY_NUL_BUTTON_TEXT = "nul_btn_text";
    public static final String PROPERTY_INPUT_DEFAULT_TEXT = "default_text";

    private DialogMessageBinding mDialogMessageBinding = null;

    public interface MyDialogCallback
    {
        void clickPositiveButton();

        void clickNegativeButton();
    }

    private HashMap<String, String> mProperties = new HashMap<>();
    private MyDialogCallback mMyDialogCallback = null;

    /**
     * properties is a raw HashMap stored as the typed map without copying; its values must be
     * Strings, or the reads in setDialog() fail with a ClassCastException.
     */
    public MyDialogFragment(MyDialogCallback l,  HashMap properties)
    {
        mMyDialogCallback = l;
        mProperties = properties;
    }

    /**
     * Used only when the system restores the dialog. Its callback and texts are not kept, so the
     * restored dialog closes itself.
     */
    public MyDialogFragment()
    {
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // A non-null state means the fragment was rebuilt through the no-argument constructor, so
        // the map is empty and the callback is null.
        if (savedInstanceState != null)
        {
            dismissAllowingStateLoss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogStyle);
        setDialog(builder);
        return builder.create();
    }

    private void setDialog(AlertDialog.Builder builder)
    {
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        mDialogMessageBinding = DataBindingUtil.inflate(layoutInflater, R.layout.dialog_message, null, true);

        // A missing title or message key yields null, which setText shows as empty text.
        String titleText = mProperties.get(PROPERTY_TITLE_TEXT);
        String msgText = mProperties.get(PROPERTY_MSG_TEXT);
        // A button shows only when its key maps to a non-null value; for example, a map holding
        // only pos_btn_text shows just the positive button.
        String btnTextPos = mProperties.containsKey(PROPERTY_POS_BUTTON_TEXT) ? mProperties.get(PROPERTY_POS_BUTTON_TEXT) : null;
        String btnTextNeg = mProperties.containsKey(PROPERTY_NEG_BUTTON_TEXT) ? mProperties.get(PROPERTY_NEG_BUTTON_TEXT) : null;

        mDialogMessageBinding.tvTitle.setText(titleText);
        mDialogMessageBinding.tvMessage.setText(msgText);
        mDialogMessageBinding.btnPositiveButton.setText(btnTextPos);
        mDialogMessageBinding.btnNegativeButton.setText(btnTextNeg);

        mDialogMessageBinding.btnPositiveButton.setVisibility((btnTextPos==null)?View.GONE:View.VISIBLE);
        mDialogMessageBinding.btnNegativeButton.setVisibility((btnTextNeg==null)?View.GONE:View.VISIBLE);

        mDialogMessageBinding.btnPositiveButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The dialog still closes when no callback was given.
                if(mMyDialogCallback != null)
                {
                    mMyDialogCallback.clickPositiveButton();
                }
                dismissAllowingStateLoss();
            }
        });
        mDialogMessageBinding.btnNegativeButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if(mMyDialogCallback != null)
                {
                    mMyDialogCallback.clickNegativeButton();
                }
                dismissAllowingStateLoss();
            }
        });

        builder.setView(mDialogMessageBinding.getRoot());
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag)
    {
        // No exception handling here, unlike LockFragment.show(), so an IllegalStateException from
        // a late show reaches the caller.
        super.show(fragmentManager, tag);
    }

}
