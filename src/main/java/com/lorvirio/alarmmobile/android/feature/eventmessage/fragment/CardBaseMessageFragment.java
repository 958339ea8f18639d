package com.lorvirio.alarmmobile.android.feature.eventmessage.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.feature.eventmessage.businessobject.EventMessageItem;
import com.lorvirio.alarmmobile.android.fragment.AlarmCardFragment;
import com.lorvirio.alarmmobile.android.fragment.AlarmFragment;
import com.lorvirio.alarmmobile.android.fragment.ReorderableCard;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.util.ImageLoader;
import com.lorvirio.alarmmobile.android.util.ImageUrl;
import com.lorvirio.alarmmobile.android.webservice.response.DashboardCardListItem;
import com.lorvirio.alarmmobile.android.webservice.response.GetDashboardCardSettingsResponse;

/**
 * A dashboard card showing one message of the service (such as an upsell offer): its image, title
 * and text, with dismiss and learn-more buttons. The dashboard names the message by id; when that
 * id changes the card asks for the message's details, and it shows only once they came. A
 * dismissed or vanished message hides the card.
 */
public abstract class CardBaseMessageFragment extends AlarmCardFragment {

    /**
     * The message id that stands for "no message".
     */
    protected static final int NO_MESSAGE = -1;

    private int mMessageId = NO_MESSAGE;

    /**
     * Whether the details of mMessageId came and are shown.
     */
    private boolean mMessageLoaded;

    private ImageView mImage;

    private TextView mTitle;

    private TextView mText;

    /**
     * The dismiss button was tapped.
     */
    protected abstract void dismissClicked();

    /**
     * The learn-more button was tapped.
     */
    protected abstract void learnMoreClicked();

    /**
     * @return the id of the message the service now names, or NO_MESSAGE when it names none
     */
    protected abstract int getUpdatedMessageId();

    /**
     * Asks for the details of getMessageId(); the reply is handed to updateView.
     */
    protected abstract void sendMessageDetailsRequest();

    @Override
    protected void init(View content) {
        mImage = (ImageView) content.findViewById(R.id.event_message_image);
        mTitle = (TextView) content.findViewById(R.id.event_message_title);
        mText = (TextView) content.findViewById(R.id.event_message_text);

        content.findViewById(R.id.event_message_dismiss_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissClicked();
            }
        });
        content.findViewById(R.id.event_message_learn_more_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                learnMoreClicked();
            }
        });
    }

    /**
     * @return the id of the message the card shows or is loading, or NO_MESSAGE
     */
    public int getMessageId() {
        return mMessageId;
    }

    /**
     * Only a customer allowed to see the card refreshes it.
     */
    @Override
    protected boolean shouldRefreshCard() {
        return getPermissionsChecker().hasSufficientPermissions(getSelectedPermissionsManager());
    }

    /**
     * Asks for the details when the service names a new message; the card stays hidden until they
     * came, and while the service names none.
     */
    @Override
    protected void doRefreshCard() {
        int updatedMessageId = getUpdatedMessageId();
        if (updatedMessageId != mMessageId) {
            mMessageId = updatedMessageId;
            mMessageLoaded = false;
            if (mMessageId != NO_MESSAGE) {
                sendMessageDetailsRequest();
            }
        }
        toggleCard(mMessageLoaded && !isHiddenOnDashboard());
    }

    /**
     * Shows the message's details. A null message is gone: the card hides. Details of a message
     * other than the current one came too late and are ignored.
     */
    protected void updateView(EventMessageItem message) {
        if (message == null) {
            invalidateMessage();
            toggleCard(false);
            return;
        }
        if (mMessageId == NO_MESSAGE || (message.getMessageId() != NO_MESSAGE && message.getMessageId() != mMessageId)) {
            return;
        }

        mTitle.setText(message.getTitle());
        mText.setText(message.getMessage());
        if (message.getImageUrl().isEmpty()) {
            ImageLoader.clear(this, mImage);
            mImage.setVisibility(View.GONE);
        } else {
            ImageUrl.getGenericThumbnailUrl(message.getImageUrl(), true)
                    .downloadDrawableWith(this)
                    .displayingViews(mImage)
                    .into(mImage);
        }
        mMessageLoaded = true;
        toggleCard(!isHiddenOnDashboard());
    }

    /**
     * The service answered a dismissal: a dismissed message is gone and the card hides; a failure
     * keeps it and tells the user.
     */
    protected void dismissEvent(boolean success) {
        if (success) {
            invalidateMessage();
            toggleCard(false);
        } else {
            showToastFromBackground(R.string.event_message_dismiss_failed);
        }
    }

    /**
     * Forgets the current message. Subclasses also forget it where the service named it.
     */
    protected void invalidateMessage() {
        mMessageId = NO_MESSAGE;
        mMessageLoaded = false;
        if (mTitle != null) {
            mTitle.setText("");
            mText.setText("");
            mImage.setVisibility(View.GONE);
        }
    }

    /**
     * True when the user hid this card in the dashboard card settings.
     */
    private boolean isHiddenOnDashboard() {
        GetDashboardCardSettingsResponse settings = getCachedResponse(GetDashboardCardSettingsResponse.class);
        if (settings == null || !(this instanceof ReorderableCard)) {
            return false;
        }
        for (DashboardCardListItem setting : settings.getDashboardCardSettings()) {
            if (setting.getCardType() == ((ReorderableCard) this).getCardTypeEnum()) {
                return !setting.isVisible();
            }
        }
        return false;
    }

    @Override
    protected boolean usesCardOverlay() {
        return false;
    }

    @Override
    public int getCardTitleResource() {
        return R.string.event_message_card_title;
    }

    @Override
    protected int getContentLayoutResource() {
        return R.layout.card_event_message;
    }

    /**
     * The header opens nothing; the learn-more button opens the message's page.
     */
    @Override
    protected AlarmFragment getFragmentToLaunch() {
        return null;
    }
}
