/*
 * Wires the live-video camera controls found under a root layout to a listener and drives their
 * visibility. The constructor looks up the controls, attaches click handlers that forward each tap
 * to the listener, and preloads the slide animations. The fullscreen button and its animation
 * exist only when full view is supported, so every use of them checks for null. Hiding the
 * controls or the camera name can happen at once or through a slide animation whose end callback
 * sets the view to GONE, while showing always happens at once.
 */
package com.lorvirio.alarmmobile.android.feature.video.live.view;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.frontpoint.R;

/**
 * View implementation to manage behavior of various camera controls.
 */
public class SingleCameraControlsViewImpl implements SingleCameraControlsView {

    private final TextView mCameraNameOverlay;
    private Animation mSlideUpAnimationCameraName;

    /**
     * Outer container of all controls; its visibility is what areCameraControlsVisible reports,
     * and the top-controls slide-up ends by hiding it.
     */
    private View mCameraControlsContainer;

    private ImageView mCameraFullscreenButton;

    private View mTopCameraControlsContainer;

    private Animation mSlideUpAnimationTopCameraControls;
    private Animation mSlideDownAnimationFullscreenButton;

    private ImageView mCameraPresetsButton;
    private ImageView mCameraRecordNowButton;
    private ImageView mGridViewToggleButton;
    private ImageView mSeasonalIcon;
    private View mSeasonalProgressBar;
    private View mSeasonalOverlayContainer;

    private final SingleCameraControlsViewListener mListener;

    /**
     * Create a new controls view implementation
     *
     * @param rootView         The root layout of a video feature
     * @param listener         Implementation of this view's listener
     * @param supportsFullView If true, full view icon will show.
     */
    public SingleCameraControlsViewImpl(View rootView, SingleCameraControlsViewListener listener, boolean supportsFullView) {

        mCameraControlsContainer = rootView.findViewById(R.id.camera_controls_container);
        mTopCameraControlsContainer = rootView.findViewById(R.id.top_camera_controls_container);
        mCameraPresetsButton = (ImageView) mTopCameraControlsContainer.findViewById(R.id.video_camera_presets_button);
        mCameraRecordNowButton = (ImageView) mTopCameraControlsContainer.findViewById(R.id.video_camera_record_now_button);
        mGridViewToggleButton = (ImageView) mTopCameraControlsContainer.findViewById(R.id.video_camera_grid_view_toggle_button);
        mSeasonalIcon = (ImageView) rootView.findViewById(R.id.video_camera_seasonal_button);
        mSeasonalOverlayContainer = rootView.findViewById(R.id.view_camera_seasonal_overlay_container);
        mSeasonalProgressBar = rootView.findViewById(R.id.view_camera_seasonal_progress_bar);
        // Left null when full view is unsupported; every later use of the button checks for that.
        mCameraFullscreenButton = supportsFullView ? (ImageView) mCameraControlsContainer.findViewById(R.id.video_camera_fullscreen_button) : null;
        mCameraNameOverlay = (TextView) rootView.findViewById(R.id.feature_camera_name_overlay);

        initListeners(rootView.getContext());
        initFullscreenButton(rootView.getContext());
        initSlideUpAnimation(rootView.getContext());

        // The click handlers registered above read mListener only when a tap happens, not when
        // they are attached, so assigning it after registering them works.
        mListener = listener;
    }

