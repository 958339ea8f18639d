package com.lorvirio.alarmmobile.android.presenter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvirio.alarmmobile.android.fragment.dialog.AlarmDialogFragmentNew;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.webservice.request.BaseTokenRequest;

import java.util.Locale;

/**
 * A dialog that is the view of an MVP presenter. The presenter comes from an AlarmPresenterManager
 * (kept in the PresenterCache under getPresenterKey(), so it survives a recreated dialog); it is
 * attached in onCreate, so it exists and has its view before onCreateDialog runs.
 *
 * The custom view is inflated from getContentLayoutResource(). Its header
 * (R.id.home_view_dialog_title) shows getTitleStringResId() and calls handleHeaderPress() when
 * tapped.
 */
public abstract class AlarmMVPDialogFragment<C extends AlarmClient, V extends AlarmView<P>, P extends AlarmPresenter<V, C>>
        extends AlarmDialogFragmentNew
        implements AlarmView<P>
{
    private AlarmPresenterManager<P> mPresenterManager;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        getPresenterManager().attachToView();
        getPresenter().onCreate();
    }

    @Override
    public void onStart()
    {
        super.onStart();

        getPresenter().onStart();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        getPresenter().onResume();
    }

    @Override
    public void onPause()
    {
        getPresenter().onPause();

        super.onPause();
    }

    @Override
    public void onStop()
    {
        getPresenter().onStop();

        super.onStop();
    }

    @Override
    public void onDestroyView()
    {
        getPresenter().onDestroyView();

        super.onDestroyView();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        getPresenterManager().detachFromView();

        // While the activity is recreated (rotation) the presenter stays in the cache for the
        // dialog that replaces this one.
        FragmentActivity activity = getActivity();
        if (activity == null || !activity.isChangingConfigurations())
        {
            getPresenterManager().destroy();
        }
    }

    /**
     * @return the presenter of this dialog, created on first use
     */
    public P getPresenter()
    {
        return getPresenterManager().getPresenter();
    }

    private AlarmPresenterManager<P> getPresenterManager()
    {
        if (mPresenterManager == null)
        {
            mPresenterManager = new AlarmPresenterManager<>(this);
        }

        return mPresenterManager;
    }

    @Override
    public String getPresenterKey()
    {
        return getClass().getSimpleName();
    }

    @Override
    public Locale getViewLocale()
    {
        return getResources().getConfiguration().locale;
    }

    @Override
    public Context getViewContext()
    {
        return getContext();
    }

    @Override
    public <T extends BaseTokenRequest> void onNoConnection(T request)
    {
        if (getContext() != null)
        {
            Toast.makeText(getContext(), R.string.no_connection_message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Inflates the content layout and sets up its header.
     */
    @Override
    protected View getCustomView(Bundle args)
    {
        View view = LayoutInflater.from(getActivity()).inflate(getContentLayoutResource(), null);

        TextView header = (TextView) view.findViewById(R.id.home_view_dialog_title);

        if (header != null)
        {
            header.setText(getTitleStringResId());
            header.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    handleHeaderPress();
                }
            });
        }

        return view;
    }

    /**
     * Reports a positive result (code 1) with the arguments' extra_args and dismisses the dialog.
     * The listener takes it as a request to open the device's own screen.
     */
    protected void handleHeaderPress()
    {
        sendResultAndDismiss(1);
    }

    /**
     * @return the layout of the custom view
     */
    protected abstract int getContentLayoutResource();

    /**
     * @return the string shown in the header
     */
    protected abstract int getTitleStringResId();
}
