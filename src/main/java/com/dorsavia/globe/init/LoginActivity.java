/*
 * Runs the login screen: on start it checks the stored auth token and either greets the user and
 * moves to the main screen, refreshes the token first, or leaves the login form in view. Login,
 * token refresh and password reset each run on their own single-thread executor, and those workers
 * report back only by posting messages to mHandler, which hides the progress overlay and updates
 * the UI on the main thread. Each worker shuts its executor down as its last step, and a shut-down
 * or absent executor is what lets the next request of that kind start, so repeated clicks during a
 * request are ignored.
 */
package com.dorsavia.globe.init;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.dorsavia.globe.MainActivity;
import com.dorsavia.globe.MainApplication;
import com.dorsavia.globe.R;
import com.dorsavia.globe.api.SpecializedAPI;
import com.dorsavia.globe.common.Constant;
import com.dorsavia.globe.databinding.ActivityLoginBinding;
import com.dorsavia.globe.preference.PreferencesData;
import com.dorsavia.globe.view.MyDialogFragment;
import com.dorsavia.globe.view.MyPregressFragment;
import com.solvafen.core.Z5Error;
import com.solvafen.core.oauth.AuthToken;
import com.solvafen.core.users.LoginResponse;
import com.solvafen.core.users.User;
import com.solvafen.retrofit.core.utilities.Z5Utilities;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import retrofit2.Response;

public class LoginActivity extends AppCompatActivity {
    public static final String TAG = "LoginActivity";
    private ActivityLoginBinding mActivityLoginBinding = null;
    /**
     * Each executor is made on demand for one request and is shut down by its runnable when that
     * request is done.
     */
    private ExecutorService m_ExecutorService_LogIn = null;
    private ExecutorService m_ExecutorService_RefreshToken = null;
    private ExecutorService m_ExecutorService_ResetPassword = null;
    private LogInRunnable m_LogInRunnable = null;
    private RefreshTokenRunnable m_RefreshTokenRunnable = null;
    private ResetPasswordRunnable m_ResetPasswordRunnable = null;