    private void initListeners(Context context) {
        mCameraRecordNowButton.setContentDescription(context.getString(R.string.record_video_clip));

        mCameraPresetsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.presetsButtonClicked();
            }
        });
        mCameraRecordNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.recordNowButtonClicked();
            }
        });

        mGridViewToggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.gridViewToggleButtonClicked();
            }
        });

        mSeasonalIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.seasonalButtonClicked();
            }
        });
    }

    private void initSlideUpAnimation(Context context) {
        // Each view gets its own loaded animation so each end callback hides only its own target:
        // the top-controls slide-up hides the whole controls container, not just the top row.
        mSlideUpAnimationTopCameraControls = AnimationUtils.loadAnimation(context, R.anim.slide_up);
        mSlideUpAnimationTopCameraControls.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mCameraControlsContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // The name overlay's slide-up ends by setting the overlay to GONE, which
        // updateCameraNameOverlayVisibility relies on instead of hiding it directly.
        mSlideUpAnimationCameraName = AnimationUtils.loadAnimation(context, R.anim.slide_up);
        mSlideUpAnimationCameraName.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mCameraNameOverlay.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }


    private void initFullscreenButton(Context context) {
        if (mCameraFullscreenButton != null) {
            mCameraFullscreenButton.setContentDescription(context.getString(R.string.fullscreen_live_video));
            mCameraFullscreenButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.fullscreenButtonClicked();
                }
            });

            // Loaded only here, so it stays null along with the button when full view is
            // unsupported, and callers must check the button first.
            mSlideDownAnimationFullscreenButton = AnimationUtils.loadAnimation(context, R.anim.slide_down);
        }
    }

    @Override
    public void showCameraControlsContainer(boolean shouldAnimate, boolean shouldHideControlsIfAvailable) {
        // The animated path only ever hides and ignores shouldHideControlsIfAvailable: it runs
        // only when the container is visible, slides the top row up and the fullscreen button
        // down, and the top row's animation end sets the whole container to GONE.
        if (shouldAnimate) {
            if (mCameraControlsContainer.getVisibility() == View.VISIBLE) {
                mTopCameraControlsContainer.startAnimation(mSlideUpAnimationTopCameraControls);
                if (mCameraFullscreenButton != null) {
                    mCameraFullscreenButton.startAnimation(mSlideDownAnimationFullscreenButton);
                }
            }
        } else {
            // Without animation the flag decides directly: true gives GONE, false gives VISIBLE.
            mCameraControlsContainer.setVisibility(shouldHideControlsIfAvailable ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void updateCameraNameOverlay(String name, boolean isNameAvailable) {
        mCameraNameOverlay.setText(name);
        updateCameraNameOverlayVisibility(isNameAvailable);
    }

    @Override
    public void setCameraControlsVisibility(int visibility) {
        // The same visibility is applied to each button, the seasonal overlay and their container;
        // the seasonal icon and progress bar are left to updateSeasonalLoading.
        mCameraPresetsButton.setVisibility(visibility);
        if (mCameraFullscreenButton != null) {
            mCameraFullscreenButton.setVisibility(visibility);
        }
        mCameraRecordNowButton.setVisibility(visibility);
        mGridViewToggleButton.setVisibility(visibility);
        mSeasonalOverlayContainer.setVisibility(visibility);

        mCameraControlsContainer.setVisibility(visibility);
    }

    @Override
    public boolean areCameraControlsVisible() {
        return mCameraControlsContainer.getVisibility() == View.VISIBLE;
    }

    @Override
    public void updateCameraNameOverlayVisibility(boolean isNameAvailable) {
        // Showing is immediate; hiding animates only when the overlay is currently visible, so an
        // overlay that is already hidden is not slid up again.
        if (isNameAvailable) {
            mCameraNameOverlay.setVisibility(View.VISIBLE);
        } else if (mCameraNameOverlay.getVisibility() == View.VISIBLE) {
            mCameraNameOverlay.startAnimation(mSlideUpAnimationCameraName);
        }
    }

    @Override
    public void showFullscreenAndMinimizeButtons(boolean isGrid, boolean isLandscape, boolean hasPermission, boolean isMaximized, boolean isSeasonalAvailable) {
        // Full view is offered only in portrait grid mode and the grid toggle only in landscape
        // grid mode with permission; for example isGrid true, isLandscape true, hasPermission
        // false hides both buttons.
        if (mCameraFullscreenButton != null) {
            mCameraFullscreenButton.setVisibility((isGrid && !isLandscape) ? View.VISIBLE : View.GONE);
        }

        // The toggle's icon shows the mode a tap would switch to: the single-view icon while a
        // cell is maximized, the grid icon otherwise.
        mGridViewToggleButton.setImageResource((isMaximized) ? R.drawable.icn_single_view : R.drawable.icn_grid_view);
        mGridViewToggleButton.setVisibility((isGrid && isLandscape && hasPermission) ? View.VISIBLE : View.GONE);

        mSeasonalOverlayContainer.setVisibility(isSeasonalAvailable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showPresetsButton() {
        mCameraPresetsButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void showRecordNowButton() {
        mCameraRecordNowButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void updateSeasonalLoading(boolean isLoading) {
        // The icon and the progress bar are always swapped, so exactly one of the two is visible
        // after this call.
        mSeasonalIcon.setVisibility((isLoading) ? View.GONE : View.VISIBLE);
        mSeasonalProgressBar.setVisibility((isLoading) ? View.VISIBLE : View.GONE);
    }

}
