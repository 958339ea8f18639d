/*
 * The view half of the SVR playback screen. onCreateView wires the widgets, and every user action
 * goes to SVRVideoPresenter: a camera pick, a player button, a calendar date or the settings
 * glyph. The presenter redraws the screen through the SVRVideoView methods here: updateView,
 * setCameraList, initSvr and the message views. For the video, initSvr adds a TextureView; when
 * its texture is ready a Surface is wrapped around it and the presenter is told through
 * surfaceReady, then reads the Surface from getSurfaceForVideoStream. On teardown, releaseSurface
 * tells the presenter before the Surface is released. The speed and scale rows are filled when
 * opened and emptied when closed, and each toggle closes the other rows and the calendar first.
 */
package com.lorvirio.alarmmobile.android.feature.video.svr;

import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.adapter.BrandedSpinnerAdapter;
import com.lorvirio.alarmmobile.android.feature.video.svr.model.SVRScale;
import com.lorvirio.alarmmobile.android.feature.video.svr.model.SVRState;
import com.lorvirio.alarmmobile.android.feature.video.svr.view.OnSVRDateSelectedListener;
import com.lorvirio.alarmmobile.android.feature.video.svr.view.SVRButtonClickListener;
import com.lorvirio.alarmmobile.android.feature.video.svr.view.SVRButtonsView;
import com.lorvirio.alarmmobile.android.feature.video.svr.view.SVRCalendarLayout;
import com.lorvirio.alarmmobile.android.feature.video.svr.view.SVRTimelineView;
import com.lorvirio.alarmmobile.android.fragment.BaseVideoFragmentMvp;
import com.lorvirio.alarmmobile.android.fragment.VideoSettingsFragment;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;
import com.lorvirio.alarmmobile.android.permission.SVRPermissionsChecker;
import com.lorvirio.alarmmobile.android.permission.ViewChangeVideoSettingsPermissionsChecker;
import com.lorvirio.alarmmobile.android.webservice.response.SVRSupportedPlaybackSpeed;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The SVR playback screen: the cameras the customer's SVRs record, the video, the timeline and
 * the player buttons (play or stop, speed, timeline scale, calendar, full screen). The speed and
 * scale buttons open a row of choices; the calendar picks the day and time to play from. The
 * video plays on a TextureView made afresh for each stream (initSvr).
 */
public class SVRVideoFragment extends BaseVideoFragmentMvp<SVRClient, SVRVideoView, SVRVideoPresenter> implements SVRVideoView
{
    private Spinner mCameraSpinner;

    /**
     * Holds the camera names in the presenter's order, so a spinner position is passed straight
     * back as the camera index.
     */
    private BrandedSpinnerAdapter mCameraAdapter;

    /**
     * The camera position last given or picked, so that the spinner reports only new picks.
     */
    private int mCameraPosition = AdapterView.INVALID_POSITION;

    private FrameLayout mVideoContainer;

    private View mProgressBar;

    private TextView mMessage;

    private SVRTimelineView mTimeline;

    /**
     * Filled with one choice item per speed only while open; emptied and hidden by
     * closeSpeedAndScaleChoices.
     */
    private LinearLayout mSpeedChoices;

    /**
     * Filled with one choice item per SVRScale value only while open; emptied and hidden on close.
     */
    private LinearLayout mScaleChoices;

    private SVRButtonsView mButtons;

    private SVRCalendarLayout mCalendar;

    /**
     * The video view now in mVideoContainer, or null when none is attached.
     */
    private TextureView mTextureView;

    /**
     * Wraps the current TextureView's texture. It stays null until the texture becomes available
     * and is set back to null when released, so the presenter can get null from
     * getSurfaceForVideoStream.
     */
    private Surface mSurface;

    /**
     * Replaced by each updateView call; the speed row is built from it only when opened, so an
     * open row keeps the speeds it was built with.
     */
    private List<SVRSupportedPlaybackSpeed> mPlaybackSpeeds = new ArrayList<>();

    /**
     * Flipped by the full-screen button and read back through isFullscreen.
     */
    private boolean mFullscreen;

