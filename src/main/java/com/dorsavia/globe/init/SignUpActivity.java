/*
 * Collects a sign-up form, checks it on the UI thread, then registers the account on a single
 * background thread and reports back through a Handler. onSignUpClick validates the fields in
 * order and stops at the first failure with a toast. When every field passes, it builds a
 * SignUpRunnable and runs it on a new single-thread executor. The runnable calls
 * SpecializedAPI.register; on success it sets the result intent with the email and posts a finish
 * message, and on failure it posts a toast message with the server's or the exception's text.
 * Toasts and the progress fragment are driven from mHandler, so the worker thread only posts
 * messages and sets the result.
 */
package com.dorsavia.globe.init;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.dorsavia.globe.MainApplication;
import com.dorsavia.globe.R;
import com.dorsavia.globe.api.SpecializedAPI;
import com.dorsavia.globe.databinding.ContentSignupBinding;
import com.dorsavia.globe.view.MyPregressFragment;
import com.solvafen.core.Z5Error;
import com.solvafen.core.users.User;
import com.solvafen.retrofit.core.utilities.Z5Utilities;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import retrofit2.Response;

public class SignUpActivity extends AppCompatActivity {
    public static final String TAG = "SignUpActivity";
    private ContentSignupBinding mContentSignupBinding = null;

    private ExecutorService m_ExecutorService = null;
    private SignUpRunnable  m_SignUpRunnable  = null;

    /**
     * Message codes handled in mHandler; the two that end a request, 1 and 2, also hide the
     * progress fragment.
     */
    private final int WHAT_REGISTER_FINISHED = 1;
    private final int WHAT_SHOW_TOAST = 2;
    private final int WHAT_SHOW_PROGRESS = 3;

    /**
     * A Handler built without a Looper argument binds to the thread that constructs the activity,
     * the main thread, so messages posted from SignUpRunnable are handled on the UI thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg){
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_REGISTER_FINISHED: {
                    showProgress(false);
                    // finish() returns to the caller with the result that SignUpRunnable set
                    // before posting this message.
                    finish();
                }
                break;
                case WHAT_SHOW_TOAST: {
                    showProgress(false);
                    String info = (String)msg.obj;
                    Toast.makeText(MainApplication.mContext, info, Toast.LENGTH_SHORT).show();
                }
                break;
                case WHAT_SHOW_PROGRESS: {
                    showProgress(true);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");
        setContentView(R.layout.activity_signup);

        // Only the included content layout is bound, so the form fields are reached through
        // mContentSignupBinding while the toolbar is looked up directly.
        mContentSignupBinding = DataBindingUtil.bind(findViewById(R.id.layoutContent));

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // Shows the up arrow; its clicks arrive as android.R.id.home in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        findContentView();
        setViewListener();
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        uninit();
    }

    private void findContentView(){

    }

    private void setViewListener(){

    }

    private void init(){

    }

    private void uninit(){

    }


    /**
     * Takes a View to match the click-handler signature; v is not used. Checks run in order: first
     * name, last name, email, password, then the confirmation. The first failure posts one toast
     * and returns, so each click shows at most one message.
     */
    public void onSignUpClick(View v) {
        String firstName = mContentSignupBinding.etFirstName.getText().toString();
        String lastName = mContentSignupBinding.etLastName.getText().toString();
        String email = mContentSignupBinding.etEmailAddress.getText().toString();
        String password = mContentSignupBinding.etPassword.getText().toString();
        String confirmPwd = mContentSignupBinding.etConfirmPassword.getText().toString();

        Log.d(TAG, "email=" + email);
        Log.d(TAG, "firstname=" + firstName);
        Log.d(TAG, "lastname=" + lastName);

        if (TextUtils.isEmpty(firstName)) {
            mHandler.sendMessage(mHandler.obtainMessage(WHAT_SHOW_TOAST, MainApplication.mContext.getString(R.string.alert_input_first_name)));
            return;
        }

        if (TextUtils.isEmpty(lastName)) {
            mHandler.sendMessage(mHandler.obtainMessage(WHAT_SHOW_TOAST, MainApplication.mContext.getString(R.string.alert_input_last_name)));
            return;
        }

        if (TextUtils.isEmpty(email)) {
            mHandler.sendMessage(mHandler.obtainMessage(WHAT_SHOW_TOAST, MainApplication.mContext.getString(R.string.alert_input_account)));
            return;
        }

        if (TextUtils.isEmpty(password)) {
            mHandler.sendMessage(mHandler.obtainMessage(WHAT_SHOW_TOAST, MainApplication.mContext.getString(R.string.alert_input_pwd)));
            return;
        }

        // On a mismatch only the confirmation field is cleared. For example, password "abc1" with
        // confirmation "abc" posts alert_confirm_pwd, empties the confirmation box and keeps the
        // password.
        if (!TextUtils.equals(password, confirmPwd)) {
            mHandler.sendMessage(mHandler.obtainMessage(WHAT_SHOW_TOAST, MainApplication.mContext.getString(R.string.alert_confirm_pwd)));
            mContentSignupBinding.etConfirmPassword.getText().clear();
            return;
        }

        // A request is in flight while the executor exists and is not shut down. SignUpRunnable
        // shuts it down at the end of run(), so a second tap during a request only logs, and a tap
        // after completion creates a new executor.
        if (m_ExecutorService == null || m_ExecutorService.isShutdown()){
            m_ExecutorService = Executors.newSingleThreadExecutor();
            m_SignUpRunnable = new SignUpRunnable(email, password, firstName, lastName);
            // The show-progress message is queued before execute, so it is handled before any
            // finish or toast message the worker sends.
            mHandler.sendEmptyMessage(WHAT_SHOW_PROGRESS);
            m_ExecutorService.execute(m_SignUpRunnable);
        }else{
            Log.d(TAG, "SignUpRunnable not start");
        }
    }

