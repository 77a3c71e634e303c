/*
 * Shows a PIN dialog built from the fragment_lock layout. set() stores the listener, an existing
 * four-digit password, the confirm button text and a LockStatus, and it must run before the dialog
 * is created because setDialog() reads those fields only once. The status decides whether the four
 * edit fields or the five reset fields are shown, and which title and message appear. Text
 * watchers move focus from field to field, and a key listener clears a field when a digit key goes
 * down. onClick() joins the shown fields into one string for the listener and then dismisses.
 */
package com.dorsavia.globe.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.dorsavia.globe.R;
import com.dorsavia.globe.databinding.FragmentLockBinding;

public class LockFragment extends DialogFragment implements View.OnClickListener {

    public static final String TAG = "LockFragment";

    /**
     * Selects the layout and texts in setDialog() and which fields onClick() joins, and is passed
     * back unchanged to onConfirm().
     */
    public enum LockStatus {
        LOCK, UNLOCK, WRONG_PW, RESET_PW
    }


    /**
     * Callbacks for the two dialog buttons; neither is called when no listener was set, yet the
     * dialog is still dismissed.
     */
    public interface LockListener {

        void onCancel();

        void onConfirm(String password, LockStatus status);

    }

    private FragmentLockBinding mFragmentLockBinding = null;
    private LockListener mPListener;
    /**
     * Starts as an empty array so setDialog() can test its length at once; only a length of
     * exactly four prefills the edit fields.
     */
    private int[] password = new int[0];
    private LockStatus mStatus = LockStatus.UNLOCK;

    /**
     * String resource id for the confirm button text; 0 hides the button instead.
     */
    private int rIdConfirm = 0;
    private int rIdCancel = 0;


    public LockFragment() {

    }