    public static SVRVideoFragment newInstance()
    {
        SVRVideoFragment fragment = new SVRVideoFragment();
        fragment.removePresenterFromCacheIfPresent();
        return fragment;
    }

    @Override
    public SVRVideoPresenter createPresenter()
    {
        return new SVRVideoPresenterImpl(getAlarmApplication());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.svr_video_fragment, container, false);
        getPresenter().onCreateView(savedInstanceState);

        mCameraSpinner = (Spinner) view.findViewById(R.id.svr_camera_spinner);
        mVideoContainer = (FrameLayout) view.findViewById(R.id.svr_video_container);
        mProgressBar = view.findViewById(R.id.svr_progress_bar);
        mMessage = (TextView) view.findViewById(R.id.svr_message);
        mTimeline = (SVRTimelineView) view.findViewById(R.id.svr_timeline);
        mSpeedChoices = (LinearLayout) view.findViewById(R.id.svr_speed_choices);
        mScaleChoices = (LinearLayout) view.findViewById(R.id.svr_scale_choices);
        mButtons = (SVRButtonsView) view.findViewById(R.id.svr_buttons);
        mCalendar = (SVRCalendarLayout) view.findViewById(R.id.svr_calendar);

        mCameraAdapter = new BrandedSpinnerAdapter(getAlarmApplication(), mCameraSpinner);
        mCameraSpinner.setAdapter(mCameraAdapter);
        mCameraSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id)
            {
                // setSelection in setCameraList also fires this callback. Because mCameraPosition
                // was set first, that echo is ignored, and the presenter hears only picks the user
                // makes.
                if (position != mCameraPosition)
                {
                    mCameraPosition = position;
                    // Open rows and the calendar belong to the old camera, so they close before
                    // the switch.
                    closeChoices();
                    getPresenter().cameraSelected(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {
            }
        });

        mButtons.setSvrButtonListener(new SVRButtonClickListener()
        {
            @Override
            public void onPlayButtonClicked()
            {
                closeChoices();
                getPresenter().playButtonClicked();
            }

            @Override
            public void onSpeedButtonClicked()
            {
                toggleSpeedChoices();
            }

            @Override
            public void onScaleButtonClicked()
            {
                toggleScaleChoices();
            }

            @Override
            public void onCalendarButtonClicked()
            {
                closeSpeedAndScaleChoices();
                // The button's selected look follows the value toggle returns.
                mButtons.setCalendarButtonSelected(mCalendar.toggle());
            }

            @Override
            public void onFullscreenButtonClicked()
            {
                mFullscreen = !mFullscreen;
                // The activity re-applies this fragment's properties, and isFullscreen is among
                // them.
                getAlarmActivity().updateForFragmentProperties(SVRVideoFragment.this);
            }
        });

        mCalendar.setOnSVRDateSelectedListener(new OnSVRDateSelectedListener()
        {
            @Override
            public void onDateSelected(Date date)
            {
                getPresenter().dateSelected(date);
            }
        });
        mCalendar.setOnCalendarClosedListener(new SVRCalendarLayout.OnCalendarClosedListener()
        {
            @Override
            public void onCalendarClosed()
            {
                // The calendar can close without the button, so its closing also unselects the
                // button.
                mButtons.setCalendarButtonSelected(false);
            }
        });
        return view;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        getPresenter().onStartCalled();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        getPresenter().onSaveInstanceState(outState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);
        // The settings glyph appears only when the selected permissions allow viewing or changing
        // video settings.
        if (new ViewChangeVideoSettingsPermissionsChecker().hasSufficientPermissions(getSelectedPermissionsManager()))
        {
            initializeMenuGlyphButton(menu, 1, R.string.settings, R.string.video_settings, R.drawable.icn_cog, new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    getPresenter().settingsMenuButtonClicked();
                }
            });
        }
        getPresenter().onCreateOptionsMenu();
    }

    @Override
    protected void onFragmentVisibilityChanged(boolean isVisible)
    {
        super.onFragmentVisibilityChanged(isVisible);
        getPresenter().fragmentVisibilityChanged(isVisible);
    }

    @Override
    public PermissionsChecker getPermissionsChecker()
    {
        return new SVRPermissionsChecker();
    }

    @Override
    public boolean hasTitle()
    {
        return true;
    }

    @Override
    public int getTitleResource()
    {
        return R.string.menu_svr;
    }

    @Override
    public boolean isFullscreen()
    {
        return mFullscreen;
    }

    // ----------------------------------------------------------------------------------------
    // SVRVideoView
    // ----------------------------------------------------------------------------------------

    @Override
    public void updateView(SVRState state, int currentPlaybackSpeed, SVRScale currentSVRScale, Date selectedPlayDate, Date firstRecordDate,
                           Date currentProgressDate, ArrayList<SVRSupportedPlaybackSpeed> playbackSpeeds)
    {
        // A fresh state clears any message from showMessage and re-enables the buttons it
        // disabled.
        mMessage.setVisibility(View.GONE);
        // The spinner shows only while CONNECTING; every other state hides it.
        mProgressBar.setVisibility(state == SVRState.CONNECTING ? View.VISIBLE : View.GONE);
        mButtons.setEnabled(true);
        mButtons.setPlayingState(state);
        mButtons.setSpeedButtonState(currentPlaybackSpeed);
        mButtons.setScaleButtonState(currentSVRScale);
        mTimeline.setVisibility(View.VISIBLE);
        mTimeline.setTimeline(currentSVRScale, firstRecordDate, currentProgressDate);
        // Only stored here; the new speeds show the next time the speed row opens.
        mPlaybackSpeeds = playbackSpeeds;
        // The screen stays awake only while connecting or playing.
        keepScreenOn(state == SVRState.CONNECTING || state == SVRState.PLAYING);
    }

    @Override
    public void updateSelectedCalendarDate(Date selectedPlayDate, Date firstRecordDate, int truncateTimelineInSeconds)
    {
        mCalendar.setCurrentSelectedDate(selectedPlayDate, firstRecordDate, truncateTimelineInSeconds);
    }

    @Override
    public void setCameraList(List<String> cameras, int currentCameraPosition)
    {
        mCameraAdapter.clear();
        mCameraAdapter.addAll(cameras);
        // Set before setSelection so the spinner's echo of this position is ignored.
        mCameraPosition = currentCameraPosition;
        mCameraSpinner.setSelection(currentCameraPosition);
        // With one camera the spinner only names it.
        mCameraSpinner.setEnabled(getPresenter().shouldShowSpinner());
        mCameraSpinner.setVisibility(View.VISIBLE);
    }

    /**
     * Puts a new video view in place of the old one (whose surface goes with it); the presenter
     * hears of its surface once the display composes it.
     */
    @Override
    public void initSvr()
    {
        // The old view and its surface go first, so the presenter hears the old surface is
        // destroyed before the new one is ready.
        detachSurfaceView();
        TextureView textureView = new TextureView(getContext());
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener()
        {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height)
            {
                // Created only once the display has composed the texture; until then
                // getSurfaceForVideoStream returns null.
                mSurface = new Surface(surfaceTexture);
                // The texture can become ready when no presenter is attached; the Surface is still
                // kept for later reads.
                if (getPresenter() != null)
                {
                    getPresenter().surfaceReady();
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height)
            {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture)
            {
                // Releases the wrapping Surface, after the presenter is told, before the texture
                // itself goes.
                releaseSurface();
                // Returning true lets the TextureView release the SurfaceTexture itself after this
                // callback.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture)
            {
            }
        });
        // Index 0 puts the video first in the container, drawn beneath the container's other
        // children.
        mVideoContainer.addView(textureView, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mTextureView = textureView;
    }

    @Override
    public void detachSurfaceView()
    {
        if (mTextureView != null)
        {
            // The listener is cleared before removal, so any destroy callback during removeView
            // does nothing here; the release is done explicitly just below.
            mTextureView.setSurfaceTextureListener(null);
            mVideoContainer.removeView(mTextureView);
            mTextureView = null;
            releaseSurface();
        }
    }

    /**
     * The presenter stops the stream drawing on the surface before the surface goes.
     */
    private void releaseSurface()
    {
        // The field is read and cleared before anything else, so a second call finds null and the
        // Surface is released once.
        Surface surface = mSurface;
        if (surface != null)
        {
            mSurface = null;
            if (getPresenter() != null)
            {
                getPresenter().onSurfaceDestroyed();
            }
            surface.release();
        }
    }

    @Override
    public Surface getSurfaceForVideoStream()
    {
        return mSurface;
    }

    @Override
    public void showNotSupportedView()
    {
        showMessage(R.string.svr_not_supported);
    }

    @Override
    public void showLoadingView()
    {
        showMessage(R.string.svr_loading);
    }

    @Override
    public void showNoCamerasView()
    {
        showMessage(R.string.svr_no_cameras);
    }

    @Override
    public void showCameraNotRespondingView(int svrId)
    {
        showMessage(R.string.svr_not_responding);
    }

    @Override
    public void showNoStreamPermissionsView()
    {
        showMessage(R.string.svr_no_permission);
    }

    @Override
    public void showCameraSettings()
    {
        startNewFragment(new VideoSettingsFragment(), true);
    }

    /**
     * Shows the message over the video; the player buttons wait meanwhile.
     */
    private void showMessage(int messageRes)
    {
        mMessage.setText(messageRes);
        mMessage.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
        closeChoices();
        // The buttons stay disabled until the next updateView enables them.
        mButtons.setEnabled(false);
    }

    // ----------------------------------------------------------------------------------------
    // Speed and scale choices
    // ----------------------------------------------------------------------------------------

    private void toggleSpeedChoices()
    {
        // True when the row is closed and is about to open. closeChoices empties it first, so
        // choices are never added twice.
        boolean showing = mSpeedChoices.getVisibility() != View.VISIBLE;
        closeChoices();
        if (showing)
        {
            for (final SVRSupportedPlaybackSpeed speed : mPlaybackSpeeds)
            {
                // One item per speed from the last updateView; its label is the speed value put
                // into the svr_playback_speed_x string.
                addChoice(mSpeedChoices, String.format(getString(R.string.svr_playback_speed_x), speed.getSpeedValue()), new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        closeChoices();
                        // The row closes before the presenter hears the chosen speed value.
                        getPresenter().playbackSpeedSelected(speed.getSpeedValue());
                    }
                });
            }
            mSpeedChoices.setVisibility(View.VISIBLE);
            mButtons.setSpeedButtonSelected(true);
        }
    }

    private void toggleScaleChoices()
    {
        boolean showing = mScaleChoices.getVisibility() != View.VISIBLE;
        closeChoices();
        if (showing)
        {
            // Every SVRScale value is offered, in declaration order.
            for (final SVRScale scale : SVRScale.values())
            {
                addChoice(mScaleChoices, getString(scale.getDisplayResource()), new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        closeChoices();
                        getPresenter().playbackScaleSelected(scale);
                    }
                });
            }
            mScaleChoices.setVisibility(View.VISIBLE);
            mButtons.setScaleButtonSelected(true);
        }
    }

    private void addChoice(LinearLayout choices, String text, View.OnClickListener listener)
    {
        // Inflated against the row for its layout params but not attached yet; the item is
        // attached by the addView call below.
        TextView choice = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.svr_choice_item, choices, false);
        choice.setText(text);
        choice.setOnClickListener(listener);
        choices.addView(choice);
    }

    /**
     * Closes the speed and scale choices and the calendar.
     */
    private void closeChoices()
    {
        closeSpeedAndScaleChoices();
        // Unlike closeSpeedAndScaleChoices, this also closes the calendar, which the calendar
        // button itself must not do before toggling.
        mCalendar.close();
    }

    private void closeSpeedAndScaleChoices()
    {
        mSpeedChoices.removeAllViews();
        mSpeedChoices.setVisibility(View.GONE);
        mButtons.setSpeedButtonSelected(false);
        mScaleChoices.removeAllViews();
        mScaleChoices.setVisibility(View.GONE);
        mButtons.setScaleButtonSelected(false);
    }
}
