/*
 * Shows notification subscriptions as RecyclerView rows with a checkbox, name, optional
 * description and either an issue icon or an edit arrow. Each bind first resets the recycled row
 * and then fills it from its item, and the checkbox listener writes the user's choice back into
 * that item, so the item list holds the current selection. A row click opens the edit page through
 * the listener when editing is allowed, and otherwise toggles the checkbox.
 */
package com.lorvirio.alarmmobile.android.feature.notifications.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.feature.notifications.businessobject.NotificationStateEnum;
import com.lorvirio.alarmmobile.android.feature.notifications.businessobject.NotificationSubscription;
import com.lorvirio.alarmmobile.android.feature.notifications.businessobject.NotificationSubscriptionAdapterItem;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.util.StringUtils;
import com.lorvirio.alarmmobile.android.view.AlarmCheckBox;

import java.util.ArrayList;
import java.util.List;

public class NotificationSubscriptionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<NotificationSubscriptionAdapterItem> mNotificationAdapterItems;
    private NotificationSubscriptionAdapterListener mNotificationSubscriptionAdapterListener;
    /**
     * When true, rows that are not incomplete show an edit arrow, and a row click goes to the
     * listener instead of toggling.
     */
    private boolean mAllowEditNotifications;

    public NotificationSubscriptionAdapter() {
        // With no listener and editing off, row clicks only toggle enabled checkboxes and no edit
        // arrow is shown.
        this(null, false);
    }

    public NotificationSubscriptionAdapter(NotificationSubscriptionAdapterListener adapterInterface, boolean allowEditNotifications) {
        mNotificationAdapterItems = new ArrayList<>();
        mNotificationSubscriptionAdapterListener = adapterInterface;
        mAllowEditNotifications = allowEditNotifications;
        // Stable ids let RecyclerView match rows across data changes using getItemId.
        setHasStableIds(true);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_subscription_row, parent, false);
        return new NotificationSubscriptionItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NotificationSubscriptionAdapterItem subscription = mNotificationAdapterItems.get(position);

        // The cast holds because onCreateViewHolder builds only this holder type, whatever the
        // viewType.
        NotificationSubscriptionItemViewHolder notificationHolder = (NotificationSubscriptionItemViewHolder) holder;

        bindNotificationViewHolder(notificationHolder, subscription);
    }

    @Override
    public long getItemId(int position) {
        // The item class does not override hashCode, so the id comes from Object's identity hash:
        // the same item object keeps its id, while a separately built item for the same
        // subscription need not share it.
        return mNotificationAdapterItems.get(position).hashCode();
    }

    @Override
    public int getItemCount() {
        return mNotificationAdapterItems.size();
    }

    private void bindNotificationViewHolder(final NotificationSubscriptionItemViewHolder viewHolder, final NotificationSubscriptionAdapterItem notificationAdapterItem) {
        // Resetting first matters: recycled rows keep the previous item's text, visibility and
        // listeners, and clearing the checkbox listener stops the setChecked call in update from
        // writing into the previous row's item.
        viewHolder.setToInitialState();
        viewHolder.update(notificationAdapterItem);
    }

    private class NotificationSubscriptionItemViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout mmContentLayout;
        private CheckBox mmCheckBox;
        private TextView mmNotificationName;
        private TextView mmNotificationDescription;
        private ImageView mmEditArrow;
        private ImageView mmIssueIcon;

        public NotificationSubscriptionItemViewHolder(View itemView) {
            super(itemView);
            mmContentLayout = (LinearLayout) itemView.findViewById(R.id.notification_subscription_linear_row_layout);
            mmCheckBox = (AlarmCheckBox) itemView.findViewById(R.id.notification_subscription_checkbox);
            mmNotificationName = (TextView) itemView.findViewById(R.id.notification_subscription_title);
            mmNotificationDescription = (TextView) itemView.findViewById(R.id.notification_subscription_description);
            mmEditArrow = (ImageView) itemView.findViewById(R.id.notification_subscription_edit_arrow);
            mmIssueIcon = (ImageView) itemView.findViewById(R.id.notification_subscription_issue_icon);
        }

        private void setToInitialState() {
            mmNotificationName.setText("");
            mmNotificationDescription.setText("");
            mmNotificationDescription.setVisibility(View.GONE);
            mmCheckBox.setOnCheckedChangeListener(null);
            mmContentLayout.setOnClickListener(null);
            mmIssueIcon.setVisibility(View.GONE);
            mmEditArrow.setVisibility(View.GONE);
        }

        private void update(final NotificationSubscriptionAdapterItem notificationAdapterItem) {
            final NotificationSubscription notification = notificationAdapterItem.getNotification();
            mmNotificationName.setText(notification.getName());
            if (!StringUtils.isNullOrEmpty(notification.getDescription())) {
                mmNotificationDescription.setVisibility(View.VISIBLE);
                mmNotificationDescription.setText(notification.getDescription());
            }

            // The state is set while no listener is attached, so binding does not itself change
            // the item; the new listener is attached right after.
            mmCheckBox.setChecked(notificationAdapterItem.isChecked());

            mmCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    notificationAdapterItem.setChecked(isChecked);
                }
            });

            // Locks the checkbox for incomplete subscriptions and for subscribed ones with exactly
            // one recipient; for example subscribed with 1 recipient is locked, while subscribed
            // with 2 or unsubscribed with 1 stays enabled.
            boolean disableCheckBox = ((notification.getNotificationState() == NotificationStateEnum.INCOMPLETE) || (notification.isSubscribed() && notification.getNumRecipients() == 1));
            mmCheckBox.setEnabled(!disableCheckBox);

            // An incomplete subscription shows the issue icon and never the edit arrow, even when
            // editing is allowed; since the reset hid both, other rows show the arrow only when
            // editing is allowed.
            if (notification.getNotificationState() == NotificationStateEnum.INCOMPLETE) {
                mmIssueIcon.setVisibility(View.VISIBLE);
                mmEditArrow.setVisibility(View.GONE);
            } else if (mAllowEditNotifications) {
                mmEditArrow.setVisibility(View.VISIBLE);
            }

            mmContentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The edit page opens only when a listener exists and editing is allowed.
                    // Otherwise the click toggles the checkbox when it is enabled, whose listener
                    // then updates the item.
                    if (mNotificationSubscriptionAdapterListener != null && mAllowEditNotifications) {
                        mNotificationSubscriptionAdapterListener.showEditNotificationsPage(notificationAdapterItem);
                    } else if (mmCheckBox.isEnabled()) {
                        mmCheckBox.setChecked(!mmCheckBox.isChecked());
                    }
                }
            });
        }
    }

    public void setNotificationSubscriptionList(List<NotificationSubscriptionAdapterItem> notificationAdapterItems) {
        // Keeps the caller's list by reference rather than copying, so checkbox changes land in
        // the caller's items and later changes to that list are seen; no notify method is called
        // here.
        mNotificationAdapterItems = notificationAdapterItems;
    }

    /**
     * Implemented by the host to open the edit page for a tapped item; called only when editing is
     * allowed.
     */
    public interface NotificationSubscriptionAdapterListener {
        void showEditNotificationsPage(NotificationSubscriptionAdapterItem item);
    }
}
