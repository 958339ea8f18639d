package com.lorvirio.alarmmobile.android.feature.video.svr.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.lorvirio.alarmmobile.android.AlarmMobile;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.util.AlarmDateUtils;
import com.lorvirio.alarmmobile.android.util.StringUtils;
import com.lorvirio.alarmmobile.android.util.collection.AdcTuple;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Calendar layout for picking an SVR date and time.
 */
public class SVRCalendarLayout extends FrameLayout {

    /**
     * Interface definition for callback to be invoked when the calendar hides.
     */
    public interface OnCalendarClosedListener {
        /**
         * Called when the calendar closes.
         */
        void onCalendarClosed();
    }

    private ColoredNumberPicker mSvrCalendarDatePicker;
    private ColoredTimePicker mSvrCalendarTimePicker;
    private Button mSvrCalendarDoneButton;
    /**
     * Largest date picker value. Value 0 is today and value mDateRange is the day of the first
     * record.
     */
    private int mDateRange;
    private Date mFirstRecordDate;
    private Date mCurrentSelectedDate;
    private boolean mVisible;
    private boolean mToggleAnimationsDisabled;
    private OnSVRDateSelectedListener mOnSVRDateSelectedListener;
    private OnCalendarClosedListener mOnCalendarClosedListener;

    private int mTruncateTimelineInSeconds;

    public SVRCalendarLayout(final Context context) {
        super(context);
        init();
    }
    
