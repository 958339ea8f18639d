/*
 * Shows the countdown for one panic type on one partition, with the presenter doing the timing and
 * the sending. newInstance packs the panic item, partition and display flags into the arguments,
 * and createPresenter, onCreateView and the view methods read them back. The presenter drives the
 * screen through the view methods: seconds left, then sending, then either sent-and-close or
 * close. Both the cancel button and the back button go to the presenter's cancelClicked.
 */
package com.lorvirio.alarmmobile.android.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.permission.NoPermissionsChecker;
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;
import com.lorvirio.alarmmobile.android.presenter.panicbutton.PanicAlarmCountDownClient;
import com.lorvirio.alarmmobile.android.presenter.panicbutton.PanicAlarmCountDownPresenter;
import com.lorvirio.alarmmobile.android.presenter.panicbutton.PanicAlarmCountDownPresenterImpl;
import com.lorvirio.alarmmobile.android.util.BrandingUtils;
import com.lorvirio.alarmmobile.android.webservice.response.PanicItem;

/**
 * The last seconds before a panic alarm of one type is raised on a partition; the user may still
 * cancel.
 */
public class PanicAlarmCountDownFragment extends AlarmMvpFragment<PanicAlarmCountDownClient, PanicAlarmCountDownView, PanicAlarmCountDownPresenter>
        implements PanicAlarmCountDownView
{
    /**
     * Argument keys: each is written in newInstance and read back in createPresenter, onCreateView
     * or the view methods.
     */
    private static final String EXTRA_PANIC_ITEM = "PANIC_ITEM";

    private static final String EXTRA_PARTITION_ID = "PARTITION_ID";

    private static final String EXTRA_PARTITION_DESCRIPTION = "PARTITION_DESCRIPTION";

    private static final String EXTRA_MULTIPLE_PARTITIONS = "MULTIPLE_PARTITIONS";

    private static final String EXTRA_FROM_PANIC_SCREEN = "FROM_PANIC_SCREEN";

    private TextView mSecondsText;

    private TextView mStatusText;

    private View mCancelButton;

    /**
     * @param partitionDescription shown when the home has more than one partition
     * @param fromPanicScreen      true when opened from the panic screen, which closes too once the
     *                             panic is sent
     */
    public static PanicAlarmCountDownFragment newInstance(PanicItem panicItem, int partitionId, CharSequence partitionDescription,
                                                          boolean multiplePartitions, boolean fromPanicScreen)
    {
        PanicAlarmCountDownFragment fragment = new PanicAlarmCountDownFragment();
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_PANIC_ITEM, panicItem);
        args.putInt(EXTRA_PARTITION_ID, partitionId);
        args.putCharSequence(EXTRA_PARTITION_DESCRIPTION, partitionDescription);
        args.putBoolean(EXTRA_MULTIPLE_PARTITIONS, multiplePartitions);
        args.putBoolean(EXTRA_FROM_PANIC_SCREEN, fromPanicScreen);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public PanicAlarmCountDownPresenter createPresenter()
    {
        // Built from the arguments, so a presenter made after recreation gets the same panic item
        // and partition id.
        return new PanicAlarmCountDownPresenterImpl(getAlarmApplication(), getPanicItem(), getArguments().getInt(EXTRA_PARTITION_ID));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.panic_alarm_count_down_fragment, container, false);

        PanicItem panicItem = getPanicItem();
        // The panic type supplies both the icon and a colour; the colour tints the icon here and
        // the seconds text below.
        int panicColor = ContextCompat.getColor(getContext(), panicItem.getPanicTypeEnum().getColorResourceId());
        ImageView panicIcon = (ImageView) view.findViewById(R.id.panic_count_down_icon);
        panicIcon.setImageResource(panicItem.getPanicTypeEnum().getIconResourceId());
        BrandingUtils.setImageViewTint(panicIcon, panicColor);
        ((TextView) view.findViewById(R.id.panic_count_down_title)).setText(getString(R.string.panic_count_down_title, panicItem.getPanicDescription()));

        TextView partitionText = (TextView) view.findViewById(R.id.panic_count_down_partition);
        // The partition line is filled in and shown only when there are several partitions;
        // otherwise it keeps the layout's own visibility.
        if (getArguments().getBoolean(EXTRA_MULTIPLE_PARTITIONS))
        {
            partitionText.setText(getArguments().getCharSequence(EXTRA_PARTITION_DESCRIPTION));
            partitionText.setVisibility(View.VISIBLE);
        }

        mSecondsText = (TextView) view.findViewById(R.id.panic_count_down_seconds);
        mSecondsText.setTextColor(panicColor);
        mStatusText = (TextView) view.findViewById(R.id.panic_count_down_status);
        mCancelButton = view.findViewById(R.id.panic_count_down_cancel_button);
        mCancelButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The click only informs the presenter and does not close the screen itself.
                getPresenter().cancelClicked();
            }
        });
        return view;
    }

    private PanicItem getPanicItem()
    {
        // Read afresh from the arguments each time; newInstance always stores it, so it is present
        // for screens built that way.
        return getArguments().getParcelable(EXTRA_PANIC_ITEM);
    }

    @Override
    public void showSecondsLeft(int seconds)
    {
        // Changes only the number; its colour was set once in onCreateView.
        mSecondsText.setText(String.valueOf(seconds));
    }

    @Override
    public void showPanicSending()
    {
        // INVISIBLE keeps the seconds' space in the layout, while GONE collapses the cancel
        // button, so cancel cannot be pressed once sending starts.
        mSecondsText.setVisibility(View.INVISIBLE);
        mCancelButton.setVisibility(View.GONE);
        mStatusText.setText(R.string.panic_count_down_sending);
    }

    @Override
    public void showPanicSentAndClose()
    {
        // The toast call comes before the isAdded check, so it is made even when the fragment is
        // no longer added.
        showToastFromBackground(getString(R.string.panic_count_down_sent, getPanicItem().getPanicDescription()));
        // Finishing is skipped when the fragment has already left, for example if the result
        // arrives after the user navigated away.
        if (isAdded())
        {
            finishFragment();
            // The panic screen has done its job too.
            if (getArguments().getBoolean(EXTRA_FROM_PANIC_SCREEN))
            {
                // The second finishFragment also closes the screen below this one, which is the
                // panic screen when this flag is set.
                finishFragment();
            }
        }
    }

    @Override
    public void close()
    {
        // A late call after the fragment has left does nothing.
        if (isAdded())
        {
            finishFragment();
        }
    }

    @Override
    public boolean handleBackButton()
    {
        // Back is passed to the presenter as a cancel, and returning true marks it as handled
        // here.
        getPresenter().cancelClicked();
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

    @Override
    public int getTitleResource()
    {
        return R.string.panic_count_down_screen_title;
    }
}
