/*
 * Builds the app's dialog fragments through static factory methods that keep no state, since the
 * class has no fields. Most methods chain calls on AlarmDialogFragmentNew.Builder, starting from a
 * DialogListener and an int code, then setting title, message, button labels, extra arguments and
 * flags before calling build(). The rest pass their arguments straight to a newInstance method of
 * a dedicated dialog class. Callers show or manage the returned fragment themselves, and nothing
 * in this class depends on the order in which its methods are called.
 */
package com.lorvirio.alarmmobile.android.util;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;

import com.lorvirio.alarmmobile.android.feature.imagesensor.ui.dialog.ImageSensorFilterDialog;
import com.lorvirio.alarmmobile.android.feature.locks.businessobject.LockItem;
import com.lorvirio.alarmmobile.android.feature.security.webservice.response.ArmingStateItem;
import com.lorvirio.alarmmobile.android.feature.systemreminders.webservice.response.SystemReminderItem;
import com.lorvirio.alarmmobile.android.feature.video.businessobject.ClipQualityFeedbackEnum;
import com.lorvirio.alarmmobile.android.feature.video.common.dialogs.DonationClipsWelcomeDialog;
import com.lorvirio.alarmmobile.android.feature.video.common.dialogs.SubmitDonationClipsDialog;
import com.lorvirio.alarmmobile.android.feature.video.common.dialogs.ThankYouOverlayDialog;
import com.lorvirio.alarmmobile.android.fragment.dialog.AlarmDialogFragmentNew;
import com.lorvirio.alarmmobile.android.fragment.dialog.ArmingStateItemPollDialog;
import com.lorvirio.alarmmobile.android.fragment.dialog.DateTimePickerDialog;
import com.lorvirio.alarmmobile.android.fragment.dialog.DialogListener;
import com.lorvirio.alarmmobile.android.fragment.dialog.InstructionDialog;
import com.lorvirio.alarmmobile.android.fragment.dialog.LockItemPollDialog;
import com.lorvirio.alarmmobile.android.fragment.dialog.SingleChoiceItemDialog;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.webservice.response.PanTiltPreset;

import java.util.ArrayList;
import java.util.Date;

/**
 * Callers use the static methods directly, since no method reads or writes instance data.
 */
public class DialogFactory {

    /**
     * Builds a progress dialog with no title, message or buttons, under the fixed code 0. The
     * builder is given cancelable(false).
     */
    public static AlarmDialogFragmentNew buildEmptyProgressDialog(final DialogListener dialogListener) {
        AlarmDialogFragmentNew.Builder builder = new AlarmDialogFragmentNew.Builder(dialogListener, 0)
                .progress(true)
                .cancelable(false);
        return builder.build();
    }

    /**
     * Same as the empty progress dialog except that it adds a fixed billing PDF download message.
     * It also uses code 0, so callers cannot tell it apart by code from the other code-0 dialogs.
     */
    public static AlarmDialogFragmentNew buildPdfDownloadProgressDialog(final DialogListener dialogListener) {
        AlarmDialogFragmentNew.Builder builder = new AlarmDialogFragmentNew.Builder(dialogListener, 0)
                .message(R.string.billing_pdf_download_dialog_message)
                .progress(true)
                .cancelable(false);
        return builder.build();
    }

    /**
     * Uses the same message and the same Cancel and Discard labels as createWarningDialog. The
     * differences are that this method passes cancelable(false), while createWarningDialog never
     * calls cancelable and so leaves the builder's default.
     */
    public static AlarmDialogFragmentNew buildUnsavedChangesDialog(final DialogListener dialogListener, int requestCode) {
        AlarmDialogFragmentNew.Builder builder = new AlarmDialogFragmentNew.Builder(dialogListener, requestCode)
                .message(R.string.thermostat_settings_unsaved_changes)
                .negativeButton(R.string.cancel)
                .positiveButton(R.string.discard)
                .cancelable(false);
        return builder.build();
    }

    /**
     * The only dialog here with a single OK button and cancelable(true). It reuses the
     * replace-payment title resource but pairs it with its own message, and uses the fixed code 0.
     */
    public static AlarmDialogFragmentNew buildOnePaymentMethodOnlyDialog(final DialogListener dialogListener) {
        AlarmDialogFragmentNew.Builder builder = new AlarmDialogFragmentNew.Builder(dialogListener, 0)
                .title(R.string.billing_replace_payment_dialog_title)
                .message(R.string.billing_one_payment_only_dialog_msg)
                .positiveButton(R.string.okay)
                .cancelable(true);
        return builder.build();
    }

