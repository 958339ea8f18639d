/*
 * Shows three collapsible settings sections, for per-camera live-view resolution, recording
 * schedules with on/off switches and per-camera speaker volume, plus an add-camera button. onStart
 * fills the resolution and speaker sections from a cached camera list or queues a camera list
 * request, and it always queues a schedules request. Responses come back through doHandleUpdate,
 * which rebuilds the matching section. Each of the three sections is measured once by a global
 * layout listener that records its height, so its header click can animate it, and then hides it
 * unless its animation is expanded. Resolution choices are kept in an in-memory map that onStop
 * writes back to session info, and onStop also tells the settings manager to save the speaker
 * volumes.
 */
package com.lorvirio.alarmmobile.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.businessobject.PermissionEnum;
import com.lorvirio.alarmmobile.android.database.LocalCameraSettingsManager;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.ui.BaseCameraInstallationFragmentMVP;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.ui.SearchUninstalledEthernetDevicesFragment;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.ui.SelectCameraModelFragment;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.webservice.request.GetAllUninstalledDevicesInCurrentNetworkRequest;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.webservice.response.GetAllUninstalledDevicesInCurrentNetworkResponse;
import com.lorvirio.alarmmobile.android.fragment.dialog.AlarmDialogFragmentNew;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;
import com.lorvirio.alarmmobile.android.permission.ViewChangeVideoSettingsPermissionsChecker;
import com.lorvirio.alarmmobile.android.util.ADCAnalyticsUtilsActions;
import com.lorvirio.alarmmobile.android.util.CollectionUtils;
import com.lorvirio.alarmmobile.android.util.SlideUpDownAnimationHelper;
import com.lorvirio.alarmmobile.android.util.VideoResolutionMap;
import com.lorvirio.alarmmobile.android.util.VideoUtils;
import com.lorvirio.alarmmobile.android.webservice.listener.BaseModelRequestListener;
import com.lorvirio.alarmmobile.android.webservice.request.BaseTokenRequest;
import com.lorvirio.alarmmobile.android.webservice.request.CameraListRequest;
import com.lorvirio.alarmmobile.android.webservice.request.EnableDisableRecordingScheduleRequest;
import com.lorvirio.alarmmobile.android.webservice.request.GetRecordingSchedulesRequest;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;
import com.lorvirio.alarmmobile.android.webservice.response.CameraListItem;
import com.lorvirio.alarmmobile.android.webservice.response.EnableDisableRecordingScheduleResponse;
import com.lorvirio.alarmmobile.android.webservice.response.GetCameraListResponse;
import com.lorvirio.alarmmobile.android.webservice.response.GetRecordingSchedulesResponse;
import com.lorvirio.alarmmobile.android.webservice.response.RecordingsListCameraItem;
import com.lorvirio.alarmmobile.android.webservice.response.RecordingsListItem;

import java.util.ArrayList;
import java.util.HashMap;

/*
 * Presents the user with video settings.
 */
public class VideoSettingsFragment extends AlarmFragment {
	// UI Elements
	private LinearLayout mResolutionButton;
	/**
	 * Rebuilt each time a camera list is applied, holding one row plus one divider for every
	 * camera that supports resolution commands.
	 */
	private LinearLayout mResolutionLayout;
	private LinearLayout mSchedulesButton;
	/**
	 * The glyph and the progress bar beside it trade places once a non-empty schedule list has
	 * been laid out.
	 */
	private ImageView mSchedulesButtonGlyph;
	private ProgressBar mSchedulesProgressBar;
	private LinearLayout mSchedulesLayout;
	private LinearLayout mCameraSpeakerButton;
	private LinearLayout mCameraSpeakerLayout;
	/**
	 * The add icon and the progress bar are toggled together by showAddCameraProgress, so only one
	 * of them shows at a time.
	 */
	private ImageView mAddVideoAddIcon;
	private ProgressBar mAddVideoCameraProgress;