    /**
     * Holds the form values captured at click time, so edits to the fields after the click do not
     * change the request being sent.
     */
    private class SignUpRunnable implements Runnable{
        String email;
        String password;
        String firstname;
        String lastname;

        public SignUpRunnable(String email, String password, String firstname, String lastname){
            this.email = email;
            this.password = password;
            this.firstname = firstname;
            this.lastname = lastname;
        }

        @Override
        public void run() {
            Log.d(TAG, "[SignUpRunnable]!!!");
            SpecializedAPI spAPI = SpecializedAPI.getInstance();

            try {
                // Runs synchronously on the worker thread; any exception thrown by the call goes
                // to the catch below.
                Response<User> response = spAPI.register(email, password, firstname, lastname);
                if (response.isSuccessful()){
                    User u = response.body();
                    Log.d(TAG, "email=" + u.getEmail());
                    Log.d(TAG, "userId=" + u.getId());

                    Intent intent = new Intent();
                    intent.putExtra("email", u.getEmail());
                    // The result is set before the finish message is posted, so the calling screen
                    // receives RESULT_OK with the email extra.
                    SignUpActivity.this.setResult(RESULT_OK, intent);

                    mHandler.sendEmptyMessage(WHAT_REGISTER_FINISHED);
                }
                else{
                    Log.e(TAG, response.message());
                    // Prefers the message parsed from the error body, and falls back to the HTTP
                    // status message when parsing yields null.
                    Z5Error error = Z5Utilities.parseErrorResponse(response);
                    if (error != null){
                        Log.d(TAG, String.valueOf(error.getMessage()));
                        mHandler.sendMessage(mHandler.obtainMessage(WHAT_SHOW_TOAST, error.getMessage()));
                    }
                    else {
                        mHandler.sendMessage(mHandler.obtainMessage(WHAT_SHOW_TOAST, response.message()));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();

                Log.e(TAG, String.valueOf(e.getMessage()));
                // Both failure paths post WHAT_SHOW_TOAST, which also removes the progress
                // fragment.
                mHandler.sendMessage(mHandler.obtainMessage(WHAT_SHOW_TOAST, e.getMessage()));
            }

            // Reached after success, an error response or a caught exception alike. Shutting down
            // marks the request finished for the isShutdown check in onSignUpClick.
            m_ExecutorService.shutdown();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        int itemId = item.getItemId();

        // The up arrow behaves like the back key.
        if (itemId == android.R.id.home){
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Acts only on a change of state, found by fragment tag: it adds the fragment when show is
     * true and none exists, and removes it when show is false and one exists. The other two
     * combinations do nothing.
     */
    public void showProgress(boolean show) {
        Log.d(TAG, "showProgress:" + Boolean.toString(show));
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(MyPregressFragment.TAG);
        if (fragment == null) {
            if (show) {
                MyPregressFragment pregressFragment = new MyPregressFragment();

                getSupportFragmentManager().beginTransaction()
                        .add(R.id.container, pregressFragment, MyPregressFragment.TAG)
                        .commit();

                getSupportFragmentManager().beginTransaction()
                        .show(pregressFragment);
            }
        } else {
            if (!show) {
                // commitAllowingStateLoss lets the removal go through even after the activity has
                // saved its state, e.g. when the worker finishes while the app is in the
                // background.
                getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
            }
        }
    }
}