    /**
     * Call before the dialog is shown, because onCreateDialog() reads these fields once; the array
     * is kept by reference, not copied.
     */
    public void set(LockListener l,
                    int[] password,
                    int rIdConfirm,
                    int rIdCancel,
                    LockStatus status) {

        this.mStatus = status;
        this.mPListener = l;
        this.password = password;
        this.rIdConfirm = rIdConfirm;
        this.rIdCancel = rIdCancel;

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),
                R.style.AlertDialogStyle);
        setDialog(builder);
        return builder.create();
    }


    private void setDialog(AlertDialog.Builder builder) {
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        mFragmentLockBinding = DataBindingUtil.inflate(layoutInflater,
                R.layout.fragment_lock,
                null,
                true);

        mFragmentLockBinding.btnConfirm.setOnClickListener(this);
        mFragmentLockBinding.imgbtnClose.setOnClickListener(this);


        // Without a listener none of the watchers, key listeners or status texts below are set, so
        // the layout's defaults remain; only the confirm button setup after this block still runs.
        if (mPListener != null) {
            // The prefill runs before the text watchers are attached, so these setText calls do
            // not move focus.
            if (password.length == 4) {
                mFragmentLockBinding.edit1.setText(Integer.toString(password[0]));
                mFragmentLockBinding.edit2.setText(Integer.toString(password[1]));
                mFragmentLockBinding.edit3.setText(Integer.toString(password[2]));
                mFragmentLockBinding.edit4.setText(Integer.toString(password[3]));
            }

            // Clear the field when a digit key is pressed so the new digit replaces the old one
            View.OnKeyListener onKeyListener = new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Clearing only on ACTION_DOWN means the matching ACTION_UP does not wipe the
                    // digit just typed.
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (keyCode == KeyEvent.KEYCODE_0 || keyCode == KeyEvent.KEYCODE_1
                                || keyCode == KeyEvent.KEYCODE_2
                                || keyCode == KeyEvent.KEYCODE_3
                                || keyCode == KeyEvent.KEYCODE_4
                                || keyCode == KeyEvent.KEYCODE_5
                                || keyCode == KeyEvent.KEYCODE_6
                                || keyCode == KeyEvent.KEYCODE_7
                                || keyCode == KeyEvent.KEYCODE_8
                                || keyCode == KeyEvent.KEYCODE_9) {
                            EditText editText = (EditText) v;
                            editText.setText(null);
                            // Returning false lets the EditText still handle the key, so the digit
                            // is typed into the now empty field.
                            return false;
                        }
                    }
                    return false;
                }
            };

            mFragmentLockBinding.edit1.addTextChangedListener(new CustomTextWatcher(mFragmentLockBinding.edit1));
            mFragmentLockBinding.edit2.addTextChangedListener(new CustomTextWatcher(mFragmentLockBinding.edit2));
            mFragmentLockBinding.edit3.addTextChangedListener(new CustomTextWatcher(mFragmentLockBinding.edit3));
            mFragmentLockBinding.edit4.addTextChangedListener(new CustomTextWatcher(mFragmentLockBinding.edit4));
            // Done on the last edit field drops focus and hides the keyboard; returning true
            // consumes the action, while other actions fall through to default handling.
            mFragmentLockBinding.edit4.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        mFragmentLockBinding.edit4.clearFocus();
                        hideKeyboard(mFragmentLockBinding.edit4);
                        return true;
                    }
                    return false;
                }
            });

            mFragmentLockBinding.edit1.setOnKeyListener(onKeyListener);
            mFragmentLockBinding.edit2.setOnKeyListener(onKeyListener);
            mFragmentLockBinding.edit3.setOnKeyListener(onKeyListener);
            mFragmentLockBinding.edit4.setOnKeyListener(onKeyListener);

            mFragmentLockBinding.title.setVisibility(View.VISIBLE);
            mFragmentLockBinding.msg.setVisibility(View.VISIBLE);
            // Each branch sets which input row is visible plus the title and message; LOCK and
            // UNLOCK differ only in the title.
            switch (mStatus) {
                case LOCK:
                    mFragmentLockBinding.layoutEdit.setVisibility(View.VISIBLE);
                    mFragmentLockBinding.layoutReset.setVisibility(View.GONE);
                    mFragmentLockBinding.title.setText(R.string.pw_insert);
                    mFragmentLockBinding.msg.setText(R.string.pw_hint);
                    break;
                case UNLOCK:
                    mFragmentLockBinding.layoutEdit.setVisibility(View.VISIBLE);
                    mFragmentLockBinding.layoutReset.setVisibility(View.GONE);
                    mFragmentLockBinding.title.setText(R.string.pw_update);
                    mFragmentLockBinding.msg.setText(R.string.pw_hint);
                    break;
                case RESET_PW:
                    mFragmentLockBinding.layoutReset.setVisibility(View.VISIBLE);
                    mFragmentLockBinding.layoutEdit.setVisibility(View.GONE);
                    mFragmentLockBinding.title.setText(R.string.pw_reset);
                    mFragmentLockBinding.msg.setText(R.string.pw_reset_hint);
                    break;
                case WRONG_PW:
                    mFragmentLockBinding.layoutEdit.setVisibility(View.VISIBLE);
                    mFragmentLockBinding.layoutReset.setVisibility(View.GONE);
                    // Wipes any prefilled digits so the user retypes them; the watchers are
                    // attached by now, but empty text moves no focus.
                    mFragmentLockBinding.edit1.setText("");
                    mFragmentLockBinding.edit2.setText("");
                    mFragmentLockBinding.edit3.setText("");
                    mFragmentLockBinding.edit4.setText("");
                    mFragmentLockBinding.title.setText(R.string.pw_insert);
                    mFragmentLockBinding.msg.setText(R.string.pw_wrong);
                    break;
            }

            // The reset fields are wired in every status, even while their row is hidden, so
            // switching layouts needs no extra setup.
            mFragmentLockBinding.reset1.addTextChangedListener(new CustomTextWatcher(mFragmentLockBinding.reset1));
            mFragmentLockBinding.reset2.addTextChangedListener(new CustomTextWatcher(mFragmentLockBinding.reset2));
            mFragmentLockBinding.reset3.addTextChangedListener(new CustomTextWatcher(mFragmentLockBinding.reset3));
            mFragmentLockBinding.reset4.addTextChangedListener(new CustomTextWatcher(mFragmentLockBinding.reset4));
            mFragmentLockBinding.reset5.addTextChangedListener(new CustomTextWatcher(mFragmentLockBinding.reset5));
            mFragmentLockBinding.reset5.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        mFragmentLockBinding.reset5.clearFocus();
                        hideKeyboard(mFragmentLockBinding.reset5);
                        return true;
                    }
                    return false;
                }
            });
            mFragmentLockBinding.reset1.setOnKeyListener(onKeyListener);
            mFragmentLockBinding.reset2.setOnKeyListener(onKeyListener);
            mFragmentLockBinding.reset3.setOnKeyListener(onKeyListener);
            mFragmentLockBinding.reset4.setOnKeyListener(onKeyListener);
            mFragmentLockBinding.reset5.setOnKeyListener(onKeyListener);
        }

        // A resource id of 0 means no confirm button at all, leaving only the close button to
        // dismiss.
        if (rIdConfirm != 0) {
            mFragmentLockBinding.btnConfirm.setText(rIdConfirm);
        } else {
            mFragmentLockBinding.btnConfirm.setVisibility(View.GONE);
        }

        builder.setView(mFragmentLockBinding.getRoot());
    }


    @Override
    public void onClick(View v) {
        if (mPListener != null) {
            if (v == mFragmentLockBinding.btnConfirm) {
                String pwString;
                // RESET_PW reads the five reset fields; every other status reads the four edit
                // fields.
                if (mStatus != LockStatus.RESET_PW) {
                    // Empty fields add nothing, so the fields "1", "", "3", "4" give "134"; the
                    // listener must check the length itself.
                    pwString = mFragmentLockBinding.edit1.getText().toString()
                            + mFragmentLockBinding.edit2.getText().toString()
                            + mFragmentLockBinding.edit3.getText().toString()
                            + mFragmentLockBinding.edit4.getText().toString();
                } else {
                    pwString = mFragmentLockBinding.reset1.getText().toString()
                            + mFragmentLockBinding.reset2.getText().toString()
                            + mFragmentLockBinding.reset3.getText().toString()
                            + mFragmentLockBinding.reset4.getText().toString()
                            + mFragmentLockBinding.reset5.getText().toString();
                }
                mPListener.onConfirm(pwString, mStatus);
            }
            if (v == mFragmentLockBinding.imgbtnClose) {
                mPListener.onCancel();
            }
        }
        // Dismisses after either button, including when no listener is set.
        dismiss();
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        // FragmentManager throws IllegalStateException when showing after the host's state is
        // saved; it is only logged here, so the dialog simply does not appear.
        try {
            super.show(fragmentManager, tag);
        } catch (IllegalStateException e) {
            Log.e(TAG, "IllegalStateException:" + e.getMessage());
        }
    }


    /**
     * Chains focus through one row of fields: each watcher knows its own field and, once that
     * field holds text, passes focus to the next one in the same row.
     */
    private class CustomTextWatcher implements TextWatcher {
        private EditText mEditText;

        public CustomTextWatcher(EditText e) {
            mEditText = e;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable s) {
            // Empty text, as left by the key listener or the WRONG_PW reset, moves no focus; any
            // character moves on to the next field.
            if (mEditText.getText().length() > 0) {
                if (mEditText == mFragmentLockBinding.edit1) {
                    mFragmentLockBinding.edit2.requestFocus();
                }
                if (mEditText == mFragmentLockBinding.edit2) {
                    mFragmentLockBinding.edit3.requestFocus();
                }
                if (mEditText == mFragmentLockBinding.edit3) {
                    mFragmentLockBinding.edit4.requestFocus();
                }
                // The last edit field has no successor, so it drops focus and closes the keyboard,
                // like reset5 below.
                if (mEditText == mFragmentLockBinding.edit4) {
                    mFragmentLockBinding.edit4.clearFocus();
                    hideKeyboard(mEditText);
                }

                if (mEditText == mFragmentLockBinding.reset1) {
                    mFragmentLockBinding.reset2.requestFocus();
                }
                if (mEditText == mFragmentLockBinding.reset2) {
                    mFragmentLockBinding.reset3.requestFocus();
                }
                if (mEditText == mFragmentLockBinding.reset3) {
                    mFragmentLockBinding.reset4.requestFocus();
                }
                if (mEditText == mFragmentLockBinding.reset4) {
                    mFragmentLockBinding.reset5.requestFocus();
                }
                if (mEditText == mFragmentLockBinding.reset5) {
                    mFragmentLockBinding.reset5.clearFocus();
                    hideKeyboard(mEditText);
                }
            }
        }
    }

    /**
     * Hides the soft keyboard for the view's window token; it uses getActivity(), so call it only
     * while the fragment is attached.
     */
    public void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(
                Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

}