	// Animations
	private SlideUpDownAnimationHelper mResolutionAnimation;
	private SlideUpDownAnimationHelper mSchedulesAnimation;
	private SlideUpDownAnimationHelper mCameraSpeakerAnimation;

	// Used for animations
	private int mResolutionLayoutHeight;
	/**
	 * These stay 0 until the matching layout has been measured, and the header click listeners
	 * ignore taps until then.
	 */
	private int mSchedulesLayoutHeight;
	private int mCameraSpeakerLayoutHeight;

	// Used for the Resolution Dialog
	private CameraListItem mCurrentCamera;
	/**
	 * The text view of the row whose dialog is open, so onDialogFinished can update that row's
	 * label.
	 */
	private TextView mCurrentCameraSetting;

	// Video Resolutions are stored in a Map
	private VideoResolutionMap mResolutionMap;

	// Handles camera speaker settings
	private LocalCameraSettingsManager mCameraSettingsManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated without attaching it, and the framework adds the returned view to
        // the container.
        View retval = inflater.inflate(R.layout.video_settings_fragment, container, false);
        
        mResolutionButton = (LinearLayout) retval.findViewById(R.id.video_settings_resolution_button);
        final ImageView resolutionButtonGlyph = (ImageView) retval.findViewById(R.id.video_settings_resolution_button_glyph);
        mResolutionLayout = (LinearLayout) retval.findViewById(R.id.video_settings_resolution_layout);
        
        mSchedulesButton = (LinearLayout) retval.findViewById(R.id.video_settings_schedules_button);
        mSchedulesButtonGlyph = (ImageView) retval.findViewById(R.id.video_settings_schedules_button_glyph);
        mSchedulesProgressBar = (ProgressBar) retval.findViewById(R.id.video_settings_schedules_progress_bar);
        mSchedulesLayout = (LinearLayout) retval.findViewById(R.id.video_settings_schedules_layout);
        
        mCameraSpeakerButton = (LinearLayout) retval.findViewById(R.id.video_settings_camera_speaker_button);
        final ImageView cameraSpeakerGlyph = (ImageView) retval.findViewById(R.id.video_settings_camera_speaker_button_glyph);
        mCameraSpeakerLayout = (LinearLayout) retval.findViewById(R.id.video_settings_camera_speaker_layout);

        LinearLayout addCameraButton = (LinearLayout) retval.findViewById(R.id.add_camera_button);
        mAddVideoAddIcon = (ImageView) addCameraButton.findViewById(R.id.video_settings_add_camera_add_icon);
        mAddVideoCameraProgress = (ProgressBar) addCameraButton.findViewById(R.id.video_settings_add_camera_progress_bar);
        // The spinner shows while the request is in flight; handleNoConnection hides it, and a
        // response leads on to another fragment instead.
        addCameraButton.setOnClickListener(v -> {
            showAddCameraProgress(true);
            queueBaseModelRequest(new GetAllUninstalledDevicesInCurrentNetworkRequest(getSelectedCustomerId()));
        });

        // Get the Video Resolution Map from the stored string in Session Info
        mResolutionMap = new VideoResolutionMap(getApplicationInstance().getSessionInfoAdapter().getVideoResolutions());	

        // Each helper ties one content layout to its header button and glyph, and it is queried
        // later for isExpanded when the layout is measured.
        mResolutionAnimation = new SlideUpDownAnimationHelper(mResolutionLayout, mResolutionButton, resolutionButtonGlyph);
        mSchedulesAnimation = new SlideUpDownAnimationHelper(mSchedulesLayout, mSchedulesButton, mSchedulesButtonGlyph);
        mCameraSpeakerAnimation = new SlideUpDownAnimationHelper(mCameraSpeakerLayout, mCameraSpeakerButton, cameraSpeakerGlyph);
        
