package com.lorvirio.alarmmobile.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.AlarmMobile;
import com.lorvirio.alarmmobile.android.fragment.dialog.AlarmTfaDialogFragment;
import com.lorvirio.alarmmobile.android.fragment.dialog.DialogListener;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.util.PresenterCache;
import com.lorvirio.alarmmobile.android.util.StringUtils;
import com.lorvirio.alarmmobile.android.util.factory.PresentableFactoryUtils;
import com.lorvirio.alarmmobile.android.webservice.listener.BaseRequestListener;
import com.lorvirio.alarmmobile.android.webservice.request.LoginRequest;
import com.lorvirio.alarmmobile.android.webservice.response.LoginResponse;

/**
 * The sign-in screen, the app's launcher. A signed-in login's session token and customers are
 * stored before the app opens. A login that needs a two-factor code asks for it in the two-factor
 * dialog, and the code goes with the next sign-in.
 */
public class LoginActivity extends BaseActivity implements DialogListener
{
    private static final int TFA_REQUEST_CODE = 1;

    private static final int RESULT_POSITIVE = 1;

    private EditText mUserNameText;

    private EditText mPasswordText;

    private Button mSignInButton;

    private TextView mMessageText;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        mUserNameText = (EditText) findViewById(R.id.login_user_name);
        mPasswordText = (EditText) findViewById(R.id.login_password);
        mMessageText = (TextView) findViewById(R.id.login_message);
        mSignInButton = (Button) findViewById(R.id.login_sign_in_button);
        mSignInButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                signIn();
            }
        });
    }

    private void signIn()
    {
        signIn(null);
    }

    /**
     * @param twoFactorCode the code the service sent for this sign-in, or null
     */
    private void signIn(String twoFactorCode)
    {
        String userName = mUserNameText.getText().toString().trim();
        String password = mPasswordText.getText().toString();
        if (StringUtils.isNullOrEmpty(userName) || StringUtils.isNullOrEmpty(password))
        {
            mMessageText.setText(R.string.login_fields_required);
            return;
        }

        mMessageText.setText("");
        mSignInButton.setEnabled(false);

        LoginRequest request = new LoginRequest(userName, password, twoFactorCode);
        request.setListener(new LoginRequestListener());
        AlarmMobile.getApplicationInstance().getRequestProcessor().queueRequest(request);
    }

    /**
     * The login waits for a two-factor code: the session it started lets the dialog ask for a new
     * code.
     */
    private void askForTwoFactorCode(LoginResponse response)
    {
        AlarmMobile.getApplicationInstance().getSessionInfoAdapter().setSessionToken(response.getSessionToken());
        showFragmentDialog(AlarmTfaDialogFragment.newInstance(getListenerTag(), TFA_REQUEST_CODE,
                response.getSelectedCustomerId(), response.getTwoFactorMessage()));
    }

    @Override
    public String getListenerTag()
    {
        return LoginActivity.class.getCanonicalName();
    }

    @Override
    public void onDialogFinished(int requestCode, int resultCode, Intent data)
    {
        if (requestCode == TFA_REQUEST_CODE && resultCode == RESULT_POSITIVE)
        {
            signIn(data.getBundleExtra("extra_args").getString("PASSCODE"));
        }
    }

    private void onSignedIn(LoginResponse response)
    {
        AlarmMobile application = AlarmMobile.getApplicationInstance();
        // A new session keeps nothing of the one before: its replies, the presentable factories
        // made with its customer's permissions, nor the presenters kept for its views.
        application.getModelManager().clearResponses();
        PresentableFactoryUtils.clearFactorySingletonInstances();
        PresenterCache.getInstance().clear();
        application.getSessionInfoAdapter().setSessionToken(response.getSessionToken());
        application.getCustomerPermissionsPreferencesAdapter().setCustomers(response.getCustomers(), response.getSelectedCustomerId());

        // A push tap or shortcut arrives here: its action and extras go on to the main screen.
        Intent mainIntent = new Intent(this, MainActivity.class);
        mainIntent.setAction(getIntent().getAction());
        if (getIntent().getExtras() != null)
        {
            mainIntent.putExtras(getIntent().getExtras());
        }
        startActivity(mainIntent);
        finish();
    }

    private class LoginRequestListener extends BaseRequestListener<LoginResponse>
    {
        @Override
        protected void notifyTokenValid(LoginResponse response)
        {
            if (response.isTwoFactorCodeRequired())
            {
                askForTwoFactorCode(response);
            }
            else if (StringUtils.isNullOrEmpty(response.getErrorMessage()))
            {
                onSignedIn(response);
            }
            else
            {
                mMessageText.setText(response.getErrorMessage());
            }
        }

        @Override
        protected void notifyTokenInvalid(LoginResponse response)
        {
            mMessageText.setText(R.string.login_failed);
        }

        @Override
        public void notifyHttpRequestFailed()
        {
            mMessageText.setText(R.string.login_no_connection);
            super.notifyHttpRequestFailed();
        }

        @Override
        protected void doRequestFinished()
        {
            mSignInButton.setEnabled(true);
        }
    }
}