    /**
     * The caller's message is parsed as HTML with Html.fromHtml, so tags inside it become styling
     * spans. The result is then wrapped in a SpannableString before it is passed to the builder.
     * The extraArgs bundle is passed to the builder unchanged alongside the caller's request code.
     */
    public static AlarmDialogFragmentNew buildTermsAndConditionsDialog(final DialogListener dialogListener, int requestCode, String message, Bundle extraArgs) {
        AlarmDialogFragmentNew.Builder builder = new AlarmDialogFragmentNew.Builder(dialogListener, requestCode)
                .title(R.string.billing_terms_dialog_title)
                .message(new SpannableString(Html.fromHtml(message)))
                .negativeButton(R.string.billing_terms_dialog_negative)
                .positiveButton(R.string.billing_terms_dialog_positive)
                .extraArgs(extraArgs)
                .cancelable(false);
        return builder.build();
    }

    /**
     * Pairs a Cancel label with a Replace label and passes the caller's bundle through extraArgs
     * with cancelable(false).
     */
    public static AlarmDialogFragmentNew buildReplacePaymentMethodDialog(final DialogListener dialogListener, int requestCode, Bundle extraArgs) {
        AlarmDialogFragmentNew.Builder builder = new AlarmDialogFragmentNew.Builder(dialogListener, requestCode)
                .title(R.string.billing_replace_payment_dialog_title)
                .message(R.string.billing_replace_payment_dialog_msg)
                .negativeButton(R.string.cancel)
                .positiveButton(R.string.replace)
                .extraArgs(extraArgs)
                .cancelable(false);
        return builder.build();
    }

    /**
     * Another code-0 progress dialog, differing from buildEmptyProgressDialog only by its fixed
     * processing-payment message.
     */
    public static AlarmDialogFragmentNew buildProcessingPaymentProgressDialog(final DialogListener dialogListener) {
        AlarmDialogFragmentNew.Builder builder = new AlarmDialogFragmentNew.Builder(dialogListener, 0)
                .message(R.string.billing_processing_payment_dialog_message)
                .progress(true)
                .cancelable(false);
        return builder.build();
    }

    /**
     * Forwards every argument unchanged to DateTimePickerDialog.newInstance. It returns the
     * general DialogFragment type because no builder is involved.
     */
    public static DialogFragment buildFilterDateDialog(Date date, int minDateErrorStringId, int accentColor, String dialogTag, int requestCode) {
        return DateTimePickerDialog.newInstance(date, minDateErrorStringId, accentColor, dialogTag, requestCode);
    }

    /**
     * The int named dialogTag takes the second builder argument, the slot that other methods fill
     * with a request code. The String named arguments becomes the message text.
     */
    public static DialogFragment buildDeleteDialog(final DialogListener dialogListener, String arguments, int dialogTag) {
        return new AlarmDialogFragmentNew.Builder(dialogListener, dialogTag)
                .title(R.string.saved_video_clip_dialog_delete_title)
                .message(arguments)
                .negativeButton(R.string.cancel)
                .positiveButton(R.string.delete)
                .cancelable(true)
                .build();
    }

    /**
     * Sets OK before Cancel. Because it never calls cancelable, the builder's default applies to
     * this dialog.
     */
    public static DialogFragment buildRecordNowDialog(final DialogListener dialogListener, int requestCode, Bundle arguments) {
        return new AlarmDialogFragmentNew.Builder(dialogListener, requestCode)
                .title(R.string.live_video_recording_dialog_title)
                .message(R.string.live_video_recording_dialog_message)
                .positiveButton(R.string.okay)
                .negativeButton(R.string.cancel)
                .extraArgs(arguments)
                .build();
    }

    /**
     * Forwards the preset list, code and bundle to SingleChoiceItemDialog.newInstance. It inserts
     * the fixed values -1, -1 and true between them, in that order.
     */
    public static DialogFragment buildPresetsDialog(final DialogListener dialogListener, ArrayList<PanTiltPreset> items,
                                                    int requestCode, Bundle extraArgs) {
        return SingleChoiceItemDialog.newInstance(dialogListener, items, requestCode, -1,
                -1, true, extraArgs);
    }

    /**
     * Passes the tag, code, instruction resource id and gravity to InstructionDialog.newInstance
     * unchanged.
     */
    public static DialogFragment buildInstructionDialog(String tag, int requestCode, int instructionsResId, int gravity) {
        return InstructionDialog.newInstance(tag, requestCode, instructionsResId, gravity);
    }

