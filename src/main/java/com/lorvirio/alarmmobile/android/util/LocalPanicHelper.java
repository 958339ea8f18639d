package com.lorvirio.alarmmobile.android.util;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.animation.AnimationHelper;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.webservice.response.PanicItem;

import java.util.ArrayList;

/**
 * Class to help with building and setting up interactions for the local panic buttons.
 */

public class LocalPanicHelper {

    /**
     * One helper serves every button, so all color fades in this class go through the same
     * instance.
     */
    private AnimationHelper mAnimationHelper = new AnimationHelper();

    /**
     * Builds our panic button item views and then returns them.
     *
     * @param panicItems              A collection of panic items that should be displayed
     * @param listener                An interface that should be notified when various panic interactions
     *                                happen to each button.
     * @param hasPanicWritePermission a boolean that will tell us if the selected customer has permission
     *                                to trigger panic alarms.  If not, then we will not add onTouch listeners to each panic button.
     * @return A collection of Views that should be added to a parent "panic button container".
     */
    public ArrayList<View> buildPanicButtonViews(final Context context,
            final ArrayList<PanicItem> panicItems,
            final PanicTouchActionListener listener,
            final boolean hasPanicWritePermission) {

        // The touch listeners capture this list while it is still being filled. They only read it
        // on a touch, after every button has been added. Its index j always matches panicItems
        // index j.
        final ArrayList<View> panicButtonItemViews = new ArrayList<>();

        final int grayColor = ContextCompat.getColor(context, R.color.gray);
        final int whiteColor = ContextCompat.getColor(context, R.color.white);

        // Each fade animation is loaded once and shared by every button. The same instance is
        // started on several views at once.
        final Animation partialFadeInAnim =
                AnimationUtils.loadAnimation(context, R.anim.partial_fade_in);
        final Animation partialFadeOutAnim =
                AnimationUtils.loadAnimation(context, R.anim.partial_fade_out);

        for (int i = 0; i < panicItems.size(); i++) {
            final PanicItem panicItem = panicItems.get(i);
            // A final copy of the loop index, so the touch listener can tell which button it
            // belongs to and skip it when graying out the others.
            final int currentIndex = i;

            // Get our local panic button layout and then get references to our sub elements.
            final LinearLayout panicItemLayout = (LinearLayout) LayoutInflater.from(context)
                    .inflate(R.layout.panic_icon_button, null);

            // Store a reference to various elements of the panic button we can easily change at runtime.
            final FrameLayout iconContainer = (FrameLayout)
                    panicItemLayout.findViewById(R.id.icon_container);

            final ImageView panicIcon = (ImageView)
                    panicItemLayout.findViewById(R.id.panic_button_icon);

            final TextView panicIconLabel = (TextView)
                    panicItemLayout.findViewById(R.id.panic_button_label_text);

            // The container's background drawable is recolored in place by the pressed and
            // unpressed animations.
            final Drawable iconBackground = iconContainer.getBackground();


            // Update the button to match the contextual bits of the panic identifier
            panicIcon.setImageResource(panicItem.getPanicTypeEnum().getIconResourceId());


            // The tint comes from the panic type's color resource. The same lookup is repeated in
            // activateDeactivateOtherPanicButtons, so both places restore the same color.
            final int panicColor = ContextCompat.getColor(context, panicItem.getPanicTypeEnum().getColorResourceId());
            BrandingUtils.setImageViewTint(panicIcon, panicColor);

            panicIconLabel.setText(panicItem.getPanicDescription());


            // Without permission or a listener, no touch handler is attached and the button is
            // display-only.
            if (hasPanicWritePermission && listener != null) {
                iconContainer.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // ACTION_MASK strips the pointer index bits, so multi-touch down and up
                        // events still match these cases.
                        switch (event.getAction() & MotionEvent.ACTION_MASK) {
                            //down action
                            case MotionEvent.ACTION_DOWN:
                                // Stops ancestors such as a scrolling container from intercepting
                                // the gesture while the button is held. This lets UP or CANCEL
                                // reach this handler and release the button.
                                panicItemLayout.requestDisallowInterceptTouchEvent(true);
                                listener.onActionDown(panicItem);

                                changePanicButtonToPressedState(panicIcon, iconBackground, panicColor, whiteColor);

                                // if any other panic views are in the panic views array, change them to grayed out
                                // versions of themselves.
                                activateDeactivateOtherPanicButtons(context, false, panicButtonItemViews, panicItems, currentIndex, grayColor,
                                        partialFadeOutAnim);


                                break;

                            //fall into this case
                            case MotionEvent.ACTION_UP:
                            // CANCEL is handled like UP, so the listener and the visuals are
                            // restored even when the gesture is taken away.
                            case MotionEvent.ACTION_CANCEL:
                                // Lets ancestors intercept touches again once the finger is
                                // lifted.
                                panicItemLayout.requestDisallowInterceptTouchEvent(false);
                                listener.onActionUp();

                                changePanicButtonToUnPressedState(panicIcon, iconBackground, panicColor, whiteColor);

                                activateDeactivateOtherPanicButtons(context, true, panicButtonItemViews, panicItems, currentIndex, grayColor,
                                        partialFadeInAnim);


                                break;
                        }


                        // Every event is consumed, including DOWN. Without that, the view would
                        // not receive the following UP or CANCEL.
                        return true;
                    }
                });
            }


            // Keep track of our new panic button. Ordering is guaranteed because we are using arraylists.
            panicButtonItemViews.add(panicItemLayout);
        }

        return panicButtonItemViews;
    }



    /**
     * Updates the colors of the other panic buttons that the user was not listening on
     * @param context the activity
     * @param activate if true, turn them all back to their active state. if false, turn them to gray
     * @param panicButtonItemViews the panic button item views
     * @param panicItems the list of panic items
     * @param selectedPanicIndex the item the user was listening on (so it will be ignored)
     * @param grayColor the gray color
     * @param fadeAnim the animation to use for changing the whole view
     */
    private void activateDeactivateOtherPanicButtons(final Context context,
            boolean activate,
            final ArrayList<View> panicButtonItemViews,
            final ArrayList<PanicItem> panicItems,
            final int selectedPanicIndex,
            final int grayColor,
            final Animation fadeAnim) {

        // Relies on panicButtonItemViews and panicItems having the same order and size. Every
        // other button gets both a color fade and the whole-view fade.
        for (int j = 0; j < panicButtonItemViews.size(); j++) {
            if (selectedPanicIndex != j) {

                final ImageView icon = (ImageView) panicButtonItemViews.get(j).findViewById(R.id.panic_button_icon);
                final int panicColor = ContextCompat.getColor(context, panicItems.get(j).getPanicTypeEnum().getColorResourceId());

                ValueAnimator changeColorAnim;
                // Activating fades gray back to each button's own panic color. Deactivating fades
                // from that color to gray.
                if (activate) {
                    changeColorAnim = mAnimationHelper.fadeImageColorChange(grayColor, panicColor, icon);
                } else {
                    changeColorAnim = mAnimationHelper.fadeImageColorChange(panicColor, grayColor, icon);
                }

                changeColorAnim.start();
                panicButtonItemViews.get(j).startAnimation(fadeAnim);

            }
        }


    }


    /**
     * Changes the panic round button to the "pressed" state and animates between states
     *
     * @param panicIcon       the panic icon the user is listening on
     * @param iconBackground  the icon background drawable
     * @param panicColor      the color of the icon
     * @param whiteColor      white
     */
    private void changePanicButtonToPressedState(final ImageView panicIcon,
            final Drawable iconBackground,
            final int panicColor,
            final int whiteColor) {
        // Pressed state swaps the colors: the icon goes from panic color to white, and the
        // background from white to panic color. Both use the same duration of 200.
        mAnimationHelper
                .fadeImageColorChange(panicColor, whiteColor, panicIcon, 200)
                .start();

        mAnimationHelper
                .fadeDrawableColorChange(whiteColor, panicColor, iconBackground, 200)
                .start();
    }

    /**
     * Change the  panic button to its unpressed state and animate between the states
     * @param panicIcon the panic icon the user is listening on
     * @param iconBackground  the icon background drawable
     * @param panicColor the color of the icon
     * @param whiteColor white
     */
    private void changePanicButtonToUnPressedState(final ImageView panicIcon,
            final Drawable iconBackground,
            final int panicColor,
            final int whiteColor) {
        // Exact reverse of the pressed state, so a press followed by a release ends on the
        // original colors.
        mAnimationHelper
                .fadeImageColorChange(whiteColor, panicColor, panicIcon, 200)
                .start();

        mAnimationHelper
                .fadeDrawableColorChange(panicColor, whiteColor, iconBackground, 200)
                .start();

    }

    /**
     * Interface that should be notified when a specific panic icon is being interacted with.
     */
    public interface PanicTouchActionListener {
        /**
         * Called when a finger is pressed down on a panic icon.
         *
         * @param item Panic item that was pressed down.
         */
        void onActionDown(final PanicItem item);

        /**
         * Called when a finger is released from a panic icon.
         */
        void onActionUp();
    }

}