    public SVRCalendarLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }    
    
    
    protected void init() {
        inflate(getContext(), R.layout.svr_calendar_layout, this);

        mSvrCalendarDatePicker = (ColoredNumberPicker) findViewById(R.id.svr_calendar_date_picker);
        mSvrCalendarTimePicker = (ColoredTimePicker) findViewById(R.id.svr_calendar_time_picker);
        mSvrCalendarDoneButton = (Button) findViewById(R.id.svr_calendar_done_button);
        TextView svrCalendarDateTitle = (TextView) findViewById(R.id.svr_calendar_title);

        svrCalendarDateTitle.setTextColor(getAlarmApplication().getBrandingManager().getAccentColor());

        // The pickers are left out of the state the parent saves and restores, but still keep
        // their own save flag.
        mSvrCalendarDatePicker.setSaveFromParentEnabled(false);
        mSvrCalendarDatePicker.setSaveEnabled(true);
        mSvrCalendarTimePicker.setSaveFromParentEnabled(false);
        mSvrCalendarTimePicker.setSaveEnabled(true);

        // Blocks focus on the pickers' inner children so their text fields cannot take focus.
        mSvrCalendarDatePicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        mSvrCalendarTimePicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        
        initDoneButton();
    }
    
    protected AlarmApplication getAlarmApplication() {
        return (AlarmApplication) getContext().getApplicationContext();
    } 
    
    private void initDoneButton() {
        AlarmMobile app = (AlarmMobile) getContext().getApplicationContext();
        mSvrCalendarDoneButton.setTextColor(app.getBrandingManager().getAccentColor());

        mSvrCalendarDoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The selected date is delivered before hide(), so the date listener runs before
                // the closed listener.
                calendarDoneButtonClicked();
                hide();
            }
        });
    }

    /**
     * Actions performed when done button clicked.
     */
    protected void calendarDoneButtonClicked() {
        dateSelectedListenerOnDateSelected();
    }

    /**
     * Calls onDateSelected with the date from the pickers.
     */
    protected void dateSelectedListenerOnDateSelected() {
        if (mOnSVRDateSelectedListener != null) {
            mOnSVRDateSelectedListener.onDateSelected(getDateFromPickers());
        }
    }
    
    /**
     * Disables {@link #hide()} and {@link #toggle()}
     */
    public void disableToggleAnimations() {
        mToggleAnimationsDisabled = true;
    }
    
    /**
     * Toggles the visibility of the calendar layout.
     * @return true if selection menu is showing, false otherwise or if animations disabled
     */
    public boolean toggle() {

        if (mToggleAnimationsDisabled) {
            return false;
        }

        if (mVisible) {
            hide();
        } else {
            // The view is made visible before the slide-in starts so the animation can be seen.
            setVisibility(View.VISIBLE);
            Animation slidein = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_from_bottom);
            startAnimation(slidein);
            mVisible = true;
        }

        return mVisible;
    }


    /**
     * mVisible is cleared and the closed listener is notified right away, while the view stays
     * visible until the slide-out ends. This method does not check mVisible itself; close() adds
     * that guard.
     */
    private void hide() {
        if (mToggleAnimationsDisabled) {
            return;
        }

        Animation slideout = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_from_bottom);
        slideout.setAnimationListener(new Animation.AnimationListener() {
            
            @Override
            public void onAnimationStart(Animation animation) {
            }
            
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
            
            @Override
            public void onAnimationEnd(Animation animation) {
                setVisibility(View.GONE);
            }
        });
        startAnimation(slideout);
        mVisible = false;

        if (mOnCalendarClosedListener != null) {
            mOnCalendarClosedListener.onCalendarClosed();
        }

    }

    /**
     * Closes the calendar layout. Does nothing if the layout is already closed, or if animations are disabled.
     */
    public void close() {
        if (!mToggleAnimationsDisabled && mVisible) {
            hide();
        }
    }

    public void setOnSVRDateSelectedListener(OnSVRDateSelectedListener onSVRDateSelectedListener) {
        mOnSVRDateSelectedListener = onSVRDateSelectedListener;
    }

    public void setOnCalendarClosedListener(OnCalendarClosedListener onCalendarClosedListener) {
        mOnCalendarClosedListener = onCalendarClosedListener;
    }

    /**
     * Set the current selected Date for the calendar pickers and store the very first record Date.
     * @param currentSelectedDate currentSelectedDate.
     * @param firstRecordDate first record Date
     * @param truncateTimelineInSeconds truncated timeline / offset amount in seconds
     */
    public void setCurrentSelectedDate(Date currentSelectedDate, Date firstRecordDate, int truncateTimelineInSeconds) {
        // The first record date is required: updateCalendarPickers() passes it to
        // Calendar.setTime. Each call rebuilds the pickers and installs the change listeners
        // again.
        mCurrentSelectedDate = currentSelectedDate;
        mFirstRecordDate = firstRecordDate;
        mTruncateTimelineInSeconds = truncateTimelineInSeconds;
        initCalendarMenu();
    }

    /**
     * Grabs the date selected from the pickers.
     *
     * @return Date selected currently.
     */
    public Date getDateFromPickers() {
        // The picker value counts days back from today in the default time zone. For example,
        // value 3 picked on the 10th gives the 7th. Seconds are set to 0.
        Calendar c = GregorianCalendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, mSvrCalendarDatePicker.getValue() * -1);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.HOUR_OF_DAY, mSvrCalendarTimePicker.getCurrentHour());
        c.set(Calendar.MINUTE, mSvrCalendarTimePicker.getCurrentMinute());
        return c.getTime();
    }

    private void initCalendarMenu() {
        // Update the pickers to oldest date to current date
        updateCalendarPickers(true);

        // Set listener for picker change
        mSvrCalendarDatePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(final NumberPicker picker, final int oldVal, final int newVal) {
                // Both listeners clamp the time, so a change to either the day or the time keeps
                // the selection between the first record and now minus the truncation.
                scrollBackIfOutsideBounds(newVal, mSvrCalendarTimePicker.getCurrentHour(), mSvrCalendarTimePicker.getCurrentMinute());
            }
        });

        mSvrCalendarTimePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int newHour, int newMinute) {
                scrollBackIfOutsideBounds(mSvrCalendarDatePicker.getValue(), newHour, newMinute);
            }
        });
    }


    /**
     * Only the two end days are clamped; days in between accept any time. When mDateRange is 0,
     * only the today branch runs.
     */
    private void scrollBackIfOutsideBounds(int datePickerDay, int datePickerHour, int datePickerMinute) {
        Calendar c = GregorianCalendar.getInstance();
        if (datePickerDay == 0) {
            // Current day
            AdcTuple<Integer, Integer> currentHourAndMinute = truncateTimelineIfNecessary(c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));

            // If the picked hour is too late, both hour and minute are moved back. If only the
            // minute is too late, only the minute is moved.
            if (currentHourAndMinute.first < datePickerHour) {
                // If hour is past current hour set to current hour
                mSvrCalendarTimePicker.setCurrentHour(currentHourAndMinute.first);
                mSvrCalendarTimePicker.setCurrentMinute(currentHourAndMinute.second);
            } else if (currentHourAndMinute.first == datePickerHour && currentHourAndMinute.second < datePickerMinute) {
                // If hour is equal to current, but minutes are past current, set to current minute
                mSvrCalendarTimePicker.setCurrentMinute(currentHourAndMinute.second);
            }
        } else if (datePickerDay == mDateRange) {
            // First record day
            c.setTime(mFirstRecordDate);
            // The first record's hour and minute are read in the default time zone.
            int firstRecordHour = c.get(Calendar.HOUR_OF_DAY);
            int firstRecordMinute = c.get(Calendar.MINUTE);
            if (firstRecordHour > datePickerHour) {
                // If hour is before first record's hour set to first record's hour
                mSvrCalendarTimePicker.setCurrentHour(firstRecordHour);
                mSvrCalendarTimePicker.setCurrentMinute(firstRecordMinute);
            } else if (firstRecordHour == datePickerHour && firstRecordMinute > datePickerMinute) {
                // If hour is equal to first record's, but minutes are before it, set to first record minute
                mSvrCalendarTimePicker.setCurrentMinute(firstRecordMinute);
            }
        }

    }

    private AdcTuple<Integer, Integer> truncateTimelineIfNecessary(int currentHour, int currentMinutes) {
        // Example: 3725 seconds gives 1 hour with 125 seconds left over. 125 % 60 = 5, which is
        // not 0, so the 2 whole minutes round up to 3. At 10:30 this yields 9:27.
        final int subtractHours = mTruncateTimelineInSeconds / 3600; // Truncated timeline amount in hours
        final boolean shouldRoundUpToOneMinute = ((mTruncateTimelineInSeconds % 3600) % 60) != 0; // Leftover seconds round up to a minute
        final int subtractMinutes = ((mTruncateTimelineInSeconds % 3600) / 60) + (shouldRoundUpToOneMinute ? 1 : 0);

        int minutesLeft = currentMinutes - subtractMinutes;
        Integer hours = currentHour - subtractHours - (minutesLeft < 0 ? 1 : 0);
        Integer minutes = minutesLeft < 0 ? minutesLeft + 60 : minutesLeft;

        return new AdcTuple<>(hours, minutes);
    }

    /**
     * Updates the number pickers based on current time and first record time.
     *
     * @param firstTime True if this is being called the first time, false if not.
     */
    private void updateCalendarPickers(final boolean firstTime) {
        // The day count between the first record and now is computed on UTC calendars.
        Calendar currentDateAsCalendar = GregorianCalendar.getInstance(TimeZone.getTimeZone("UTC"));
        Calendar firstRecordedDateAsCalendarCompute = GregorianCalendar.getInstance(TimeZone.getTimeZone("UTC"));

        firstRecordedDateAsCalendarCompute.setTime(mFirstRecordDate);

        // Set the amount of days in the picker based on number of days between the first record and now
        int daysBetween = AlarmDateUtils.daysBetween(firstRecordedDateAsCalendarCompute, currentDateAsCalendar);
        mDateRange = daysBetween;
        // The old label array is cleared before the range changes, so it is never indexed against
        // a new, larger max value.
        mSvrCalendarDatePicker.setDisplayedValues(null);
        mSvrCalendarDatePicker.setMinValue(0);
        mSvrCalendarDatePicker.setMaxValue(daysBetween);
        mSvrCalendarDatePicker.setWrapSelectorWheel(false);
        // One label per value from 0 to daysBetween, hence the + 1.
        mSvrCalendarDatePicker.setDisplayedValues(getArrayForDays(daysBetween + 1));

        Calendar c = GregorianCalendar.getInstance();

        // Check if this is the first time
        // Then check if we have a current selected date, if we don't
        // Use current time minus an hour as the current hour
        if (firstTime && mCurrentSelectedDate == null) {
            // Set the hour to the (current hour - 1 hour)
            c.add(Calendar.HOUR_OF_DAY, -1);
            mSvrCalendarTimePicker.setCurrentHour(c.get(Calendar.HOUR_OF_DAY));

            if (c.get(Calendar.HOUR_OF_DAY) == 23) {
                // If the hour after subtraction wrapped, we need to select yesterday, so we
                // select the 1 index (position after "Today").
                mSvrCalendarDatePicker.setValue(1);
            }

            mCurrentSelectedDate = c.getTime();
        } else {

            // Check if we have a current selected date, if we don't use the current time
            if (mCurrentSelectedDate == null) {
                mCurrentSelectedDate = c.getTime();
            }

            // Check if the date is set to before the first record date
            if (mCurrentSelectedDate.before(mFirstRecordDate)) {

                // If it is change the date to the first record and use that as the current selected date
                Calendar updatedDate = GregorianCalendar.getInstance();
                updatedDate.setTime(mFirstRecordDate);
                mCurrentSelectedDate = updatedDate.getTime();
                mSvrCalendarTimePicker.setCurrentHour(updatedDate.get(Calendar.HOUR_OF_DAY));
                mSvrCalendarTimePicker.setCurrentMinute(updatedDate.get(Calendar.MINUTE));
                mSvrCalendarDatePicker.setValue(mDateRange);
            } else {
                // Grab the time for the specified current selected date
                Calendar selectedDate = Calendar.getInstance();
                selectedDate.setTime(mCurrentSelectedDate);

                // Set the hour and minutes and select the correct date
                mSvrCalendarTimePicker.setCurrentHour(selectedDate.get(Calendar.HOUR_OF_DAY));
                mSvrCalendarTimePicker.setCurrentMinute(selectedDate.get(Calendar.MINUTE));

                // The picker value is the number of days from the selected date back to now,
                // matching the index into the day labels.
                mSvrCalendarDatePicker.setValue(AlarmDateUtils.daysBetween(selectedDate, c));
            }
        }
    }

    /**
     * Index 0 holds the "today" string, and index i labels the date i days before today. days must
     * be at least 1 because index 0 is always written.
     */
    private String[] getArrayForDays(final int days) {
        String[] arr = new String[days];

        Calendar c = Calendar.getInstance();

        arr[0] = getResources().getString(R.string.time_frame_today);

        for (int i = 1; i < days; i++) {
            c.add(Calendar.DATE, -1);
            arr[i] = "" + StringUtils.getSavedClipDatePickerFormatted(getContext(), c.getTimeInMillis());
        }

        return arr;
    }

}