    /**
     * Returns the AlarmDialogFragmentNew type that ImageSensorFilterDialog.newInstance gives back.
     * It passes along the currently selected filter resource id.
     */
    public static AlarmDialogFragmentNew buildImageSensorFilterDialog(int selectedFilterResId,
                                                                      String tag, int dialogCode) {
        return ImageSensorFilterDialog.newInstance(selectedFilterResId, tag, dialogCode);
    }

    /**
     * The camera name is used as the whole message text, under a fixed upload-confirmation title.
     */
    public static AlarmDialogFragmentNew buildUploadImageDialog(final DialogListener dialogListener, String cameraName,
                                                                Bundle extraArgs, int requestCode) {
        return new AlarmDialogFragmentNew.Builder(dialogListener, requestCode)
                .title(R.string.upload_confirmation_dialog_title)
                .message(cameraName)
                .positiveButton(R.string.upload_confirmation_dialog_upload_button)
                .negativeButton(R.string.cancel)
                .cancelable(true)
                .extraArgs(extraArgs)
                .build();
    }

    /**
     * Has no title. The message comes from the caller, and both button labels are fixed resources,
     * with cancelable(true).
     */
    public static AlarmDialogFragmentNew buildPeekInConfirmationDialog(final DialogListener dialogListener, String message,
                                                                       Bundle extraArgs, int requestCode) {
        return new AlarmDialogFragmentNew.Builder(dialogListener, requestCode)
                .message(message)
                .positiveButton(R.string.peek_in_dialog_confirmation_button_positive)
                .negativeButton(R.string.generic_dialog_cancel_button_negative)
                .cancelable(true)
                .extraArgs(extraArgs)
                .build();
    }

    /**
     * Same chain as the peek-in dialog, but the caller supplies both button labels as resource
     * ids. For example, passing R.string.okay and R.string.cancel gives an OK and Cancel pair.
     */
    public static AlarmDialogFragmentNew buildCommandConfirmationDialog(final DialogListener dialogListener, String message,
                                                                        Bundle extraArgs, int requestCode,
                                                                        int positiveButton, int negativeButton) {
        return new AlarmDialogFragmentNew.Builder(dialogListener, requestCode)
                .message(message)
                .positiveButton(positiveButton)
                .negativeButton(negativeButton)
                .cancelable(true)
                .extraArgs(extraArgs)
                .build();
    }

    /**
     * Passes the fixed resources for the select-lock title, Cancel, Lock and Unlock to
     * LockItemPollDialog.newInstance. In the last three positions it passes true, false and null,
     * where the arming variant passes true, stackButtons and extraArgs.
     */
    public static DialogFragment buildLocksDialog(final DialogListener dialogListener, int accentColor, ArrayList<LockItem> items, int requestCode) {
        return LockItemPollDialog.newInstance(dialogListener, items, requestCode, accentColor,
                R.string.locks_select_lock, -1, R.string.cancel, R.string.lock, R.string.unlock, true, false, null);
    }

    /**
     * Only the accent colour, items, code, armed label resource, stackButtons flag and bundle vary
     * per call. The title and the Cancel and Disarm labels stay fixed.
     */
    public static DialogFragment buildMultiplePartitionsArmingDialog(final DialogListener dialogListener, int accentColor,
                                                                     ArrayList<ArmingStateItem> items, int requestCode, Bundle extraArgs,
                                                                     int armedResId, boolean stackButtons) {
        return ArmingStateItemPollDialog.newInstance(dialogListener, items, requestCode, accentColor,
                R.string.arming_dialog_system_armed_title, -1, R.string.cancel, armedResId,
                R.string.arming_dialog_disarm, true, stackButtons, extraArgs);
    }

    /**
     * Unlike the advanced variant, this dialog offers Cancel as well as OK and carries extraArgs
     * with cancelable(true).
     */
    public static AlarmDialogFragmentNew buildInitialCameraRecoveryDialog(final DialogListener dialogListener, int requestCode,
                                                                        String title, String message, Bundle extraArgs) {
        AlarmDialogFragmentNew.Builder builder = new AlarmDialogFragmentNew.Builder(dialogListener, requestCode)
                .title(title)
                .message(message)
                .negativeButton(R.string.cancel)
                .positiveButton(R.string.okay)
                .extraArgs(extraArgs)
                .cancelable(true);
        return builder.build();
    }

