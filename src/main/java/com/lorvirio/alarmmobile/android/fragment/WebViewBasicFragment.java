package com.lorvirio.alarmmobile.android.fragment;

import android.os.Bundle;

import com.lorvirio.alarmmobile.android.businessobject.WebViewItemEnum;
import com.lorvirio.alarmmobile.android.permission.NoPermissionsChecker;
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;
import com.lorvirio.alarmmobile.android.util.AlarmWebViewClient;
import com.lorvirio.alarmmobile.android.util.StringUtils;
import com.lorvirio.alarmmobile.android.webservice.request.GetWebViewUrlRequest;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;
import com.lorvirio.alarmmobile.android.webservice.response.GetWebViewUrlResponse;

/**
 * A web page of the service, named by its web view id (WebViewItemEnum): each start asks the
 * service for the page's address (GetWebViewUrl) and loads it.
 * <p>
 * Arguments: WEB_VIEW_URL_ENUM (int, the web view id), SPECIFIC_ID (String, passed on to the page,
 * optional), TITLE_RES_ID (int, the title) or TITLE_STRING (String, wins when not empty) and
 * SHOW_BACK_ARROW (boolean, default true).
 */
public class WebViewBasicFragment extends AlarmWebViewFragment
{
    protected static final String ARG_WEB_VIEW_URL_ENUM = "WEB_VIEW_URL_ENUM";

    protected static final String ARG_SPECIFIC_ID = "SPECIFIC_ID";

    protected static final String ARG_TITLE_RES_ID = "TITLE_RES_ID";

    protected static final String ARG_TITLE_STRING = "TITLE_STRING";

    protected static final String ARG_SHOW_BACK_ARROW = "SHOW_BACK_ARROW";

    /**
     * The web view id of the page (a WebViewItemEnum value).
     */
    protected int mWebViewUrlId = WebViewItemEnum.NOT_SET.getValue();

    protected boolean mShowBackArrow = true;

    private String mSpecificId = "";

    private int mTitleResId;

    private String mTitleString;

    public static WebViewBasicFragment newInstance(WebViewItemEnum webViewUrlEnum, int titleResId)
    {
        return newInstance(webViewUrlEnum, "", titleResId);
    }

    /**
     * @param specificId passed on to the page (for example the offer it shows)
     */
    public static WebViewBasicFragment newInstance(WebViewItemEnum webViewUrlEnum, String specificId, int titleResId)
    {
        WebViewBasicFragment fragment = new WebViewBasicFragment();
        fragment.setArguments(buildArguments(webViewUrlEnum.getValue(), specificId, titleResId, true));
        return fragment;
    }

    protected static Bundle buildArguments(int webViewUrlId, String specificId, int titleResId, boolean showBackArrow)
    {
        Bundle args = new Bundle();
        args.putInt(ARG_WEB_VIEW_URL_ENUM, webViewUrlId);
        args.putString(ARG_SPECIFIC_ID, specificId);
        args.putInt(ARG_TITLE_RES_ID, titleResId);
        args.putBoolean(ARG_SHOW_BACK_ARROW, showBackArrow);
        return args;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null)
        {
            mWebViewUrlId = args.getInt(ARG_WEB_VIEW_URL_ENUM, WebViewItemEnum.NOT_SET.getValue());
            mSpecificId = args.getString(ARG_SPECIFIC_ID, "");
            mTitleResId = args.getInt(ARG_TITLE_RES_ID, 0);
            mTitleString = args.getString(ARG_TITLE_STRING);
            mShowBackArrow = args.getBoolean(ARG_SHOW_BACK_ARROW, true);
        }
    }

    /**
     * Every start asks for the page's address again.
     */
    @Override
    public void onStart()
    {
        super.onStart();
        doRefresh();
    }

    @Override
    protected GetWebViewUrlRequest getWebViewUrlRequest()
    {
        if (StringUtils.isNullOrEmpty(mSpecificId))
        {
            return new GetWebViewUrlRequest(getSelectedCustomerId(), mWebViewUrlId);
        }
        return new GetWebViewUrlRequest(getSelectedCustomerId(), mWebViewUrlId, mSpecificId);
    }

    @Override
    public boolean isUpdateRelevant(String requestClass)
    {
        return GetWebViewUrlRequest.class.getCanonicalName().equals(requestClass);
    }

    @Override
    public <T extends BaseResponse> void doHandleUpdate(T response, Bundle extras)
    {
        if (response instanceof GetWebViewUrlResponse)
        {
            handleGetWebViewUrlResponse((GetWebViewUrlResponse) response);
        }
    }

    @Override
    protected AlarmWebViewClient getWebViewClient()
    {
        return new AlarmWebViewClient(this, mProgressBar);
    }

    @Override
    protected boolean allowsJavascript()
    {
        return true;
    }

    @Override
    public PermissionsChecker getPermissionsChecker()
    {
        return new NoPermissionsChecker();
    }

    @Override
    public boolean hasTitle()
    {
        return true;
    }

    /**
     * @return the title argument, or the app's name when there is none
     */
    @Override
    public int getTitleResource()
    {
        return mTitleResId > 0 ? mTitleResId : super.getTitleResource();
    }

    @Override
    public String getTitleString()
    {
        return StringUtils.isNullOrEmpty(mTitleString) ? super.getTitleString() : mTitleString;
    }

    @Override
    public boolean showBackArrow()
    {
        return mShowBackArrow;
    }
}