    /**
     * Message codes for mHandler; WHAT_SHOW_TOAST expects a String in obj and WHAT_RESET_PASSWORD
     * a Boolean.
     */
    private final int WHAT_SHOW_WELCOME = 1;
    private final int WHAT_SHOW_GOTO_MAIN = 2;
    private final int WHAT_SHOW_TOAST = 3;
    private final int WHAT_RESET_PASSWORD = 4;
    private final int WHAT_SHOW_PROGRESS = 5;

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there
     * even when the message comes from a worker thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Every case except WHAT_SHOW_PROGRESS first removes the progress overlay, since
                // each one marks the end of a request.
                case WHAT_SHOW_WELCOME: {
                    showProgress(false);
                    showWelcome();
                    break;
                }
                case WHAT_SHOW_GOTO_MAIN: {
                    showProgress(false);
                    gotoMainActivity();
                    break;
                }
                case WHAT_SHOW_TOAST: {
                    showProgress(false);
                    String strMsg = (String) msg.obj;
                    Toast.makeText(MainApplication.mContext, strMsg, Toast.LENGTH_SHORT).show();
                    break;
                }
                case WHAT_RESET_PASSWORD: {
                    showProgress(false);
                    Boolean bRet = (Boolean) msg.obj;
                    // The Boolean is the reset response body; true shows the success message and
                    // false the failure one.
                    if ( bRet.booleanValue() == true ){
                        Toast.makeText(MainApplication.mContext, R.string.msg_reset_pwd_success, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(MainApplication.mContext, R.string.msg_reset_pwd_failed, Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                case WHAT_SHOW_PROGRESS: {
                    showProgress(true);
                    break;
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");

        // Inflates the layout through data binding; the binding gives access to the email,
        // password and welcome views used later.
        mActivityLoginBinding = DataBindingUtil.setContentView(this, R.layout.activity_login);

        findContentView();

        setViewListener();

        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        uninit();
    }
    private void findContentView() {

    }

    private void setViewListener() {

    }

    private void init() {

        // Posted rather than called directly, so the token check runs after onCreate finishes.
        mHandler.sendEmptyMessage(WHAT_SHOW_WELCOME);

    }

    private void uninit() {
        // Drops the pending welcome and main-screen steps, so a closed screen opens nothing.
        mHandler.removeCallbacksAndMessages(null);
    }

    public void onLogInClick(View v) {
        String email = mActivityLoginBinding.etEmailAddress.getText().toString();
        String password = mActivityLoginBinding.etPassword.getText().toString();

        Log.d(TAG, "email=" + email);

        // An empty email or password stops here with a toast and no network call.
        if (TextUtils.isEmpty(email)) {
            mHandler.sendMessage(mHandler.obtainMessage(WHAT_SHOW_TOAST, MainApplication.mContext.getString(R.string.alert_input_account)));
            return;
        }

        if (TextUtils.isEmpty(password)) {
            mHandler.sendMessage(mHandler.obtainMessage(WHAT_SHOW_TOAST, MainApplication.mContext.getString(R.string.alert_input_pwd)));
            return;
        }

        // Starts a login only when no executor exists or the previous login has shut its executor
        // down, so a click during a running login is only logged.
        if (m_ExecutorService_LogIn == null || m_ExecutorService_LogIn.isShutdown()) {
            m_ExecutorService_LogIn = Executors.newSingleThreadExecutor();
            m_LogInRunnable = new LogInRunnable( email, password ) ;
            // Queued before the worker starts, so the overlay goes up before any result message
            // can arrive to hide it.
            mHandler.sendEmptyMessage(WHAT_SHOW_PROGRESS);
            m_ExecutorService_LogIn.execute(m_LogInRunnable);
        } else {
            Log.d(TAG, "LogInRunnable not start");
        }
    }

    public void onResetPasswordClick(View v) {
        String email = mActivityLoginBinding.etEmailAddress.getText().toString();

        Log.d(TAG, "email=" + email);

        if (TextUtils.isEmpty(email)) {
            mHandler.sendMessage(mHandler.obtainMessage(WHAT_SHOW_TOAST, MainApplication.mContext.getString(R.string.alert_input_account)));
            return;
        }

        // Runs only if the user confirms the dialog; the email read at click time is the one sent.
        MyDialogFragment.MyDialogCallback myDialogCallback = new MyDialogFragment.MyDialogCallback() {
            @Override
            public void clickPositiveButton() {
                // Same guard as login: a reset still in progress keeps its executor open, so
                // another confirm is ignored.
                if (m_ExecutorService_ResetPassword == null || m_ExecutorService_ResetPassword.isShutdown()) {
                    m_ExecutorService_ResetPassword = Executors.newSingleThreadExecutor();
                    m_ResetPasswordRunnable = new ResetPasswordRunnable( email );
                    mHandler.sendEmptyMessage(WHAT_SHOW_PROGRESS);
                    m_ExecutorService_ResetPassword.execute(m_ResetPasswordRunnable);
                } else {
                    Log.d(TAG, "ForgotPWRunnable not start");
                }
            }

            @Override
            public void clickNegativeButton() {
            }
        };

        // Dialog texts are passed as a property map keyed by MyDialogFragment's constants.
        HashMap myDialogParam = new HashMap();
        myDialogParam.put(MyDialogFragment.PROPERTY_TITLE_TEXT, MainApplication.mContext.getString(R.string.Forgot_Password));
        myDialogParam.put(MyDialogFragment.PROPERTY_POS_BUTTON_TEXT, MainApplication.mContext.getString(R.string.confirm));
        myDialogParam.put(MyDialogFragment.PROPERTY_NEG_BUTTON_TEXT, MainApplication.mContext.getString(R.string.cancel));
        myDialogParam.put(MyDialogFragment.PROPERTY_MSG_TEXT, MainApplication.mContext.getString(R.string.alert_reset_pwd));
        MyDialogFragment myDialogFragment = new MyDialogFragment(myDialogCallback, myDialogParam);
        myDialogFragment.show(getSupportFragmentManager(), "ForgotPW");
    }

    public void onSignUpClick(View v) {
        Intent intent = new Intent(this, SignUpActivity.class);
        // Request code 1 is matched in onActivityResult.
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful sign-up, prefills the email returned in the "email" extra and clears
        // the password field.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            mActivityLoginBinding.etEmailAddress.setText(data.getStringExtra("email"));
            mActivityLoginBinding.etPassword.getText().clear();
        }
    }

    private void gotoMainActivity(){
        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
        startActivity(intent);
        // Finishes the login screen through the default back handling, so returning from the main
        // screen does not show it again.
        onBackPressed();
    }

    /**
     * Decides what the start screen shows from the stored token: no token hides the welcome panel
     * and leaves the form; a valid one shows the user's saved first and last name and opens the
     * main screen 1500 ms later; one needing refresh starts RefreshTokenRunnable, which posts
     * WHAT_SHOW_WELCOME again when done.
     */
    private void showWelcome() {
        SpecializedAPI specializedAPI = SpecializedAPI.getInstance();
        AuthToken authToken = specializedAPI.getToken();
        if (authToken != null && !TextUtils.isEmpty(authToken.getToken())) {
            Log.d(TAG, "showWelcome");
            Log.d(TAG, " TokenExp= " + authToken.getTokenExp());
            boolean bRequiresRefresh = authToken.requiresRefresh();
            if (bRequiresRefresh == false) {
                mActivityLoginBinding.tvName.setText(PreferencesData.getME_Firstname(getApplicationContext())+" "+PreferencesData.getME_Lastname(getApplicationContext()));
                mActivityLoginBinding.layoutWelcome.setVisibility(View.VISIBLE);
                mHandler.sendEmptyMessageDelayed(WHAT_SHOW_GOTO_MAIN, 1500);
            } else {
                Log.d(TAG, "token requiresRefresh");
                //refresh token
                if (m_ExecutorService_RefreshToken == null || m_ExecutorService_RefreshToken.isShutdown()) {
                    m_ExecutorService_RefreshToken = Executors.newSingleThreadExecutor();
                    // The runnable field is only set here and never cleared, so a second pass in
                    // this activity skips the refresh: if the first refresh failed and the token
                    // still requires refresh, the re-posted check lands in the else branch and
                    // only hides the welcome panel, so the check does not loop.
                    if( m_RefreshTokenRunnable == null ){
                        m_RefreshTokenRunnable = new RefreshTokenRunnable();
                        mHandler.sendEmptyMessage(WHAT_SHOW_PROGRESS);
                        m_ExecutorService_RefreshToken.execute(m_RefreshTokenRunnable);
                    } else {
                        mActivityLoginBinding.layoutWelcome.setVisibility(View.GONE);
                        Log.d(TAG, "m_RefreshTokenRunnable != null");
                    }
                } else {
                    Log.d(TAG, "RefreshTokenRunnable not start");
                }
            }
        } else{
            mActivityLoginBinding.layoutWelcome.setVisibility(View.GONE);
        }

    }

    /**
     * Adds the progress fragment into R.id.container when asked to show and none is present, and
     * removes the present one when asked to hide; other combinations do nothing, so repeated show
     * calls add no second overlay.
     */
    public void showProgress(boolean bShow) {
        Log.d(TAG, "showProgress:" + Boolean.toString(bShow));
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(MyPregressFragment.TAG);
        if (fragment == null) {
            if (bShow == true) {
                MyPregressFragment myPregressFragment = new MyPregressFragment();
                getSupportFragmentManager().beginTransaction().add(R.id.container, myPregressFragment, MyPregressFragment.TAG).commit();
                getSupportFragmentManager().beginTransaction().show(myPregressFragment);
            }
        } else {
            if (bShow == false) {
                // commitAllowingStateLoss lets the removal go through even if the activity state
                // was already saved, where commit would throw.
                getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
            }
        }
    }

    private TestRunnable m_TestRunnable = null;
    private ExecutorService m_ExecutorService = null;
    /**
     * Fetches the text at Constant.URL_SBC_USER_API, joins its lines into one string and logs it;
     * any failure is logged and m_ExecutorService is still shut down.
     */
    private class TestRunnable implements Runnable {

        public TestRunnable() {

        }

        @Override
        public void run() {
            Log.d(TAG, "[TestRunnable]");

            try {

                // Create a URL for the desired page
                URL url = new URL(Constant.URL_SBC_USER_API);

                // Read all the text returned by the server
                BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream()));
                String str;
                String fullString = "";
                while ((str = in.readLine()) != null) {
                    // str is one line of text; readLine() strips the newline character(s)
                    fullString = fullString + str;
                }
                in.close();
                Log.d(TAG, " fullString \n" + fullString);

            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, " Exception!");
                Log.e(TAG, e.toString());
            }

            m_ExecutorService.shutdown();
        }
    }