    /**
     * Offers a single OK button, passes no extra arguments and sets cancelable(false), so its
     * chain has fewer steps than the initial recovery dialog.
     */
    public static AlarmDialogFragmentNew buildAdvancedCameraRecoveryDialog(final DialogListener dialogListener, int requestCode,
                                                                        String title, String message) {
        AlarmDialogFragmentNew.Builder builder = new AlarmDialogFragmentNew.Builder(dialogListener, requestCode)
                .title(title)
                .message(message)
                .positiveButton(R.string.okay)
                .cancelable(false);
        return builder.build();
    }

    public static AlarmDialogFragmentNew buildConfirmWifiNetworkDialog(final DialogListener dialogListener, int requestCode,
                                                                        Context context, String connectedSsid,
                                                                        Bundle extraArgs) {

        // All three texts are read from resources through the given Context, so the context must
        // be non-null before any text is built.
        String title = context.getString(R.string.current_wifi_network);
        String messageTopPart = context.getString(R.string.current_wifi_network_connected_to_before_ssid);
        String messageBottomPart = context.getString(R.string.current_wifi_network_connected_to_after_ssid);

        // The SSID is placed between two blank lines, which is why each span bound below is offset
        // by 2 for the two newline characters. A null SSID is concatenated as the text "null"
        // under Java string rules.
        SpannableString message = new SpannableString(messageTopPart + "\n\n" + connectedSsid + "\n\n" + messageBottomPart);
        // The span starts just after the top part and its two newlines, and it ends before the two
        // newlines and the bottom part, so it covers exactly the SSID. For example, a top part of
        // 10 chars, an SSID "HomeNet" of 7 and a bottom part of 12 give a total length of 33. The
        // span then runs from 12 to 33 - 12 - 2 = 19, which is the 7 SSID characters.
        message.setSpan(new RelativeSizeSpan(1.4f), messageTopPart.length() + 2, message.length() - messageBottomPart.length() - 2,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Applies bold over the same index range as the size span, so the enlarged SSID is also
        // bold. If these bounds change, both setSpan calls must be kept in step.
        message.setSpan(new StyleSpan(Typeface.BOLD), messageTopPart.length() + 2, message.length() - messageBottomPart.length() - 2,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        // The styled SpannableString is passed as the message so the spans survive. The extraArgs
        // bundle is also passed through, and cancelable is set to false.
        AlarmDialogFragmentNew.Builder builder = new AlarmDialogFragmentNew.Builder(dialogListener, requestCode)
                .title(title)
                .message(message)
                .negativeButton(R.string.cancel)
                .positiveButton(R.string.okay)
                .extraArgs(extraArgs)
                .cancelable(false);
        return builder.build();
    }

    /**
     * Has the same builder chain as buildFailedToRetrieveNetworkInfoDialog: caller title and
     * message, a single OK button and cancelable(false).
     */
    public static AlarmDialogFragmentNew buildNotOnWifiDialog(final DialogListener dialogListener, int requestCode,
                                                                String title, String message) {
        AlarmDialogFragmentNew.Builder builder = new AlarmDialogFragmentNew.Builder(dialogListener, requestCode)
                .title(title)
                .message(message)
                .positiveButton(R.string.okay)
                .cancelable(false);
        return builder.build();
    }

    /**
     * Every field comes from the caller except the OK label. The request code is what lets a
     * listener tell this dialog apart from the structurally identical not-on-Wi-Fi dialog.
     */
    public static AlarmDialogFragmentNew buildFailedToRetrieveNetworkInfoDialog(final DialogListener dialogListener,
                                                                              int requestCode, String title, String message) {
        AlarmDialogFragmentNew.Builder builder = new AlarmDialogFragmentNew.Builder(dialogListener, requestCode)
                .title(title)
                .message(message)
                .positiveButton(R.string.okay)
                .cancelable(false);
        return builder.build();
    }

    /**
     * A progress dialog like the other code-0 ones, but with a caller-supplied message string.
     */
    public static AlarmDialogFragmentNew buildObtainConfigurationSettingsDialog(final DialogListener dialogListener, String message) {
        AlarmDialogFragmentNew.Builder builder = new AlarmDialogFragmentNew.Builder(dialogListener, 0)
                .message(message)
                .progress(true)
                .cancelable(false);
        return builder.build();
    }

    /**
     * Unlike most methods here, the positive label is a String instead of a resource id, so
     * callers can pass text built at runtime.
     */
    public static AlarmDialogFragmentNew createDropdownDialog(final DialogListener dialogListener, int requestCode, Bundle extras,
                                                              String title, String message, String confirmationText) {
        AlarmDialogFragmentNew.Builder builder = new AlarmDialogFragmentNew.Builder(dialogListener, requestCode)
                .title(title)
                .message(message)
                .negativeButton(R.string.cancel)
                .positiveButton(confirmationText)
                .extraArgs(extras)
                .cancelable(true);
        return builder.build();
    }

    /**
     * Never calls cancelable, so the builder default is left in place. This is the only way it
     * differs from buildUnsavedChangesDialog.
     */
    public static AlarmDialogFragmentNew createWarningDialog(final DialogListener dialogListener, int requestCode) {
        AlarmDialogFragmentNew.Builder builder = new AlarmDialogFragmentNew.Builder(dialogListener, requestCode)
                .message(R.string.thermostat_settings_unsaved_changes)
                .positiveButton(R.string.discard)
                .negativeButton(R.string.cancel);
        return builder.build();
    }


    /**
     * Shows fixed location-rationale title and text with only an OK button and no cancelable call.
     */
    public static AlarmDialogFragmentNew buildShowLocationRationaleDialog(DialogListener dialogListener, int requestCode){
        AlarmDialogFragmentNew.Builder builder = new AlarmDialogFragmentNew.Builder(dialogListener, requestCode)
                .title(R.string.camera_installations_location_rationale_title)
                .message(R.string.camera_installations_location_rationale_description)
                .positiveButton(R.string.okay);
        return builder.build();
    }



    /**
     * Every text except the Remind-me-later and No-thanks labels is read from the reminder item,
     * so a null item throws NullPointerException on the first getter. It is the only method here
     * that sets a neutral button, and it also calls stackButtons(true) for its three buttons.
     */
    public static AlarmDialogFragmentNew buildSystemReminderConfirmationDialog(DialogListener dialogListener,
                                                                               int requestCode,
                                                                               SystemReminderItem systemReminderItem){
        AlarmDialogFragmentNew.Builder builder = new AlarmDialogFragmentNew.Builder(dialogListener, requestCode)
                .title(systemReminderItem.getConfirmationHeaderText())
                .message(systemReminderItem.getConfirmationBodyText())
                .positiveButton(systemReminderItem.getConfirmationButtonText())
                .negativeButton(R.string.generic_dialog_remind_me_later)
                .neutralButton(R.string.generic_dialog_no_thanks)
                .stackButtons(true);
        return builder.build();
    }

    /**
     * Pairs a fixed generic error title with the caller's message and a single Dismiss button.
     */
    public static AlarmDialogFragmentNew buildLockNotSecurelyEnrolled(DialogListener dialogListener, String message, int requestCode) {
        AlarmDialogFragmentNew.Builder builder = new AlarmDialogFragmentNew.Builder(dialogListener, requestCode)
                .title(R.string.generic_dialog_error_title)
                .message(message)
                .positiveButton(R.string.generic_dialog_dismiss);
        return builder.build();
    }

    /**
     * Forwards the submission count, the feedback selection, the free-text description and the
     * branding colour to SubmitDonationClipsDialog.newInstance unchanged.
     */
    public static AlarmDialogFragmentNew buildSubmitDonationClipsDialog(String tag, int code,
                                                                        int numEventsSubmitted,
                                                                        ClipQualityFeedbackEnum clipQualityFeedbackSelection,
                                                                        String additionalActivityDescription,
                                                                        int brandingColor) {
        return SubmitDonationClipsDialog.newInstance(tag, code, numEventsSubmitted,
                clipQualityFeedbackSelection, additionalActivityDescription, brandingColor);
    }

    /**
     * The only method here that takes no arguments at all, so the overlay gets neither a listener
     * nor a code.
     */
    public static DialogFragment buildThankYouDialogFragment() {
        return ThankYouOverlayDialog.newInstance();
    }

    /**
     * Passes the tag, code and branding colour to DonationClipsWelcomeDialog.newInstance
     * unchanged.
     */
    public static AlarmDialogFragmentNew buildDonationClipsWelcomeDialog(String tag, int code,
                                                                         int brandingColor) {
        return DonationClipsWelcomeDialog.newInstance(tag, code, brandingColor);
    }

    /**
     * The message comes from the caller as a resource id, paired with fixed Go-to-settings and
     * Close labels, with no title and no cancelable call.
     */
    public static AlarmDialogFragmentNew buildGoToPermissionSettingsDialogFragment(DialogListener dialogListener, int code, int messageId) {
        AlarmDialogFragmentNew.Builder builder = new AlarmDialogFragmentNew.Builder(dialogListener, code)
                .message(messageId)
                .positiveButton(R.string.permission_go_to_settings)
                .negativeButton(R.string.close);
        return builder.build();
    }
}
