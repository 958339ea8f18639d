package com.lorvirio.alarmmobile.android.fragment.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.InputType;
import android.text.SpannableString;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.lorvirio.alarmmobile.android.AlarmMobile;
import com.lorvirio.alarmmobile.android.activity.BaseActivity;
import com.lorvirio.alarmmobile.android.fragment.dialog.buttons.DialogButtonEnum;
import com.lorvirio.alarmmobile.android.util.Utils;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;

import java.util.ArrayList;

/**
 * Dialog fragment built with MaterialDialogs.  Meant to act as a base class for
 * dialogs with or without extra inputs (like choice lists or edit text boxes) so dialogs don't have to be reimplemented all the time.
 */
public class AlarmDialogFragmentNew extends DialogFragment {

    /**
     * These keys come from DialogButtonEnum so that subclasses building their own argument bundles
     * use the same button keys as Builder.build() and initButtons().
     */
    protected static final String POSITIVE_BUTTON_RESOURCE_ID = DialogButtonEnum.POSITIVE_BUTTON.getResourceIdBundleKey();
    protected static final String NEGATIVE_BUTTON_RESOURCE_ID = DialogButtonEnum.NEGATIVE_BUTTON.getResourceIdBundleKey();
    protected static final String NEUTRAL_BUTTON_RESOURCE_ID = DialogButtonEnum.NEUTRAL_BUTTON.getResourceIdBundleKey();

    /**
     * -1 means "no single-choice selection". Both onSaveInstanceState and prepareIntent skip the
     * index while it is -1.
     */
    private int mSelectedIndex = -1;
    private String mSelectedString;
    private String mInputText;
    /**
     * One flag per multi-choice item, indexed like the items array. This stays null when no
     * multi-choice list was configured.
     */
    protected boolean mSelectedMultiChoiceItems[];
    protected int mNumberOfMultiChoiceItems;

    /**
     * Creates the dialog from the arguments bundle.
     *
     * @param savedInstanceState instance state of the dialog
     */
    @SuppressLint("InflateParams")
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // If there are no arguments, an empty dialog with no title, content or buttons is built.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());

        Bundle args = getArguments();

        if (args != null) {

            setTitle(args, builder);

            setBodyMessage(args, builder);

            initButtons(args, builder);

            // The three list setters each pass an item array to the same builder, so a dialog
            // should carry only one kind of list.
            setSingleChoiceItems(args, savedInstanceState, builder);

            setBasicSingleChoiceItems(args, builder);

            setMultiChoiceItems(args, savedInstanceState, builder);

            setCustomView(args, builder);

            setProgress(args, builder);

            setInput(args, savedInstanceState, builder);

            // A missing "cancelable" key reads as false. Bundles built outside the Builder must
            // set it explicitly to get a cancelable dialog.
            setCancelable(args.getBoolean("cancelable"));

            builder.forceStacking(args.getBoolean("stack"));
        }