    /**
     * Holds the typed credentials for one login attempt on the login executor.
     */
    private class LogInRunnable implements Runnable {
        String email;
        String password;

        public LogInRunnable( String email, String password ){
            this.email = email;
            this.password = password;
        }

        @Override
        public void run() {
            Log.d(TAG, "[LogInRunnable]!!!");
            SpecializedAPI specializedAPI = SpecializedAPI.getInstance();
            try {
                Response<LoginResponse> response = specializedAPI.login(email, password);
                if (response.isSuccessful()) {

                    LoginResponse loginResponse = response.body();
                    Log.d(TAG, "TokenExp=" + loginResponse.getTokenExp());
                    // Saves the email, token, expiry and refresh value first, so they are kept
                    // even if the profile fetch below throws.
                    PreferencesData.saveAUTH(getApplicationContext(), email, loginResponse.getToken(), loginResponse.getTokenExp(), loginResponse.getRefresh());

                    User user = specializedAPI.me();
                    // A null profile is skipped, leaving any previously saved names in place for
                    // the welcome step.
                    if(user!=null) {
                        PreferencesData.saveME(getApplicationContext(), user.getId(), user.getFirstname(), user.getLastname(), user.getEmail());
                    }

                    // After the 1000 ms delay, the welcome check decides between greeting and
                    // refreshing based on the new token.
                    mHandler.sendEmptyMessageDelayed(WHAT_SHOW_WELCOME, 1000);

                } else {
                    Log.e(TAG, response.message());
                    // Shows the parsed error message when the error body can be read, otherwise
                    // the HTTP status message.
                    Z5Error error = Z5Utilities.parseErrorResponse(response);
                    if( error != null ) {
                        Log.d(TAG, String.valueOf(error.getMessage()));
                        mHandler.sendMessage(mHandler.obtainMessage(WHAT_SHOW_TOAST, error.getMessage()));
                    } else {
                        mHandler.sendMessage(mHandler.obtainMessage(WHAT_SHOW_TOAST, response.message()));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, String.valueOf(e.getMessage()));
                // Network or parsing failures, including a null body on a successful response, end
                // up here as a toast of the exception message.
                mHandler.sendMessage(mHandler.obtainMessage(WHAT_SHOW_TOAST, e.getMessage()));
            }

            // Reached on every path, so the next login click can start a new executor.
            m_ExecutorService_LogIn.shutdown();
        }
    }

