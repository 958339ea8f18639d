package com.lorvirio.alarmmobile.android.feature.imagesensor.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.lorvirio.alarmmobile.android.AlarmMobile;
import com.lorvirio.alarmmobile.android.businessobject.TimeFrameFilterEnum;
import com.lorvirio.alarmmobile.android.fragment.dialog.AlarmDialogFragmentNew;
import com.lorvirio.alarmmobile.android.frontpoint.R;

/**
 * Chooses the time frame of the image sensor list. The choices are the time-frame filters 0 to 4
 * of TimeFrameFilterEnum (image sensor lists have no custom date range), each known by its string
 * resource id. The chosen one goes back with the positive result in extra_args under
 * "SELECTED_FILTER_RES_ID".
 */
public class ImageSensorFilterDialog extends AlarmDialogFragmentNew {
    private static final String ARG_SELECTED_FILTER_RES_ID = "SELECTED_FILTER_RES_ID";
    private static final String STATE_SELECTED_FILTER_INDEX = "SELECTED_FILTER_INDEX";

    /**
     * Time-frame filter ids offered, in display order.
     */
    private static final int[] FILTER_IDS = {0, 1, 2, 3, 4};

    private int mSelectedFilterIndex = -1;

    /**
     * @param selectedFilterResId string resource id of the filter in use; it starts selected
     * @param tag                 listener tag
     * @param dialogCode          request code of the result
     */
    public static ImageSensorFilterDialog newInstance(int selectedFilterResId, String tag, int dialogCode) {
        ImageSensorFilterDialog dialog = new ImageSensorFilterDialog();

        Bundle args = new Bundle();
        args.putString("tag", tag);
        args.putInt("request_code", dialogCode);
        args.putInt("branding_color", AlarmMobile.getApplicationInstance().getBrandingManager().getAccentColor());
        args.putInt("title_resource_id", R.string.image_sensor_filter_title);
        args.putInt(POSITIVE_BUTTON_RESOURCE_ID, R.string.okay);
        args.putInt(NEGATIVE_BUTTON_RESOURCE_ID, R.string.cancel);
        args.putBoolean("cancelable", true);
        args.putInt(ARG_SELECTED_FILTER_RES_ID, selectedFilterResId);

        dialog.setArguments(args);

        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());

        Bundle args = getArguments();
        if (args != null) {
            int selectedFilterResId = args.getInt(ARG_SELECTED_FILTER_RES_ID);

            String[] labels = new String[FILTER_IDS.length];
            for (int i = 0; i < FILTER_IDS.length; i++) {
                int resId = TimeFrameFilterEnum.getTimeFrameFilterDescriptionResId(FILTER_IDS[i]);
                labels[i] = getString(resId);

                if (resId == selectedFilterResId) {
                    mSelectedFilterIndex = i;
                }
            }

            if (savedInstanceState != null) {
                mSelectedFilterIndex = savedInstanceState.getInt(STATE_SELECTED_FILTER_INDEX, mSelectedFilterIndex);
            }

            setTitle(args, builder);
            initButtons(args, builder);

            builder.items(labels);
            builder.widgetColor(args.getInt("branding_color"));
            builder.alwaysCallSingleChoiceCallback();
            builder.itemsCallbackSingleChoice(mSelectedFilterIndex, new MaterialDialog.ListCallbackSingleChoice() {
                @Override
                public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                    mSelectedFilterIndex = which;
                    return true;
                }
            });

            setCancelable(args.getBoolean("cancelable"));
        }

        return builder.build();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt(STATE_SELECTED_FILTER_INDEX, mSelectedFilterIndex);
    }

    @Override
    protected void positiveButtonClicked() {
        // Without a selection the filter in use is kept.
        int selectedFilterResId = mSelectedFilterIndex >= 0
                ? TimeFrameFilterEnum.getTimeFrameFilterDescriptionResId(FILTER_IDS[mSelectedFilterIndex])
                : getArguments().getInt(ARG_SELECTED_FILTER_RES_ID);

        Bundle extraArgs = getArguments().getBundle("extra_args");
        if (extraArgs == null) extraArgs = new Bundle();

        extraArgs.putInt("SELECTED_FILTER_RES_ID", selectedFilterResId);

        getArguments().putBundle("extra_args", extraArgs);
    }
}
