/*
 * An ArrayAdapter of strings for a Spinner whose dropdown rows mark the spinner's current
 * selection in bold with the branding accent color. Every other row uses the card text color. The
 * closed spinner uses the layout passed to ArrayAdapter, and dropdown rows are inflated from a
 * separate layout and reused through a ViewHolder stored in the view tag.
 */
package com.lorvirio.alarmmobile.android.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;

import java.util.ArrayList;
import java.util.List;

public class BrandedSpinnerAdapter extends ArrayAdapter<String> {
    private int mDropdownResourceId;
    private int mAccentColor;
    private Spinner mSpinner;

    public BrandedSpinnerAdapter(AlarmApplication appInstance, Spinner spinner) {
        this(appInstance, spinner, new ArrayList<String>());
    }

    public BrandedSpinnerAdapter(AlarmApplication appInstance, Spinner spinner, List<String> spinnerArray) {
        // By default the closed spinner uses the horizontal toolbar item layout and the dropdown
        // uses the camera spinner item layout.
        this(appInstance, spinner, R.layout.toolbar_spinner_item_horizontal, R.layout.camera_spinner_item, spinnerArray);
    }

    public BrandedSpinnerAdapter(AlarmApplication appInstance, Spinner spinner, int resource, int dropdownResourceId, List<String> deviceNames) {
        super(spinner.getContext(), resource, deviceNames);
        mDropdownResourceId = dropdownResourceId;
        // The accent color is read once here, so a branding change after construction does not
        // restyle the rows.
        mAccentColor = appInstance.getBrandingManager().getAccentColor();
        mSpinner = spinner;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Only freshly inflated rows get a tagged ViewHolder, so the cast below holds only as long
        // as the views passed back come from this adapter.
        if (convertView == null) {
            convertView = buildConvertView(parent);
        }

        BrandedSpinnerAdapter.ViewHolder holder = (BrandedSpinnerAdapter.ViewHolder) convertView.getTag();
        String item = getItem(position);

        holder.update(item, position);

        return convertView;
    }

    private View buildConvertView(ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The dropdown layout must contain a TextView with id text1, since the ViewHolder looks it
        // up by that id.
        View convertView = inflater.inflate(mDropdownResourceId, parent, false);
        convertView.setTag(new BrandedSpinnerAdapter.ViewHolder(convertView));

        return convertView;
    }

    private class ViewHolder {
        TextView mmTextView;

        public ViewHolder(View parent) {
            mmTextView = (TextView) parent.findViewById(R.id.text1);
        }

        public void update(String item, int position) {
            // Compares against the spinner's live selection, so the highlight follows whatever is
            // selected when the row is bound.
            if (mSpinner.getSelectedItemPosition() == position) {
                String boldItem = String.format("<b>%s</b>", item);
                mmTextView.setText(Html.fromHtml(boldItem));
                mmTextView.setTextColor(mAccentColor);
            } else {
                // The text and color are reset because rows are recycled; otherwise a row that was
                // once the selected one would keep its bold accent style.
                mmTextView.setText(item);
                mmTextView.setTextColor(getContext().getResources().getColor(R.color.card_text_color));
            }

            // Each label stays on one line and is cut with an ellipsis at the end.
            mmTextView.setSingleLine(true);
            mmTextView.setEllipsize(TextUtils.TruncateAt.END);
        }
    }
}
