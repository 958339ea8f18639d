/*
 * Shows refer-a-friend content for the selected customer and lets the user send it as an email
 * through an app chooser. The page is filled first from a cached response, then from a fresh
 * request when the cache should be refreshed. The response returns through doHandleUpdate, which
 * fills the same views and stores the email subject and body that the button uses.
 */
package com.lorvirio.alarmmobile.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;
import com.lorvirio.alarmmobile.android.permission.ReferAFriendPermissionsChecker;
import com.lorvirio.alarmmobile.android.webservice.listener.BaseModelRequestListener;
import com.lorvirio.alarmmobile.android.webservice.request.GetReferAFriendRequest;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;
import com.lorvirio.alarmmobile.android.webservice.response.GetReferAFriendResponse;

/**
 * Refer A Friend
 */
public class ReferAFriendFragment extends AlarmFragment
{
    private TextView mRaFMessage;
    private TextView mRaFTitle;
    private TextView mRaFButton;
    private ImageView mRaFIcon;
    /**
     * Subject and HTML body from the last response. Both stay null until a response arrives.
     */
    private String mEmailSubject;
    private String mEmailMessage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        final View view = inflater.inflate(R.layout.refer_a_friend_fragment, container, false);

        mRaFIcon = view.findViewById(R.id.refer_a_friend_icon);
        mRaFTitle = view.findViewById(R.id.refer_a_friend_message_title);
        mRaFButton = view.findViewById(R.id.refer_a_friend_button);
        mRaFMessage = view.findViewById(R.id.refer_a_friend_message);

        mRaFButton.setText(R.string.menu_refer_a_friend);
        mRaFButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                openEmailApp();
            }
        });

        return view;
    }

    @Override
    public int getTitleResource()
    {
        return R.string.menu_refer_a_friend;
    }

    @Override
    public boolean hasTitle()
    {
        return true;
    }

    @Override
    public void onStart()
    {
        super.onStart();

        // Cached content is shown immediately, so the page is filled while a refresh runs.
        GetReferAFriendResponse response = getCachedResponse(GetReferAFriendResponse.class);
        if (response != null)
        {
            setReferAFriendViews(response);
        }

        // A refresh is queued only when the cache should be renewed; its result arrives through
        // doHandleUpdate.
        if (shouldRefreshCachedResponse(GetReferAFriendResponse.class))
        {
            doRefresh();
        }
    }

    @Override
    public void doRefresh()
    {
        super.doRefresh();

        int customerId = getSelectedCustomerId();
        // A customer id of -1 means no customer is selected, so no request is sent.
        if (customerId != -1)
        {
            GetReferAFriendRequest request = new GetReferAFriendRequest(customerId);
            request.setListener(new BaseModelRequestListener<GetReferAFriendResponse>(request, getApplicationInstance()));
            getApplicationInstance().getRequestProcessor().queueRequest(request);
        }
    }

    public void openEmailApp()
    {
        // The button does nothing until a response has filled the message.
        if (mEmailMessage == null)
        {
            return;
        }

        Intent referAFriendIntent = new Intent(Intent.ACTION_SEND);
        referAFriendIntent.setType("text/html");
        referAFriendIntent.putExtra(Intent.EXTRA_SUBJECT, mEmailSubject);
        // The body is HTML, so it is converted to styled text before being attached.
        referAFriendIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(mEmailMessage));

        // A chooser lets the user pick which app sends the email.
        startActivity(Intent.createChooser(referAFriendIntent, getString(R.string.refer_a_friend_text_on_card)));
    }

    public void setReferAFriendViews(GetReferAFriendResponse response)
    {
        mRaFTitle.setText(response.getFeaturePageTitle());
        mRaFMessage.setText(response.getFeaturePageMessage());

        // An empty image name keeps the icon from the layout. Otherwise the name is looked up as a
        // drawable in the app's own package.
        if (response.getDealerImage().length() > 0)
        {
            final int resIdentifier = getResources().getIdentifier(response.getDealerImage(), "drawable", getActivity().getPackageName());
            mRaFIcon.setImageResource(resIdentifier);
        }

        mEmailSubject = response.getEmailSubject();
        mEmailMessage = response.getEmailMessage();
    }

    @Override
    public PermissionsChecker getPermissionsChecker()
    {
        return new ReferAFriendPermissionsChecker();
    }

    @Override
    public boolean isUpdateRelevant(String requestType)
    {
        // Only results of the refer-a-friend request reach doHandleUpdate, which is why the cast
        // there holds.
        return requestType.equals(GetReferAFriendRequest.class.getCanonicalName());
    }

    @Override
    public <T extends BaseResponse> void doHandleUpdate(T unCastedResponse, Bundle extrasBundle)
    {
        GetReferAFriendResponse response = (GetReferAFriendResponse)unCastedResponse;
        setReferAFriendViews(response);
    }
}