    private class ResetPasswordRunnable implements Runnable {
        String email;

        public ResetPasswordRunnable( String email ){
            this.email = email;
        }

        @Override
        public void run() {

            Log.d(TAG, "[ResetPasswordRunnable]");
            SpecializedAPI specializedAPI = SpecializedAPI.getInstance();

            try {
                // Only the server's Boolean reply decides the message; an error response shows the
                // parsed or HTTP message instead.
                Response<Boolean> response = specializedAPI.resetPassword(email);
                if (response.isSuccessful()) {
                    Boolean bRet = response.body();
                    Log.d(TAG, " bRet=" + Boolean.toString(bRet.booleanValue()));
                    mHandler.sendMessage(mHandler.obtainMessage(WHAT_RESET_PASSWORD, bRet));
                } else {
                    Log.e(TAG, response.message());
                    Z5Error error = Z5Utilities.parseErrorResponse(response);
                    if( error != null ) {
                        Log.d(TAG, String.valueOf(error.getMessage()));
                        mHandler.sendMessage(mHandler.obtainMessage(WHAT_SHOW_TOAST, error.getMessage()));
                    } else {
                        mHandler.sendMessage(mHandler.obtainMessage(WHAT_SHOW_TOAST, response.message()));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, String.valueOf(e.getMessage()));
                mHandler.sendMessage(mHandler.obtainMessage(WHAT_SHOW_TOAST, e.getMessage()));
            }

            // Shut down last on every path, which reopens the reset guard in onResetPasswordClick.
            m_ExecutorService_ResetPassword.shutdown();

        }
    }

    /**
     * Renews the stored token, then re-runs the welcome check whatever the outcome.
     */
    private class RefreshTokenRunnable implements Runnable {

        @Override
        public void run() {

            Log.d(TAG, "[RefreshTokenRunnable]!!!");
            SpecializedAPI specializedAPI = SpecializedAPI.getInstance();
            try {
                Response<LoginResponse> response = specializedAPI.refreshToken();
                if (response.isSuccessful()) {

                    LoginResponse loginResponse = response.body();
                    Log.d(TAG, "TokenExp=" + loginResponse.getTokenExp());
                    // Saves under SpecializedAPI's user name, since no email was typed on this
                    // path.
                    PreferencesData.saveAUTH(getApplicationContext(), specializedAPI.getUserName(), loginResponse.getToken(), loginResponse.getTokenExp(), loginResponse.getRefresh());

                } else {
                    Z5Error error = Z5Utilities.parseErrorResponse(response);
                    if( error != null ) {
                        Log.d(TAG, String.valueOf(error.getMessage()));
                        mHandler.sendMessage(mHandler.obtainMessage(WHAT_SHOW_TOAST, error.getMessage()));
                    } else {
                        mHandler.sendMessage(mHandler.obtainMessage(WHAT_SHOW_TOAST, response.message()));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, String.valueOf(e.getMessage()));
                mHandler.sendMessage(mHandler.obtainMessage(WHAT_SHOW_TOAST, e.getMessage()));
            }

            m_ExecutorService_RefreshToken.shutdown();
            // Posted on success and failure alike; if the token still needs refresh, the next
            // showWelcome finds m_RefreshTokenRunnable set and hides the welcome panel instead of
            // refreshing again.
            mHandler.sendEmptyMessageDelayed(WHAT_SHOW_WELCOME, 1000);
        }
    }
}
