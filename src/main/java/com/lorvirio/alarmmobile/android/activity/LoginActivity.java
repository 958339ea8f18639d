package com.lorvirio.alarmmobile.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.AlarmMobile;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.util.PresenterCache;
import com.lorvirio.alarmmobile.android.util.StringUtils;
import com.lorvirio.alarmmobile.android.util.factory.PresentableFactoryUtils;
import com.lorvirio.alarmmobile.android.webservice.listener.BaseRequestListener;
import com.lorvirio.alarmmobile.android.webservice.request.LoginRequest;
import com.lorvirio.alarmmobile.android.webservice.response.LoginResponse;

/**
 * The sign-in screen, the app's launcher. A signed-in login's session token and customers are
 * stored before the app opens.
 */
public class LoginActivity extends AppCompatActivity
{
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
        String userName = mUserNameText.getText().toString().trim();
        String password = mPasswordText.getText().toString();
        if (StringUtils.isNullOrEmpty(userName) || StringUtils.isNullOrEmpty(password))
        {
            mMessageText.setText(R.string.login_fields_required);
            return;
        }

        mMessageText.setText("");
        mSignInButton.setEnabled(false);

        LoginRequest request = new LoginRequest(userName, password);
        request.setListener(new LoginRequestListener());
        AlarmMobile.getApplicationInstance().getRequestProcessor().queueRequest(request);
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
            if (StringUtils.isNullOrEmpty(response.getErrorMessage()))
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
