package com.lorvirio.alarmmobile.android.feature.video.savedclips.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.businessobject.ClipFilterNew;
import com.lorvirio.alarmmobile.android.fragment.AlarmFragment;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;
import com.lorvirio.alarmmobile.android.permission.SavedClipsHistoryPermissionsChecker;
import com.lorvirio.alarmmobile.android.webservice.response.GetSavedClipsHistoryFiltersResponse;
import com.lorvirio.alarmmobile.android.webservice.response.SavedClipFilterOption;
import com.lorvirio.alarmmobile.android.webservice.response.SavedClipFilterOptionGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved clips filter page: only protected clips, a description text, and the filter options
 * the service offers (GetSavedClipsHistoryFilters, from the cache), in their groups. It starts
 * from the list's filter; apply hands the choice back to the list as its fragment results.
 */
public class SavedClipsFilterFragment extends AlarmFragment {
    private static final String ARG_CLIP_FILTER = "CLIP_FILTER";

    private CheckBox mOnlyProtected;
    private EditText mDescription;
    private final List<CheckBox> mOptionBoxes = new ArrayList<>();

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
        List<Integer> chosen = filter == null ? null : filter.getFilterOptions();
        if (chosen == null && filters != null) {
            chosen = filters.getDefaultFilterOptions();
        }
        if (filter != null) {
            mOnlyProtected.setChecked(filter.isIncludeOnlyProtectedClips());
            mDescription.setText(filter.getClipDescriptionFilter());
        }

        LinearLayout options = (LinearLayout) view.findViewById(R.id.saved_clips_filter_options);
        mOptionBoxes.clear();
        if (filters != null) {
            for (SavedClipFilterOptionGroup group : filters.getSavedClipFilterOptionGroups()) {
                TextView title = new TextView(getContext());
                title.setText(group.getDescription());
                title.setPadding(0, getResources().getDimensionPixelSize(R.dimen.dialog_content_padding), 0, 0);
                options.addView(title);
                for (SavedClipFilterOption option : group.getSavedClipFilterOptions()) {
                    CheckBox box = new CheckBox(getContext());
                    box.setText(option.getDescription());
                    box.setTag(option.getId());
                    box.setChecked(chosen != null && chosen.contains(option.getId()));
                    options.addView(box);
                    mOptionBoxes.add(box);
                }
            }
        }
        return view;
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
     * Hands the filter back in the results the list's presenter reads (RESULT_SAVED_CLIP_...)
     * and closes the page.
     */
    private void apply() {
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
        results.putString("RESULT_SAVED_CLIP_DESCRIPTION", mDescription.getText().toString().trim());
        setFragmentResults(results);
        finishFragment();
    }

    @Override
    public PermissionsChecker getPermissionsChecker() {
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
