/*
 * Collects free-form feedback and sends it as an email request for the selected customer. The
 * apply button starts dimmed, and it is enabled or disabled as the text changes. A tap on it
 * queues the request and hides the keyboard; when the matching response arrives, a toast is shown
 * and the fragment closes. A link to contact support opens the support web page instead.
 */
package com.lorvirio.alarmmobile.android.fragment;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.businessobject.WebViewItemEnum;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;
import com.lorvirio.alarmmobile.android.permission.SendFeedbackPermissionsChecker;
import com.lorvirio.alarmmobile.android.webservice.listener.BaseModelRequestListener;
import com.lorvirio.alarmmobile.android.webservice.request.FeedBackEmailRequest;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;
import com.lorvirio.alarmmobile.android.webservice.response.FeedBackEmailResponse;

public class SendFeedbackFragment extends AlarmFragment
{
    public TextView mCancel;
    public TextView mApply;
    public EditText mEmailBody;
    public TextView mContactSupport;
    /**
     * Alpha for the apply button while it is disabled; ENABLED_ALPHA restores full opacity.
     */
    private static float DISABLED_ALPHA = 0.5f;
    private static float ENABLED_ALPHA = 1.0f;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        final View view = inflater.inflate(R.layout.fragment_send_feedback, container, false);
        mEmailBody = view.findViewById(R.id.email_body_feedback);
        mContactSupport = view.findViewById(R.id.contact_support_feedback);
        // Underlines the text so it reads as a link.
        mContactSupport.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);

        mContactSupport.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                getAlarmActivity().clearBackStack();
                startNewFragment(WebViewBasicFragment.newInstance(WebViewItemEnum.CONTACT_SUPPORT, R.string.menu_support),
                        true);
            }
        });

        mCancel = view.findViewById(R.id.feedback_cancel_button);
        mCancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                getAlarmActivity().hideKeyboard();
                finishFragment();
            }
        });

        mApply = view.findViewById(R.id.feedback_apply_button);
        mApply.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {

                String userInput;

                // An empty body is replaced with a fixed placeholder, so the request always
                // carries some text.
                if (mEmailBody.getText().toString().isEmpty())
                {
                    userInput = "Customer provided no input";
                }
                else
                {
                    userInput = mEmailBody.getText().toString();
                }

                // The request is only queued here. The form stays open until doHandleUpdate
                // receives the response.
                final FeedBackEmailRequest request = new FeedBackEmailRequest(getSelectedCustomerId(), userInput);

                request.setListener(new BaseModelRequestListener<FeedBackEmailResponse>(request, getApplicationInstance()));

                getApplicationInstance().getRequestProcessor().queueRequest(request);
                getAlarmActivity().hideKeyboard();
            }
        });

        //Editable field to change the button state
        mEmailBody.addTextChangedListener(new TextWatcher()
        {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void afterTextChanged(Editable editable)
            {
                // Enabled state and alpha change together: any text enables the button at full
                // opacity, and clearing the text disables and dims it.
                if (mEmailBody.getText().length() > 0)
                {
                    mApply.setEnabled(true);
                    mApply.setAlpha(ENABLED_ALPHA);
                }
                else
                {
                    mApply.setEnabled(false);
                    mApply.setAlpha(DISABLED_ALPHA);
                }
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // The apply button starts dimmed because the body is empty when the view is first shown.
        // The cancel button is kept at full opacity.
        mApply.setAlpha(DISABLED_ALPHA);
        mCancel.setAlpha(ENABLED_ALPHA);
    }

    @Override
    public PermissionsChecker getPermissionsChecker()
    {
        return new SendFeedbackPermissionsChecker();
    }

    @Override
    public boolean isUpdateRelevant(String requestType)
    {
        // Calling equals on the constant's name means a null request type returns false rather
        // than throwing.
        return FeedBackEmailRequest.class.getCanonicalName().equals(requestType);
    }

    @Override
    public <T extends BaseResponse> void doHandleUpdate(T unCastedResponse, Bundle extrasBundle)
    {
        // The form closes only for a feedback response, after the feedback toast is shown.
        if (unCastedResponse instanceof FeedBackEmailResponse)
        {
            showToastFromBackground(R.string.feedback_toast);
            finishFragment();
        }
    }
}
