/*
 * newInstance packs the list's filter into the arguments, and onCreateView reads it back to fill
 * the widgets. The rest comes from two cached responses (the camera list and the filter options)
 * and from the stored time frame preference. Two lists tie widgets to values: mCameraMacAddresses
 * gives the address for each camera spinner position, and mOptionBoxes holds the generated option
 * boxes, each tagged with its option id. Date picks return through onDialogFinished. apply then
 * reads the widgets and both lists into one results bundle.
 */
package com.lorvirio.alarmmobile.android.feature.video.savedclips.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.businessobject.ClipFilterNew;
import com.lorvirio.alarmmobile.android.businessobject.TimeFrameFilterEnum;
import com.lorvirio.alarmmobile.android.fragment.AlarmFragment;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;
import com.lorvirio.alarmmobile.android.permission.SavedClipsHistoryPermissionsChecker;
import com.lorvirio.alarmmobile.android.util.DialogFactory;
import com.lorvirio.alarmmobile.android.util.EventHistorySearchParameters;
import com.lorvirio.alarmmobile.android.util.StringUtils;
import com.lorvirio.alarmmobile.android.webservice.response.CameraListItem;
import com.lorvirio.alarmmobile.android.webservice.response.GetCameraListResponse;
import com.lorvirio.alarmmobile.android.webservice.response.GetSavedClipsHistoryFiltersResponse;
import com.lorvirio.alarmmobile.android.webservice.response.SavedClipFilterOption;
import com.lorvirio.alarmmobile.android.webservice.response.SavedClipFilterOptionGroup;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The saved clips filter page: only protected clips, a description text, the camera (all or one of
 * the customer's), the time frame (for 5 a start and an end date) and the filter options the
 * service offers (GetSavedClipsHistoryFilters, from the cache), in their groups. It starts from
 * the list's filter and the stored time frame; apply stores the time frame and hands the rest back
 * to the list as its fragment results.
 */
public class SavedClipsFilterFragment extends AlarmFragment {
    private static final String ARG_CLIP_FILTER = "CLIP_FILTER";

    /**
     * The key that SavedClipsVideoFragment.getTimeFrameType reads too. The value is the spinner
     * position stored as text.
     */
    private static final String PREF_TIME_FRAME = "event_history_time_frame";

    /**
     * Spinner position i shows time frame i, so this position is also the frame whose start and
     * end dates are used.
     */
    private static final int TIME_FRAME_DATE_RANGE = 5;

    /**
     * The two request codes come back in onDialogFinished and tell which end of the range was
     * picked.
     */
    private static final int REQUEST_START_DATE = 1;

    private static final int REQUEST_END_DATE = 2;

    private CheckBox mOnlyProtected;
    private EditText mDescription;
    private Spinner mCamera;
    private Spinner mTimeFrame;
    private Button mStartDateButton;
    private Button mEndDateButton;
    /**
     * Index i is the address for camera spinner position i; index 0 pairs the all cameras entry
     * with an empty address.
     */
    private final List<String> mCameraMacAddresses = new ArrayList<>();
    private final List<CheckBox> mOptionBoxes = new ArrayList<>();
    /**
     * Each date comes from the filter, or initTimeFrame fills it with today's range; a date pick
     * can later replace either one.
     */
    private Date mStartDate;
    private Date mEndDate;

    public static SavedClipsFilterFragment newInstance(ClipFilterNew clipFilter) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_CLIP_FILTER, clipFilter);

        SavedClipsFilterFragment fragment = new SavedClipsFilterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.saved_clips_filter_fragment, container, false);
        mOnlyProtected = (CheckBox) view.findViewById(R.id.saved_clips_filter_only_protected);
        mDescription = (EditText) view.findViewById(R.id.saved_clips_filter_description);

        ClipFilterNew filter = (ClipFilterNew) getArguments().getSerializable(ARG_CLIP_FILTER);
        GetSavedClipsHistoryFiltersResponse filters = getCachedResponse(GetSavedClipsHistoryFiltersResponse.class);
        // A filter with no option list falls back to the service's defaults. A filter with an
        // empty list keeps every box unchecked.
        List<Integer> chosen = filter == null ? null : filter.getFilterOptions();
        if (chosen == null && filters != null) {
            chosen = filters.getDefaultFilterOptions();
        }
        // Without a filter the boxes keep their layout defaults and both dates get today's range
        // in initTimeFrame.
        if (filter != null) {
            mOnlyProtected.setChecked(filter.isIncludeOnlyProtectedClips());
            mDescription.setText(filter.getClipDescriptionFilter());
            mStartDate = filter.getStartDate();
            mEndDate = filter.getEndDate();
        }
        initCameras(view, filter == null ? "" : filter.getCameraMacAddress());
        // Runs after the filter's dates are read, so today's range fills only the ones still null.
        initTimeFrame(view);

        LinearLayout options = (LinearLayout) view.findViewById(R.id.saved_clips_filter_options);
        // onCreateView can run again on the same instance. Clearing keeps apply from reading boxes
        // of an earlier view.
        mOptionBoxes.clear();
        if (filters != null) {
            // Each group adds a padded title, then one box per option, in the service's order.
            for (SavedClipFilterOptionGroup group : filters.getSavedClipFilterOptionGroups()) {
                TextView title = new TextView(getContext());
                title.setText(group.getDescription());
                title.setPadding(0, getResources().getDimensionPixelSize(R.dimen.dialog_content_padding), 0, 0);
                options.addView(title);
                for (SavedClipFilterOption option : group.getSavedClipFilterOptions()) {
                    CheckBox box = new CheckBox(getContext());
                    box.setText(option.getDescription());
                    // apply casts this tag back to Integer to build the chosen option list.
                    box.setTag(option.getId());
                    box.setChecked(chosen != null && chosen.contains(option.getId()));
                    options.addView(box);
                    mOptionBoxes.add(box);
                }
            }
        }
        return view;
    }

    /**
     * All cameras, then each of the customer's cameras (the dashboard's camera list).
     */
    private void initCameras(View view, String macAddress) {
        List<String> names = new ArrayList<>();
        names.add(getString(R.string.all_cameras_group));
        mCameraMacAddresses.clear();
        // The list grows in step with names, so both stay the same length and share positions.
        mCameraMacAddresses.add("");
        GetCameraListResponse cameras = getCachedResponse(GetCameraListResponse.class);
        if (cameras != null) {
            for (CameraListItem camera : cameras.getCameraList()) {
                names.add(camera.getCameraDescription());
                mCameraMacAddresses.add(camera.getMacAddress());
            }
        }
        mCamera = (Spinner) view.findViewById(R.id.saved_clips_filter_camera);
        mCamera.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, names));
        // indexOf gives -1 for an address not in the list, and max turns that into 0, the all
        // cameras entry. For example, an unknown "AB" gives -1, then 0.
        mCamera.setSelection(Math.max(0, mCameraMacAddresses.indexOf(macAddress)));
    }

    /**
     * The time frames 0 to 5; the date range (5) shows its start and end, today up to now when the
     * list's filter has none.
     */
    private void initTimeFrame(View view) {
        List<String> timeFrames = new ArrayList<>();
        // Six entries, positions 0 through 5, with each description looked up by its frame number.
        for (int i = 0; i <= TIME_FRAME_DATE_RANGE; i++) {
            timeFrames.add(getString(TimeFrameFilterEnum.getTimeFrameFilterDescriptionResId(i)));
        }
        final View dateRange = view.findViewById(R.id.saved_clips_filter_date_range);
        mTimeFrame = (Spinner) view.findViewById(R.id.saved_clips_filter_time_frame);
        mTimeFrame.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, timeFrames));
        // Starts at the stored frame, or at 0 when nothing is stored yet.
        mTimeFrame.setSelection(Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(getContext()).getString(PREF_TIME_FRAME, "0")));
        mTimeFrame.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View item, int position, long id) {
                // The start and end buttons show only while the date range frame is chosen.
                dateRange.setVisibility(position == TIME_FRAME_DATE_RANGE ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        EventHistorySearchParameters today = EventHistorySearchParameters.getEventHistorySearchParameters(2, null, null, false);
        // Only dates still null are filled, so a filter's own dates win over today's range.
        if (mStartDate == null) {
            mStartDate = today.getStartDate();
        }
        if (mEndDate == null) {
            mEndDate = today.getEndDate();
        }
        mStartDateButton = (Button) view.findViewById(R.id.saved_clips_filter_start_date);
        mEndDateButton = (Button) view.findViewById(R.id.saved_clips_filter_end_date);
        mStartDateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickDate(mStartDate, REQUEST_START_DATE);
            }
        });
        mEndDateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickDate(mEndDate, REQUEST_END_DATE);
            }
        });
        showDates();
    }

    private void pickDate(Date date, int requestCode) {
        // The current date seeds the picker, and the request code says which field the answer is
        // for.
        showFragmentDialog(DialogFactory.buildFilterDateDialog(date, -1,
                getAlarmApplication().getBrandingManager().getAccentColor(), getListenerTag(), requestCode));
    }

    private void showDates() {
        // Both dates must be set here; initTimeFrame fills any missing ones before its first call.
        mStartDateButton.setText(StringUtils.getSavedClipDetailDateTimeFormatted(getContext(), mStartDate.getTime()));
        mEndDateButton.setText(StringUtils.getSavedClipDetailDateTimeFormatted(getContext(), mEndDate.getTime()));
    }

    /**
     * A date picked for the start or the end of the date range.
     */
    @Override
    public void onDialogFinished(int requestCode, int resultCode, Intent data) {
        // Only result 1 for one of this page's two date requests changes a date; any other result
        // leaves both as they were.
        if (resultCode == 1 && (requestCode == REQUEST_START_DATE || requestCode == REQUEST_END_DATE)) {
            // The picker returns its date in the "extra_args" bundle under "SELECTED_DATE".
            Date picked = (Date) data.getBundleExtra("extra_args").getSerializable("SELECTED_DATE");
            if (requestCode == REQUEST_START_DATE) {
                mStartDate = picked;
            } else {
                mEndDate = picked;
            }
            // The button labels are refreshed at once, so they show the new date.
            showDates();
        }
    }

    @Override
    protected void initOptionsMenu(Menu menu, MenuInflater inflater) {
        addMenuItem(menu, R.id.check_mark_menu_item, R.string.saved_clips_filter_apply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                apply();
            }
        });
    }

    /**
     * Stores the time frame, where the list reads it, hands the filter back in the results the
     * list's presenter reads (RESULT_SAVED_CLIP_...; the dates only for the date range) and closes
     * the page.
     */
    private void apply() {
        // Option ids are collected in view order, groups in service order, taking only checked
        // boxes.
        ArrayList<Integer> chosen = new ArrayList<>();
        for (CheckBox box : mOptionBoxes) {
            if (box.isChecked()) {
                chosen.add((Integer) box.getTag());
            }
        }
        Bundle results = new Bundle();
        results.putBoolean("RESULT_SAVED_CLIP_FILTER", true);
        results.putIntegerArrayList("RESULT_SAVED_CLIP_OPTIONS", chosen);
        results.putBoolean("saved_clips_only_show_protected_clips", mOnlyProtected.isChecked());
        // Trimmed, so "  car " is handed back as "car".
        results.putString("RESULT_SAVED_CLIP_DESCRIPTION", mDescription.getText().toString().trim());
        // The spinner position is mapped through the parallel list; position 0 gives the empty all
        // cameras address.
        results.putString("RESULT_SAVED_CLIP_MAC_ADDRESS", mCameraMacAddresses.get(mCamera.getSelectedItemPosition()));
        int timeFrame = mTimeFrame.getSelectedItemPosition();
        // SharedPreferences.apply updates memory at once and writes to disk later. The list's
        // getTimeFrameType already sees the new frame on its next start.
        PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putString(PREF_TIME_FRAME, Integer.toString(timeFrame)).apply();
        // Other frames send no dates, so the list must cope with both keys being absent.
        if (timeFrame == TIME_FRAME_DATE_RANGE) {
            results.putSerializable("RESULT_SAVED_CLIP_START_DATE", mStartDate);
            results.putSerializable("RESULT_SAVED_CLIP_END_DATE", mEndDate);
        }
        // Set before finishing; SavedClipsVideoFragment reads these results in its onStart.
        setFragmentResults(results);
        finishFragment();
    }

    @Override
    public PermissionsChecker getPermissionsChecker() {
        // A new checker is made on each call.
        return new SavedClipsHistoryPermissionsChecker();
    }

    @Override
    public boolean hasTitle() {
        return true;
    }

    @Override
    public int getTitleResource() {
        return R.string.saved_clips_filter_title;
    }

    @Override
    public boolean showBackArrow() {
        return true;
    }

    @Override
    public boolean showHistory() {
        return false;
    }
}