        return builder.build();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Result codes used by this class are 0 negative, 1 positive, 2 neutral and 3 cancel.
        sendResult(3);
    }

    private void setProgress(Bundle args, MaterialDialog.Builder builder) {
        boolean progress = args.getBoolean("progress_dialog");
        if (progress) {
            // Indeterminate progress indicator. The 0 max has no effect in indeterminate mode.
            builder.progress(true, 0);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // An unselected index is not saved. On restore, setSingleChoiceItems then falls back to
        // -1.
        if (mSelectedIndex != -1) {
            outState.putInt("selected_single_choice_item", mSelectedIndex);
        }
        if (mSelectedMultiChoiceItems != null) {
            outState.putBooleanArray("selected_multi_choice_items", mSelectedMultiChoiceItems);
        }

        // A null input is saved as null. Bundle.getString(key, "") in setInput turns it back into
        // "".
        outState.putString("input_prefill", mInputText);
    }

    /**
     * Method to set the title on the dialog.  Checks for non-null value for strings.
     *
     * @param args    Arguments from either the calling object or the Builder.
     * @param builder dialog builder instance to configure
     */
    protected void setTitle(Bundle args, MaterialDialog.Builder builder) {
        int titleId = args.getInt("title_resource_id", 0);
        CharSequence title = args.getCharSequence("title_string", null);

        // A resource id greater than 0 wins over a string title. 0 means "no resource id".
        if (titleId > 0) {
            builder.title(titleId);
        } else if (title != null) {
            builder.title(title);
        }
    }

    /**
     * Method to set the body message area of the dialog.  Checks for non-null value for
     * strings.
     *
     * @param args    Arguments from either the calling object or the Builder.
     * @param builder dialog builder instance to configure
     */
    protected void setBodyMessage(Bundle args, MaterialDialog.Builder builder) {
        int messageId = args.getInt("message_resource_id", 0);
        CharSequence messageString = args.getCharSequence("message_string", null);

        // As with the title, a positive resource id takes priority over the string.
        if (messageId > 0) {
            builder.content(messageId);
        } else if (messageString != null) {
            builder.content(messageString);
        }
    }

    /**
     * Handles the initialization of buttons on the dialog.
     *
     * @param args    source of arguments
     * @param builder dialog builder instance to configure
     */
    protected void initButtons(Bundle args, MaterialDialog.Builder builder) {
        DialogButtonEnum.initDialogButtons(args, builder);
        // Each callback runs the subclass hook before sendResult. This lets a hook add to the
        // "extra_args" argument bundle, which sendResult reads, as AlarmTfaDialogFragment does.
        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                positiveButtonClicked();
                sendResult(1);
            }

            @Override
            public void onNegative(MaterialDialog dialog) {
                negativeButtonClicked();
                sendResult(0);
            }

            @Override
            public void onNeutral(MaterialDialog dialog) {
                neutralButtonClicked();
                sendResult(2);
            }
        });
    }

    /** Helper method to send result of a button press and dismiss this dialog
     *
     * @param resultCode the result code to send
     */
    protected void sendResultAndDismiss(int resultCode) {
        // The result is sent before dismiss(), so the receiver gets it while this fragment is
        // still attached.
        sendResult(resultCode);
        dismiss();
    }

    protected void positiveButtonClicked() {
        // Override in child
    }

    protected void negativeButtonClicked() {
        // Override in child
    }

    protected void neutralButtonClicked() {
        // child can override this
    }

    /**
     * Configure single choice items (if applicable).
     *
     * @param args                 source of arguments
     * @param savedInstanceState   Bundle containing saved instance state
     * @param singleChoiceDialog   builder instance to configure
     */
    private void setSingleChoiceItems(Bundle args, Bundle savedInstanceState, MaterialDialog.Builder singleChoiceDialog) {

        String[] singleChoiceItems = args.getStringArray("single_choice_items");

        // The argument value is the initial selection. Saved state replaces it, and reads -1 when
        // no selection was saved.
        mSelectedIndex = args.getInt("selected_single_choice_item", -1);

        if (savedInstanceState != null) {
            mSelectedIndex = savedInstanceState.getInt("selected_single_choice_item", -1);
        }

        if(singleChoiceItems != null) {
            singleChoiceDialog.items(singleChoiceItems);
            singleChoiceDialog.widgetColor(args.getInt("branding_color"));
            // This makes the callback fire on every tap, so mSelectedIndex tracks the current
            // choice before any button is pressed.
            singleChoiceDialog.alwaysCallSingleChoiceCallback();

            singleChoiceDialog.itemsCallbackSingleChoice(
                    mSelectedIndex,
                    new MaterialDialog.ListCallbackSingleChoice() {
                @Override
                public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                    mSelectedIndex = which;
                    // Returning true accepts the tap as the new selection.
                    return true;
                }
            });
        }
    }

    /**
     * Configure basic single choice items (if applicable).
     *
     * @param args                 source of arguments
     * @param singleChoiceDialog   builder instance to configure
     */
    private void setBasicSingleChoiceItems(Bundle args, MaterialDialog.Builder singleChoiceDialog) {
        String[] singleChoiceItems = args.getStringArray("basic_single_choice_items");

        if(singleChoiceItems != null) {
            singleChoiceDialog.items(singleChoiceItems);
            singleChoiceDialog.itemsCallback(new MaterialDialog.ListCallback() {
                @Override
                public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                    mSelectedIndex = which;
                    // Copies the tapped item's text into a plain String for the result intent.
                    StringBuilder sb = new StringBuilder(text.length());
                    sb.append(text);
                    mSelectedString = sb.toString();
                    // A tap reports as a positive result (code 1), with both the index and the
                    // text.
                    sendResult(1);
                }
            });
        }
    }

    private void setMultiChoiceItems(Bundle args, Bundle savedInstanceState, MaterialDialog.Builder multiChoiceDialog) {
        CharSequence[] multiChoiceItems = args.getCharSequenceArray("multi_choice_items");
        // Saved state overrides the argument flags whenever it exists. onSaveInstanceState writes
        // them whenever the array is non-null.
        mSelectedMultiChoiceItems = args.getBooleanArray("selected_multi_choice_items");

        if (savedInstanceState != null) {
            mSelectedMultiChoiceItems = savedInstanceState.getBooleanArray("selected_multi_choice_items");
        }

        if (multiChoiceItems != null) {
            Integer[] selectedItems = Utils.booleanListToIntegerList(mSelectedMultiChoiceItems);
            // The item count is kept so the callback can rebuild a full-length flag array from the
            // selected indices alone.
            mNumberOfMultiChoiceItems = multiChoiceItems.length;

            multiChoiceDialog.items(multiChoiceItems);
            multiChoiceDialog.widgetColor(args.getInt("branding_color"));
            // This fires on every toggle, so mSelectedMultiChoiceItems always mirrors the
            // on-screen checks.
            multiChoiceDialog.alwaysCallMultiChoiceCallback();
            multiChoiceDialog.itemsCallbackMultiChoice(selectedItems, new MaterialDialog.ListCallbackMultiChoice() {
                @Override
                public boolean onSelection(MaterialDialog dialog, Integer[] which, CharSequence[] text) {
                    // Every index in "which" must be below mNumberOfMultiChoiceItems, or the
                    // conversion throws.
                    mSelectedMultiChoiceItems = integerArrayToBooleanArray(which, mNumberOfMultiChoiceItems);
                    onMultiChoiceItemSelection(dialog, which, text);
                    return true;
                }
            });
        }
    }

    private void setCustomView(Bundle args, MaterialDialog.Builder builder) {
        boolean customView = args.getBoolean("custom_view");
        boolean wrapInScrollView = args.getBoolean("wrap_in_scroll_view", true);
        // getCustomView is called even when "custom_view" is false, so overrides must tolerate
        // being called for any dialog.
        View customViewView = getCustomView(args);

        if (customView && customViewView != null) {
            // wrapInScrollView defaults to true when the key is absent.
            builder.customView(customViewView, wrapInScrollView);
        }
    }

    /**
     * Gets the custom view to put into the dialog.  If this is not null, this will be incorporated.  To
     * make use of this, override this method and return the view desired.  Remember to set customView
     * to true when constructing the dialog.
     *
     * @param args args from dialog builder
     * @return the View to incorporate into the dialog
     */
    protected View getCustomView(Bundle args) {
        return null;
    }

    private void setInput(Bundle args, Bundle savedInstanceState, MaterialDialog.Builder builder) {
        boolean input = args.getBoolean("input");

        if (input) {
            // A null or missing prefill reads as "". A saved value then replaces it.
            mInputText = args.getString("input_prefill", "");
            if (savedInstanceState != null) {
                mInputText = savedInstanceState.getString("input_prefill", "");
            }
            builder.inputType(InputType.TYPE_CLASS_TEXT);
            // With this, every edit updates mInputText, so the latest text is available to saved
            // state and to any result.
            builder.alwaysCallInputCallback();

            builder.input("", mInputText, new MaterialDialog.InputCallback() {
                @Override
                public void onInput(MaterialDialog dialog, CharSequence input) {
                    mInputText = input.toString();
                }
            });
        }
    }

    /**
     * Creates the intent and handler and sends the result via the appropriate
     * handler method.
     *
     * @param resultCode The resultCode to be sent via intent to the target fragment.
     */
    protected void sendResult(int resultCode) {
        // This requires arguments to be set. A missing "request_code" is sent as -1.
        Intent intent = new Intent();
        Bundle args = getArguments();
        String tag = args.getString("tag");
        int requestCode = args.getInt("request_code", -1);
        // The whole extras bundle is passed back unchanged, so callers can round-trip their own
        // data through the dialog.
        Bundle extraArgs = args.getParcelable("extra_args");

        //Add extras to the intent
        prepareIntent(intent, extraArgs);

        AlarmDialogFragmentResultHandler resultHandler = new AlarmDialogFragmentResultHandler(this, requestCode, tag);
        resultHandler.sendResult(intent, resultCode);
    }

    /**
     * Adds the extra arguments passed in to the frag during creation to the intent.
     *
     * @param intent    the intent to add the extras to
     * @param extraArgs the arguments to add
     */
    private void prepareIntent(Intent intent, Bundle extraArgs) {

        if(mSelectedIndex != -1) {
            intent.putExtra("selected_single_choice_item", mSelectedIndex);
        }
        if (mSelectedString != null) {
            intent.putExtra("selected_single_choice_item_string", mSelectedString);
        }
        // Always added, even when null, because no multi-choice list was configured.
        intent.putExtra("selected_multi_choice_items", mSelectedMultiChoiceItems);

        if (extraArgs != null) {
            intent.putExtra("extra_args", extraArgs);
        }

        // mInputText is only non-null for input dialogs, so "text_input" appears only for them.
        if (mInputText != null) {
            intent.putExtra("text_input", mInputText);
        }
    }

    /**
     * Converts an Integer array, such as [1], to a boolean array with n elements.
     * Based on example [1], a boolean array of length n with each element being false
     * except for element 1 which would be true.
     *
     * @param arr indices to mark as true
     * @param n   length of the returned array
     */
    public boolean[] integerArrayToBooleanArray(Integer[] arr, int n) {
        boolean returnArray[];
        if (arr == null) {
            returnArray = new boolean[n];
        } else {
            returnArray = new boolean[n];
            for (int i = 0; i < arr.length; i++) {
                returnArray[arr[i]] = true;
            }
        }
        return returnArray;
    }

    protected void onMultiChoiceItemSelection(MaterialDialog dialog, Integer[] selectedIndexes, CharSequence[] selectedItemStrings) {
        // Override in child class
    }

    protected AlarmApplication getAlarmApplication() {
        // The host activity must be a BaseActivity, otherwise this cast throws.
        return ((BaseActivity) getActivity()).getAlarmApplication();
    }

    /**
     * Builder for AlarmDialogFragmentNew instances.
     */
    @SuppressWarnings("UnusedDeclaration")
    public static class Builder {

        /**
         * Resource id fields left at 0 mean "unset", matching the > 0 checks in setTitle and
         * setBodyMessage.
         */
        private int titleId;
        private CharSequence title;
        private int messageId;
        private CharSequence messageString;
        private int positiveButtonResId;
        private String positiveButtonResText;
        private int negativeButtonResId;
        private String negativeButtonResText;
        private int neutralButtonResId;
        private String neutralButtonResText;
        private Bundle extraArgs;
        private String tag;
        private int requestCode;
        private int brandingColor;
        private boolean progress;
        private boolean stack;

        //default to true
        private boolean cancelable = true;
        private String[] singleChoiceItems;
        private String[] basicSingleChoiceItems;
        private int selectedIndex;
        private CharSequence[] multiChoiceItems;
        private boolean[] selectedMultiChoiceItems;

        private boolean customView;

        private boolean wrapInScrollView = true;
        private boolean input;
        private String inputPrefillString;


        /**
         * Creates a builder for a dialog that reports back to the listener with the given tag and request code.
         */
        public Builder(String listenerTag, int requestCode) {
            tag = listenerTag;
            this.requestCode = requestCode;
            // The accent color is captured when the builder is constructed, not when the dialog is
            // shown.
            brandingColor = AlarmMobile.getApplicationInstance().getBrandingManager().getAccentColor();
        }

        /**
         * Creates a builder for an alert dialog which request a callback from the specified fragment.
         */
        public Builder(DialogListener dialogListener, int requestCode) {
            this(dialogListener.getListenerTag(), requestCode);
        }

        /**
         * Sets resource id of the String to use in the dialog.
         *
         * @param messageResId Resource id to lookup
         */
        public Builder message(int messageResId) {
            messageId = messageResId;
            return this;
        }

        /**
         * Sets the message of the dialog.
         *
         * @param messageString CharSequence or String to use as message
         */
        public Builder message(CharSequence messageString) {
            this.messageString = messageString;
            return this;
        }


        /**
         * Configures the positive button via a resource id
         *
         * @param positiveButtonResId resource id of String to use
         */
        public Builder positiveButton(int positiveButtonResId) {
            this.positiveButtonResId = positiveButtonResId;
            return this;
        }

        /**
         * Configures the positive button via a string
         *
         * @param positiveButtonResText String to use for the positive button
         */
        public Builder positiveButton(String positiveButtonResText) {
            this.positiveButtonResText = positiveButtonResText;
            return this;
        }

        /**
         * Configures the negative button via a resource id
         *
         * @param negativeButtonResId resource id of String to use
         */
        public Builder negativeButton(int negativeButtonResId) {
            this.negativeButtonResId = negativeButtonResId;
            return this;
        }

        /**
         * Configures the negative button via a string
         *
         * @param negativeButtonResText String to use for the negative button
         */
        public Builder negativeButton(String negativeButtonResText) {
            this.negativeButtonResText = negativeButtonResText;
            return this;
        }

        /**
         * Configures the neutral button via a resource id
         *
         * @param neutralButtonResId resource id of String to use
         */
        public Builder neutralButton(int neutralButtonResId) {
            this.neutralButtonResId = neutralButtonResId;
            return this;
        }

        /**
         * Configures the neutral button via a string
         *
         * @param neutralButtonResText String to use for the neutral button
         */
        public Builder neutralButton(String neutralButtonResText) {
            this.neutralButtonResText = neutralButtonResText;
            return this;
        }

        /**
         * Sets whether the dialog is cancelable or not.
         *
         * @param cancelable Whether the dialog is cancelable
         * @return builder
         */
        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * If true, force the stacking of the buttons at all times, regardless of whether they fit on the same line
         *
         * @param stack whether to stack the buttons
         * @return builder
         */
        public Builder stackButtons(boolean stack) {
            this.stack = stack;
            return this;
        }

        /**
         * Configures the single choice items via an ArrayList<String>
         *
         * @param singleChoiceItems ArrayList of String to use
         */
        public Builder singleChoiceItems(ArrayList<String> singleChoiceItems) {
            // The list must be non-null. The resulting array is a snapshot, so later changes to
            // the list are not seen.
            this.singleChoiceItems = singleChoiceItems.toArray(new String[singleChoiceItems.size()]);
            return this;
        }

        /**
         * Configures the single choice items via an String[]
         *
         * @param singleChoiceItems Array of String to use
         */
        public Builder singleChoiceItems(String[] singleChoiceItems) {
            this.singleChoiceItems = singleChoiceItems;
            return this;
        }

        /**
         * Configures the basic single choice items via an ArrayList<String>
         * This type of Dialog gets dismissed when a single item is selected.
         *
         * @param singleChoiceItems ArrayList of String to use
         */
        public Builder basicSingleChoiceItems(ArrayList<String> singleChoiceItems) {
            this.basicSingleChoiceItems = singleChoiceItems.toArray(new String[singleChoiceItems.size()]);
            return this;
        }

        /**
         * Configures the single choice items via an String[]
         * This type of Dialog gets dismissed when a single item is selected.
         *
         * @param singleChoiceItems Array of String to use
         */
        public Builder basicSingleChoiceItems(String[] singleChoiceItems) {
            this.basicSingleChoiceItems = singleChoiceItems;
            return this;
        }

        /**
         * Sets the selected single choice item
         *
         * @param selectedIndex index of the selected item
         */
        public Builder setSelectedSingleChoiceItem(int selectedIndex) {
            // This defaults to 0, and build() always writes it. Builder dialogs therefore start
            // with item 0 selected unless this is called.
            this.selectedIndex = selectedIndex;
            return this;
        }

        /**
         * Sets the resource id of the String used for the title in the dialog.
         *
         * @param titleId Resource id to lookup
         * @return builder
         */
        public Builder title(int titleId) {
            this.titleId = titleId;
            return this;
        }

        /**
         * Sets the title of the dialog.
         *
         * @param title The string to set as the title
         * @return builder
         */
        public Builder title(String title) {
            this.title = title;
            return this;
        }

        /**
         * Sets the title of the dialog.
         *
         * @param title The CharSequence to set as the title
         * @return builder
         */
        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        /**
         * Sets the title of the dialog.
         *
         * @param title The SpannableString to set as the title
         * @return builder
         */
        public Builder title(SpannableString title) {
            this.title = title;
            return this;
        }

        /**
         * Whether an indeterminate progress indicator should be displayed.
         * @param progress true if there should be a progress dialog
         */
        public Builder progress(boolean progress) {
            this.progress = progress;
            return this;
        }

        /**
         * Stores anything that might need to be passed back during a callback
         *
         * @param bundle pass in any args here that may need to be returned during on dialog interaction
         */
        public Builder extraArgs(Bundle bundle) {
            this.extraArgs = bundle;
            return this;
        }

        /**
         * Displays a text input field within the dialog.
         * @param prefillString the string to use to prefill the text input
         */
        public Builder input(String prefillString) {
            input = true;
            inputPrefillString = prefillString;
            return this;
        }

        /**
         * Creates the dialog fragment instance.
         *
         * @return AlarmDialogFragmentNew instance created using the parameters set in the Builder
         */
        public AlarmDialogFragmentNew build() {
            AlarmDialogFragmentNew frag = new AlarmDialogFragmentNew();

            Bundle args = new Bundle();
            args.putInt("request_code", requestCode);
            args.putInt("branding_color", brandingColor);

            args.putInt("title_resource_id", titleId);
            args.putInt("message_resource_id", messageId);
            args.putCharSequence("message_string", messageString);
            args.putCharSequence("title_string", title);

            args.putInt(DialogButtonEnum.POSITIVE_BUTTON.getResourceIdBundleKey(), positiveButtonResId);
            args.putString(DialogButtonEnum.POSITIVE_BUTTON.getTextBundleKey(), positiveButtonResText);
            args.putInt(DialogButtonEnum.NEGATIVE_BUTTON.getResourceIdBundleKey(), negativeButtonResId);
            args.putString(DialogButtonEnum.NEGATIVE_BUTTON.getTextBundleKey(), negativeButtonResText);
            args.putInt(DialogButtonEnum.NEUTRAL_BUTTON.getResourceIdBundleKey(), neutralButtonResId);
            args.putString(DialogButtonEnum.NEUTRAL_BUTTON.getTextBundleKey(), neutralButtonResText);

            // Is alert dialog cancelable?
            args.putBoolean("cancelable", cancelable);

            // Multi-choice items
            args.putCharSequenceArray("multi_choice_items", multiChoiceItems);

            args.putBooleanArray("selected_multi_choice_items", selectedMultiChoiceItems);

            // Multi-choice selection is false at start
            if (multiChoiceItems != null && selectedMultiChoiceItems == null) {
                // Without preset flags, every item starts unchecked with an array the same length
                // as the items. Example: 3 items give [false, false, false].
                args.putBooleanArray("selected_multi_choice_items", new boolean[multiChoiceItems.length]);
            }

            args.putStringArray("basic_single_choice_items", basicSingleChoiceItems);
            // Always written, so mSelectedIndex is never -1 for Builder dialogs unless restored
            // state resets it.
            args.putInt("selected_single_choice_item", selectedIndex);
            args.putStringArray("single_choice_items", singleChoiceItems);

            args.putString("tag", tag);

            args.putBoolean("progress_dialog", progress);
            // Pass extra args at the user request
            args.putParcelable("extra_args", extraArgs);

            args.putBoolean("stack", stack);

            args.putBoolean("input", input);
            // A null prefill becomes "" when the dialog reads it in setInput.
            args.putString("input_prefill", inputPrefillString);

            args.putBoolean("custom_view", customView);
            args.putBoolean("wrap_in_scroll_view", wrapInScrollView);

            frag.setArguments(args);
            return frag;
        }
    }
}