        // Do first expand animation if height is known
        mResolutionButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a measured height the slide animation has nothing to work with, so taps
				// before the first layout pass do nothing.
				if (mResolutionLayoutHeight > 0) {
					mResolutionAnimation.performAnimation();
				}
			}
		});
        
        mSchedulesButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mSchedulesLayoutHeight > 0) {
					mSchedulesAnimation.performAnimation();
				}
			}
		});
        
        mCameraSpeakerButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mCameraSpeakerLayoutHeight > 0) {
					mCameraSpeakerAnimation.performAnimation();
				}
			}
		});

		// Any in-progress installing camera held by the shared helper is cleared whenever this
		// screen's views are created.
		BaseCameraInstallationFragmentMVP.getSharedInstallingCamerasHelper().clearCurrentInstallingCamera();
		mCameraSettingsManager = getApplicationInstance().getLocalCameraSettingsManager();
        
        return retval;
    }
    
    @Override
    public void onStart() {
    	super.onStart();
    	
    	// Handle the cached camera list response
        GetCameraListResponse resp = getCachedResponse(GetCameraListResponse.class);
        if (resp != null) {
        	initResolutionLayout(resp.getCameraList());
        	initCameraSpeakerLayout(resp.getCameraList());
        } else {
        	// Without a cache, the response arrives through doHandleUpdate, and
        	// handleGetCameraListResponse then runs the same two init calls.
        	CameraListRequest cameraRequest = new CameraListRequest(getSelectedCustomerId());
        	cameraRequest.setListener(new BaseModelRequestListener<>(cameraRequest, getApplicationInstance()));
   			getApplicationInstance().getRequestProcessor().queueRequest(cameraRequest);
        }

		// Schedules are not read from a cache, so they are fetched again on every start.
		sendGetRecordingSchedulesRequest();
    }
    
    @Override
    public void onStop() {
    	super.onStop();
    	
    	// Update the Video Resolution Map
    	getApplicationInstance().getSessionInfoAdapter().setVideoResolutions(mResolutionMap.toPrefString());
    	// Volumes changed with the seek bars are only stored in the manager, and this call is
    	// where they are saved.
    	mCameraSettingsManager.saveCameraSettings();
    }

    @Override
    public void onDialogFinished(int requestCode, int resultCode, Intent data) {
    	// Request code 0 is the one getResolutionDialog passes to the dialog builder.
    	switch (requestCode) {
    	case 0:
    		// Resolution Setting Dialog Result
    		if (resultCode == 1) {
                // A missing extra gives position 0, which maps to resolution -1 and so to the auto
                // setting.
                int checked = data.getIntExtra("selected_single_choice_item", 0);
                
                if (mCurrentCamera != null && mCurrentCameraSetting != null) {
                	// For example, position 0 gives -1 and clears the stored entry (shown as
                	// auto), while position 3 gives 2 and stores the high setting for that MAC
                	// address.
                	int resolution = spinnerPositionToResolutionSetting(checked);
                	
                	if (resolution >= 0) {
	                	mResolutionMap.setResolution(mCurrentCamera.getMacAddress(), resolution);
                	} else {
                		mResolutionMap.clearResolutionSetting(mCurrentCamera.getMacAddress());
                	}
                	
                	// The label and the analytics value both come from the same mapping, so -1
                	// shows and logs as auto.
                	mCurrentCameraSetting.setText(getResolutionResourceIdFromValue(resolution));

                	HashMap<String, String> analyticsParams = new HashMap<>();
                	analyticsParams.put("Resolution", getString(getResolutionResourceIdFromValue(resolution)));
        			ADCAnalyticsUtilsActions.feature("Video", "Setting Screen", "Live View Camera Resolution", analyticsParams);
                }
            }
    		break;
    	}
    }

    @Override
    public PermissionsChecker getPermissionsChecker() {
    	return new ViewChangeVideoSettingsPermissionsChecker();
    }
    
	@Override
	public boolean hasTitle() {
		return true;
	}
	
	@Override
	public boolean showBackArrow() {
		return true;
	}
	
	@Override
	public int getTitleResource() {
		return R.string.menu_video;
	}
	
	/**
	 * Builds one clickable row per camera with resolution commands, labelled from the stored map,
	 * and hides the whole section when no camera qualifies.
	 */
	private void initResolutionLayout(ArrayList<CameraListItem> cameraList) {		
		// Hide the Resolution menu if no camera has Mobile Resolution Commands
		if (!VideoUtils.containsResolutionCommands(cameraList)) {
			mResolutionButton.setVisibility(View.GONE);
		} else {
			mResolutionButton.setVisibility(View.VISIBLE);
			
			// Clearing first keeps a second call, such as a fresh response after the cached one,
			// from duplicating rows.
			mResolutionLayout.removeAllViews();

			LayoutInflater inflater = LayoutInflater.from(getAlarmActivity());

			// Add Resolution Setting for each camera that supports Mobile Resolution Commands
			for (final CameraListItem item : cameraList) {
				if (item.supportsMobileResolutionCommands()) {
					View view = inflater.inflate(R.layout.video_settings_item, mResolutionLayout, false);
					
					final TextView setting = (TextView) view.findViewById(R.id.row_setting);

					TextView cameraName = (TextView) view.findViewById(R.id.row_camera_name);
					cameraName.setText(item.getCameraDescription());
					setting.setText(getResolutionResourceIdFromValue(mResolutionMap.getResolution(item.getMacAddress())));

					// Without write permission the row still shows the current value but does not
					// open the dialog.
					if(hasWritePermission(PermissionEnum.VIEW_CHANGE_CAMERA_SETTINGS)) {
						view.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// The chosen camera and its label are stored in fields because the
								// dialog result comes back later through onDialogFinished.
								mCurrentCamera = item;
								mCurrentCameraSetting = setting;
								VideoSettingsFragment.this.showFragmentDialog(getResolutionDialog());
							}
						});
					}

					mResolutionLayout.addView(view);
					mResolutionLayout.addView(createDivider());
				}
			}

			// Measure layout height and hide
			mResolutionLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
		         @Override
		         public void onGlobalLayout() {
		        	 // Height is 0 before the first layout pass, so the listener stays until a
		        	 // nonzero height is seen and then removes itself; the layout stays visible
		        	 // until it is measured and is then hidden unless the animation is already
		        	 // expanded.
		        	 if (mResolutionLayout.getHeight() > 0) {
		        		 mResolutionLayoutHeight = mResolutionLayout.getHeight();
		        		 mResolutionLayout.setVisibility(mResolutionAnimation != null && mResolutionAnimation.isExpanded() ? View.VISIBLE : View.GONE);
		        		 mResolutionLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		        	 }
		         }
		    });
		}
	}

	/**
	 * Builds one row per schedule with a description, a timeframe, camera names and a toggle
	 * switch; a null or empty list hides the header and leaves the glyph and progress bar as they
	 * were.
	 */
	private void initSchedulesLayout(ArrayList<RecordingsListItem> recordingsList) {
		if (CollectionUtils.isNullOrEmpty(recordingsList)) {
			mSchedulesButton.setVisibility(View.GONE);
		} else {
			mSchedulesButton.setVisibility(View.VISIBLE);

			mSchedulesLayout.removeAllViews();

			LayoutInflater inflater = LayoutInflater.from(getAlarmActivity());

			for (final RecordingsListItem item : recordingsList) {
				View view = inflater.inflate(R.layout.recordings_list_item, mSchedulesLayout, false);

				TextView scheduleDesc = (TextView) view.findViewById(R.id.recordings_list_item_desc);
				TextView scheduleTimeframe = (TextView) view.findViewById(R.id.recordings_list_item_timeframe);
				TextView cameraNames = (TextView) view.findViewById(R.id.recordings_list_item_cameras);
				TextView atHome = (TextView) view.findViewById(R.id.recordings_list_item_at_home);
				Switch scheduleToggleSwitch = (Switch) view.findViewById(R.id.recordings_list_item_toggle_switch);

				if (getApplicationInstance().getBrandingManager().hasCustomBrandingColor()) {
					atHome.setTextColor(getApplicationInstance().getBrandingManager().getBrandingColor());
				}

				scheduleDesc.setText(item.getRecordingDescription());
				scheduleTimeframe.setText(item.getTimeframe());

				StringBuilder cameraList = new StringBuilder();

				boolean firstLine = true;
				// Cameras go one per line, and a non-negative channel is shown counted from one,
				// so a camera described as Front on channel 0 shows as Front-1, while a channel of
				// -1 adds nothing.
				for (RecordingsListCameraItem cameraItem : item.getCameraList()) {
					if (firstLine) {
						firstLine = false;
					} else {
						cameraList.append("\n");
					}

					cameraList.append(cameraItem.getCameraDescription());

					if (cameraItem.getChannel() >= 0) {
						cameraList.append("-").append(String.valueOf(cameraItem.getChannel() + 1));
					}

				}

				cameraNames.setText(cameraList.toString());

				// INVISIBLE rather than GONE keeps the row's layout the same whether or not the
				// label shows.
				atHome.setVisibility(item.isException() ? View.VISIBLE : View.INVISIBLE);

				// Set this tag to know if the Switch was changed by a touch event.
				scheduleToggleSwitch.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// Returning false lets the switch still handle the touch, while the tag
						// marks the coming checked change as coming from the user.
						v.setTag(new Object());
						return false;
					}
				});
				if (hasWritePermission(PermissionEnum.VIEW_CHANGE_CAMERA_SETTINGS)) {
					scheduleToggleSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
							// We're only interested in user touch events on this Switch
							if (buttonView.getTag() != null) {
								// Only type 0 schedules with at least one camera send the first
								// camera's MAC address and channel; every other schedule sends an
								// empty address and channel -1.
								final String DEFAULT_MAC_ADDRESS_VALUE = "";
								final int DEFAULT_CHANNEL_VALUE = -1;
								String macAddress = DEFAULT_MAC_ADDRESS_VALUE;
								int channel = DEFAULT_CHANNEL_VALUE;

								if (item.getType() == 0 && item.getCameraList().size() > 0) {
									macAddress = item.getCameraList().get(0).getMacAddress();
									channel = item.getCameraList().get(0).getChannel();
								}

								// The local item is updated right away so it matches the switch
								// before the server answers.
								item.setEnabled(isChecked);

								EnableDisableRecordingScheduleRequest request = new EnableDisableRecordingScheduleRequest(getSelectedCustomerId(),
										item.getScheduleId(), channel, item.getType(), isChecked, macAddress);
								// The bundle carries the new state so
								// handleEnableDisableRecordingSchedules can pick the matching
								// toast.
								request.setListener(new BaseModelRequestListener<>(request, getApplicationInstance(),
										createEnableDisableRecordingSchedulesBundle(isChecked)));

								getApplicationInstance().getRequestProcessor().queueRequest(request);
							}

							// The tag is cleared after each change, so later changes made in code,
							// such as a rebuild, do not send a request unless a touch comes first.
							buttonView.setTag(null);
							HashMap<String, String> analyticsParams = new HashMap<>();
							analyticsParams.put("Recording", isChecked ? "True" : "False");
							ADCAnalyticsUtilsActions.feature("Video", "Setting Screen", "Pause/Resume Recording Schedules", analyticsParams);
						}
					});
				}
				// This runs after the listener is attached, but the tag is still null here, so
				// setting the initial state sends no request.
				scheduleToggleSwitch.setChecked(item.isEnabled());

				// permission to write schedules based on type
				if ((item.getType() == 0 && hasWritePermission(PermissionEnum.VIEW_CHANGE_MOTION_TRIGGERED_RECORDING))
						|| (item.getType() == 1 && hasWritePermission(PermissionEnum.VIEW_CHANGE_EVENT_TRIGGERED_RECORDING))) {
					scheduleToggleSwitch.setEnabled(true);
				} else {
					scheduleToggleSwitch.setEnabled(false);
				}

				mSchedulesLayout.addView(view);
				mSchedulesLayout.addView(createDivider());
			}

			// measure and hide the layout
			mSchedulesLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					if (mSchedulesLayout.getHeight() > 0) {
						mSchedulesLayoutHeight = mSchedulesLayout.getHeight();
						mSchedulesLayout.setVisibility(mSchedulesAnimation != null && mSchedulesAnimation.isExpanded() ? View.VISIBLE : View.GONE);
						mSchedulesLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					}
				}
			});

			// This runs only once the list is non-empty, replacing the loading spinner with the
			// expand glyph.
			mSchedulesButtonGlyph.setVisibility(View.VISIBLE);
			mSchedulesProgressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * Builds one seek bar row per camera that supports two-way audio, mapping the camera's volume
	 * range onto whole seek bar steps of half a unit.
	 */
	private void initCameraSpeakerLayout(ArrayList<CameraListItem> cameraList) {
		// Only display camera speaker settings if at least one camera has two-way audio
		if (!VideoUtils.containsTwoWayAudioCamera(cameraList)) {
			mCameraSpeakerButton.setVisibility(View.GONE);
		} else {
			mCameraSpeakerButton.setVisibility(View.VISIBLE);
			
			mCameraSpeakerLayout.removeAllViews();
			
			LayoutInflater inflater = LayoutInflater.from(getAlarmActivity());
			
			// Only add cameras that support Two-Way Audio
			for (final CameraListItem camera : cameraList) {
				if (camera.supportsTwoWayAudio()) {
					View view = inflater.inflate(R.layout.seekbar_settings_layout, mCameraSpeakerLayout, false);

					TextView cameraName = (TextView) view.findViewById(R.id.settings_title);
					cameraName.setText(camera.getCameraDescription());
					
					ImageView speakerImage = (ImageView) view.findViewById(R.id.settings_image_view);
					speakerImage.setImageResource(R.drawable.icn_sound);
					setGlyphTintColor(speakerImage, getColor(R.color.menu_icon_color));
					
					SeekBar seekBar = (SeekBar) view.findViewById(R.id.settings_seekbar);
					
					// Set minimum and maximum based on SeekBar steps
					seekBar.setMax(getCameraBarMaxProgress(camera));

					// The minimum is captured as a final local because the listener below needs it
					// to convert progress back to a volume.
					final float minVolume = camera.getDefaultUpstreamAudioVolume().getMinValue();
					float speakerVolume = mCameraSettingsManager.getUpstreamCameraSpeakerVolume(getSelectedCustomerId(), camera);
					seekBar.setProgress(speakerVolumeToCameraBarProgress(speakerVolume, minVolume));

					if (hasWritePermission(PermissionEnum.VIEW_CHANGE_CAMERA_SETTINGS)) {
						seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
							@Override
							public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
								// Every progress change, including one set in code after the
								// listener is attached, is written to the manager; it reaches
								// storage only in onStop.
								float speakerVolume = cameraBarProgressToSpeakerVolume(progress, minVolume);
								mCameraSettingsManager.setUpstreamCameraSpeakerVolume(getSelectedCustomerId(), camera, speakerVolume);
							}

							@Override
							public void onStartTrackingTouch(SeekBar seekBar) {

							}

							@Override
							public void onStopTrackingTouch(SeekBar seekBar) {

							}
						});
					} else {
						// Without write permission the row is dimmed and the seek bar disabled,
						// but it still shows the saved volume.
						cameraName.setAlpha(0.5f);
						speakerImage.setAlpha(0.5f);
						seekBar.setEnabled(false);
					}

					mCameraSpeakerLayout.addView(view);
					mCameraSpeakerLayout.addView(createDivider());
				}
			}

			// Measure layout height and hide
			mCameraSpeakerLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
		         @Override
		         public void onGlobalLayout() {
		        	 if (mCameraSpeakerLayout.getHeight() > 0) {
		        		 mCameraSpeakerLayoutHeight = mCameraSpeakerLayout.getHeight();
		        		 mCameraSpeakerLayout.setVisibility(mCameraSpeakerAnimation != null && mCameraSpeakerAnimation.isExpanded() ? View.VISIBLE : View.GONE);
		        		 mCameraSpeakerLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		        	 }
		         }
		    });
		}
	}
	
	/**
	 * For example, a range of 0 to 10 gives 20 steps; the cast truncates, so a range of 0 to 10.3
	 * also gives 20.
	 */
	private int getCameraBarMaxProgress(CameraListItem camera) {
		final float minUpstreamVolume = camera.getDefaultUpstreamAudioVolume().getMinValue();
		final float maxUpstreamVolume = camera.getDefaultUpstreamAudioVolume().getMaxValue();

		final float CAMERA_BAR_STEP_INCREMENT = 0.5f;
		return (int) ((maxUpstreamVolume - minUpstreamVolume) / CAMERA_BAR_STEP_INCREMENT);
	}

	/**
	 * For example, progress 7 with a minimum of -2 gives 7 / 2 + -2 = 1.5.
	 */
	private float cameraBarProgressToSpeakerVolume(int progress, float minVolume) {
		final float CAMERA_BAR_STEP_INCREMENT = 0.5f;
		// 0.5 steps: 1 / 0.5 = 2
		int factorToDivideBy = (int) (1.0f / CAMERA_BAR_STEP_INCREMENT);
		return progress / (float) factorToDivideBy + minVolume;
	}

	/**
	 * This is the inverse of cameraBarProgressToSpeakerVolume, with truncation: a volume of 1.5
	 * with a minimum of -2 gives 7, and a volume of 1.7 also gives 7.
	 */
	private int speakerVolumeToCameraBarProgress(float speakerVolume, float minVolume) {
		final float CAMERA_BAR_STEP_INCREMENT = 0.5f;

		return (int) ((speakerVolume - minVolume) * (1.0f / CAMERA_BAR_STEP_INCREMENT));
	}
	
	/**
	 * Dialog positions are shifted down by one, so position 0 becomes -1, which the callers treat
	 * as clearing the setting and label as auto.
	 */
	private int spinnerPositionToResolutionSetting(int position) {
		return position - 1;
	}
	
	/**
	 * Maps 0, 1 and 2 to the low, medium and high labels; every other value, including -1, falls
	 * to the auto label.
	 */
	private int getResolutionResourceIdFromValue(int value) {
		int resId = -1;

		switch (value) {
		case 0:
			resId = R.string.live_video_res_low;
			break;
		case 1:
			resId = R.string.live_video_res_medium;
			break;
		case 2:
			resId = R.string.live_video_res_high;
			break;
		default:
			resId = R.string.live_video_res_auto;
			break;
		}

		return resId;
	}
	
	private void showAddCameraProgress(boolean show) {
		mAddVideoAddIcon.setVisibility(show ? View.GONE : View.VISIBLE);
		mAddVideoCameraProgress.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	private AlarmDialogFragmentNew getResolutionDialog() {
		// Request code 0 routes the chosen item to case 0 of onDialogFinished; the dialog does not
		// preselect the camera's current setting.
		AlarmDialogFragmentNew.Builder builder = new AlarmDialogFragmentNew.Builder(VideoSettingsFragment.this, 0)
		.basicSingleChoiceItems(getResources().getStringArray(R.array.live_video_resolutions));

		return builder.build();
	}

	private void sendGetRecordingSchedulesRequest() {
		GetRecordingSchedulesRequest schedulesRequest = new GetRecordingSchedulesRequest(getSelectedCustomerId());
		// The listener delivers the response back through doHandleUpdate, where
		// handleGetRecordingSchedules rebuilds the schedule rows.
		schedulesRequest.setListener(new BaseModelRequestListener<>(schedulesRequest, getApplicationInstance()));
		getApplicationInstance().getRequestProcessor().queueRequest(schedulesRequest);
	}

	private Bundle createEnableDisableRecordingSchedulesBundle(boolean isEnable) {
		Bundle bundle = new Bundle();
		// The key must match the one read in handleEnableDisableRecordingSchedules.
		bundle.putBoolean("EXTRA_ENABLE", isEnable);
		return bundle;
	}
	
	@Override
    public boolean isUpdateRelevant(String className) {
    	// Names the four request classes whose updates this screen reacts to, matching the
    	// response types that doHandleUpdate dispatches.
    	return className.equals(CameraListRequest.class.getCanonicalName()) ||
				className.equals(GetRecordingSchedulesRequest.class.getCanonicalName()) ||
				className.equals(EnableDisableRecordingScheduleRequest.class.getCanonicalName()) ||
				className.equals(GetAllUninstalledDevicesInCurrentNetworkRequest.class.getCanonicalName());
    }
	
	@Override
    public <T extends BaseTokenRequest> void handleNoConnection(T request) {
        super.handleNoConnection(request);
		// Any request that finds no connection resets the add-camera button, even if it was not
		// the add-camera request.
		showAddCameraProgress(false);
    }

    @Override
	public <T extends BaseResponse> void doHandleUpdate(T response, Bundle extraData) {
		// Responses of any other type are ignored.
		if (response instanceof GetCameraListResponse) {
			handleGetCameraListResponse((GetCameraListResponse) response);
		} else if (response instanceof GetRecordingSchedulesResponse) {
			handleGetRecordingSchedules((GetRecordingSchedulesResponse) response);
		} else if (response instanceof EnableDisableRecordingScheduleResponse) {
			handleEnableDisableRecordingSchedules((EnableDisableRecordingScheduleResponse) response, extraData);
		} else if (response instanceof  GetAllUninstalledDevicesInCurrentNetworkResponse) {
			handleGetAllUninstalledDevicesResponse((GetAllUninstalledDevicesInCurrentNetworkResponse) response);
		}
	}

	private void handleGetCameraListResponse(GetCameraListResponse response) {
		initResolutionLayout(response.getCameraList());
		initCameraSpeakerLayout(response.getCameraList());
	}

	private void handleGetRecordingSchedules(GetRecordingSchedulesResponse response) {
		initSchedulesLayout(response.getRecordingsList());
	}

	private void handleEnableDisableRecordingSchedules(EnableDisableRecordingScheduleResponse response, Bundle extras) {
		// A missing extra reads as false, which would pick the turned-off messages.
		boolean isEnable = extras.getBoolean("EXTRA_ENABLE");
		if (response.getSuccess()) {
			showToastFromBackground(isEnable ? R.string.recordings_schedule_turned_on : R.string.recordings_schedule_turned_off);
		} else {
			// On failure the schedules are fetched again, so the rebuilt switches show the
			// server's state rather than the state the user chose.
			sendGetRecordingSchedulesRequest();
			showToastFromBackground(isEnable ? R.string.recordings_schedule_turn_on_failed : R.string.recordings_schedule_turn_off_failed);
		}
	}

	private void handleGetAllUninstalledDevicesResponse(GetAllUninstalledDevicesInCurrentNetworkResponse response) {
		// Uninstalled devices found on the current network open the unfiltered device search; an
		// empty list goes straight to choosing a camera model.
		if (response.getCameraList().size() > 0) {
			startNewFragment(SearchUninstalledEthernetDevicesFragment.newInstance(
					SearchUninstalledEthernetDevicesFragment.EthernetFilterEnum.NO_FILTER, null), true);
		} else {
			startNewFragment(new SelectCameraModelFragment(), true);
		}
	}
}
