/*
 * Dashboard upsell card. The offer id is read from the cached dashboard response, and its details
 * are requested and shown through updateView. Dismissing opens a dialog with two reasons.
 * Submitting it queues a dismiss request, whose response is passed to dismissEvent. Learn more
 * opens the offer detail web page. invalidateMessage clears the cached offer id.
 */
package com.lorvirio.alarmmobile.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;

import com.lorvirio.alarmmobile.android.businessobject.WebViewItemEnum;
import com.lorvirio.alarmmobile.android.feature.eventmessage.fragment.CardBaseMessageFragment;
import com.lorvirio.alarmmobile.android.fragment.dialog.AlarmDialogFragmentNew;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;
import com.lorvirio.alarmmobile.android.permission.UpsellPermissionsChecker;
import com.lorvirio.alarmmobile.android.webservice.listener.BaseModelRequestListener;
import com.lorvirio.alarmmobile.android.webservice.request.DismissUpsellOfferRequest;
import com.lorvirio.alarmmobile.android.webservice.request.GetUpsellOfferDetailsRequest;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;
import com.lorvirio.alarmmobile.android.webservice.response.DismissUpsellOfferResponse;
import com.lorvirio.alarmmobile.android.webservice.response.GetDashboardResponse;
import com.lorvirio.alarmmobile.android.webservice.response.GetUpsellOfferDetailsResponse;

/**
 * Displays the Upsell card on the Dashboard
 *
 */
public class CardUpsellFragment extends CardBaseMessageFragment implements ReorderableCard {

    @Override
    public void onDialogFinished(int dialogId, int resultCode, Intent dialogBundle) {
        // Acts only on dialog 1, the one built in dismissClicked, with result code 1.
        if (dialogId == 1 && resultCode == 1) {
            // -1 means no choice came back, and then nothing is sent.
            int reason = dialogBundle.getIntExtra("selected_single_choice_item", -1);

            if (reason > -1) {
                // The flag depends on the choice order in dismissClicked: index 0, not relevant,
                // sends false and index 1, not interested, sends true.
                DismissUpsellOfferRequest request = new DismissUpsellOfferRequest(getSelectedCustomerId(), getMessageId(), reason > 0);
                request.setListener(new BaseModelRequestListener<>(request, getApplicationInstance()));
                getApplicationInstance().getRequestProcessor().queueRequest(request);
            }
        }
    }

    @Override
    public Class getCardDataClass() {
        return GetUpsellOfferDetailsResponse.class;
    }

    @Override
    public <T extends BaseResponse> boolean cardHasData(T response) {
        // Any response counts as data for this card.
        return true;
    }

    @Override
    public int getContainerId() {
        return 2113929239;
    }

    @Override
    public int getCardTypeEnum() {
        return 22;
    }

    @Override
    public int getContainerParentId() {
        return 2097152023;
    }

    @Override
    public PermissionsChecker getPermissionsChecker() {
        return new UpsellPermissionsChecker();
    }

    @Override
    public boolean isUpdateRelevant(String className) {
        return GetUpsellOfferDetailsRequest.class.getCanonicalName().equals(className)
                || DismissUpsellOfferRequest.class.getCanonicalName().equals(className);
    }

    /**
     * Handles updating the UI when a service call completes
     *
     * @param baseResponse the base response from the server
     */
    @Override
    public <T extends BaseResponse> void doHandleUpdate(T baseResponse, Bundle extraData) {

        if (baseResponse instanceof GetUpsellOfferDetailsResponse) {
            GetUpsellOfferDetailsResponse detailsResponse = (GetUpsellOfferDetailsResponse) baseResponse;
            updateView(detailsResponse.getUpsellOfferItem());
        } else if (baseResponse instanceof DismissUpsellOfferResponse) {
            // The dismiss outcome is passed on as its success flag.
            dismissEvent(((DismissUpsellOfferResponse) baseResponse).isSuccess());
        }
    }

    @Override
    protected void dismissClicked() {

        String dialogText = getString(R.string.upsell_dismiss_dialog_title) + "\n" + getString(R.string.upsell_dismiss_dialog_body);

        SpannableString span = new SpannableString(dialogText);
        // Only the text after the first newline, the body, is scaled to 60%, so the title keeps
        // full size.
        span.setSpan(new RelativeSizeSpan(0.6f), dialogText.indexOf("\n") + 1, dialogText.length(), 33);

        AlarmDialogFragmentNew dialog = new AlarmDialogFragmentNew.Builder(this, 1)
                .title(span)
                .singleChoiceItems(new String[]{getString(R.string.upsell_dismiss_dialog_not_relevant), getString(R.string.upsell_dismiss_dialog_not_interested)})
                .setSelectedSingleChoiceItem(0)
                .positiveButton(R.string.tfa_dialog_submit)
                .negativeButton(R.string.generic_dialog_cancel_button_negative)
                .build();

        showFragmentDialog(dialog);
    }

    @Override
    protected void learnMoreClicked() {
        WebViewBasicFragment fragment = WebViewBasicFragment.newInstance(WebViewItemEnum.UPSELL_OFFER_DETAIL,
                Integer.toString(getMessageId()),
                R.string.menu_upsell);

        startNewFragment(fragment, true);
    }

    @Override
    protected int getUpdatedMessageId() {
        GetDashboardResponse response = getCachedResponse(GetDashboardResponse.class);

        // -1 stands for no offer when there is no cached dashboard response.
        return response != null ? response.getUpsellOfferId() : -1;
    }

    @Override
    protected void sendMessageDetailsRequest() {
        // Details are requested for the current message id; the response returns through
        // doHandleUpdate.
        GetUpsellOfferDetailsRequest request = new GetUpsellOfferDetailsRequest(getSelectedCustomerId(), getMessageId());
        request.setListener(new BaseModelRequestListener<>(request, getApplicationInstance()));
        getApplicationInstance().getRequestProcessor().queueRequest(request);
    }

    @Override
    protected void invalidateMessage() {
        super.invalidateMessage();
        GetDashboardResponse cachedDashboardResponse = getCachedResponse(GetDashboardResponse.class);
        if (cachedDashboardResponse != null) {
            // Clearing the cached offer id makes getUpdatedMessageId return -1 until a new
            // dashboard response arrives.
            cachedDashboardResponse.setUpsellOfferId(-1);
        }
    }

}
