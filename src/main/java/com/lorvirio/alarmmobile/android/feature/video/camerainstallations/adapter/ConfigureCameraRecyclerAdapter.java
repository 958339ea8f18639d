/*
 * Renders the camera configuration progress screen as one list: a list header at position 0, a
 * footer at the last position, and between them camera rows mixed with installation-mode group
 * headers. Every position is mapped through the presenter's helper. getItemViewType returns a
 * layout resource id, and onCreateViewHolder inflates that id directly and picks the matching
 * holder class. The list header and footer read the polling state and cached progress response
 * that updateAdapterInfo stores. Camera rows read per-camera state from the helper and pass button
 * clicks back to the presenter with the clicked adapter position.
 */
package com.lorvirio.alarmmobile.android.feature.video.camerainstallations.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.businessobject.InstallationModeEnum;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.businessobject.SharedInstallingCamera;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.presenter.ConfigureCameraPresenter;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.webservice.response.GetCameraInstallationProgressResponse;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.util.AlarmClientPoller;
import com.lorvirio.alarmmobile.android.util.StringUtils;
import com.lorvirio.alarmmobile.android.util.ViewExtensionsKt;
import com.lorvirio.alarmmobile.android.view.PixelUtil;

import java.util.List;

public class ConfigureCameraRecyclerAdapter extends RecyclerView.Adapter<ConfigureCameraRecyclerAdapter.ConfigureCameraViewHolder>
{
    private ConfigureCameraPresenter mPresenter;
    /**
     * Starts as ONGOING, so the list header shows the "configuring" title and no icon until the
     * first updateAdapterInfo call.
     */
    private AlarmClientPoller.PollingState mPollingState  = AlarmClientPoller.PollingState.ONGOING;
    /**
     * Stays null until updateAdapterInfo runs; the footer treats null as "no data" and hides its
     * message and disables its controls.
     */
    private GetCameraInstallationProgressResponse mCachedResponse;


    public ConfigureCameraRecyclerAdapter(ConfigureCameraPresenter presenter)
    {
        mPresenter = presenter;
    }

    /**
     * getItemViewType maps positions 1 to size() onto item rows, and convertToProperPosition
     * subtracts group headers from them, so size() must count camera rows and group headers
     * together.
     */
    @Override
    public int getItemCount()
    {
        /** Adjust by 2 for header and footer. **/
        return mPresenter.getHelper().size() + 2;
    }

    @Override
    public ConfigureCameraViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        ConfigureCameraViewHolder viewHolderToReturn;
        // The view type is itself a layout id, so it can be inflated as-is; attachToRoot is false
        // because RecyclerView attaches the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);

        switch (viewType)
        {
            case R.layout.configure_camera_list_header:
                viewHolderToReturn = new ConfigureCameraHeaderViewHolder(view, mPresenter);
                break;
            case R.layout.configure_camera_list_item:
                viewHolderToReturn = new ConfigureCameraItemViewHolder(view, mPresenter);
                break;
            case R.layout.configure_camera_list_item_header:
                viewHolderToReturn = new ConfigureCameraItemHeaderViewHolder(view, mPresenter);
                break;
            case R.layout.configure_camera_list_footer:
                viewHolderToReturn = new ConfigureCameraFooterViewHolder(view, mPresenter);
                break;
            // Any other layout id falls back to a camera row holder.
            default:
                viewHolderToReturn = new ConfigureCameraItemViewHolder(view, mPresenter);
                break;
        }

        return viewHolderToReturn;
    }

    @Override
    public void onBindViewHolder(ConfigureCameraViewHolder holder, int position)
    {
        // Each holder binds itself from the presenter's helper or the adapter's fields; the holder
        // is never given data here, only the adapter position.
        holder.onBindViewHolder(position);
    }

    @Override
    public int getItemViewType(int position)
    {
        // Example with helper size 5 and group-header keys {0, 3}: position 0 is the list header,
        // 1 and 4 are group headers (keys 0 and 3), 2, 3 and 5 are camera rows, and 6 (size + 1)
        // is the footer.
        int layoutResource;
        if (position == 0)
        {
            layoutResource = R.layout.configure_camera_list_header;
        }
        else if ((position == mPresenter.getHelper().size() + 1))
        {
            layoutResource = R.layout.configure_camera_list_footer;
        }
        /** Subtract 1 because this position counts the list header. **/
        else if (mPresenter.getHelper().getInstallationModes().containsKey(position - 1))
        {
            layoutResource = R.layout.configure_camera_list_item_header;
        }
        else
        {
            layoutResource = R.layout.configure_camera_list_item;
        }

        return layoutResource;
    }

    /**
     * Only stores the values and does not notify the adapter, so the list header and footer show
     * them on their next bind.
     */
    public void updateAdapterInfo(AlarmClientPoller.PollingState pollingState, GetCameraInstallationProgressResponse response)
    {
        mPollingState = pollingState;
        mCachedResponse = response;
    }


    /* 
     * =============================================================================================
     * ViewHolders
     * =============================================================================================
     */ 
    
    public abstract class ConfigureCameraViewHolder extends RecyclerView.ViewHolder
    {
        /**
         * The same presenter the adapter holds, passed in at creation so each holder can reach the
         * helper and the click callbacks.
         */
        ConfigureCameraPresenter mmConfigureCameraPresenter;

        ConfigureCameraViewHolder(View itemView, ConfigureCameraPresenter configureCameraPresenter)
        {
            super(itemView);
            mmConfigureCameraPresenter = configureCameraPresenter;
        }

        /**
         * position is the adapter position, which counts the list header and any group headers
         * before it.
         */
        public abstract void onBindViewHolder(int position);

        public Context getViewContext()
        {
            return itemView.getContext();
        }

        /**
         * mutate() gives this view its own drawable state, so tinting does not change other views
         * that load the same resource; the ImageView must already have a drawable, so callers set
         * the image resource first.
         */
        protected void setHeaderIconTint(ImageView imageView, int colorResId)
        {
            Drawable drawable = imageView.getDrawable();
            drawable = drawable.mutate();
            DrawableCompat.setTint(drawable, ContextCompat.getColor(imageView.getContext(), colorResId));
        }
    }


    /**
     * List Header
     */
    public class ConfigureCameraHeaderViewHolder extends ConfigureCameraViewHolder
    {
        private TextView mmHeaderTitle;
        private TextView mmHeaderDescription;
        private ImageView mmHeaderIcon;
        
        /**
         * Title and description are always shown; only the icon's visibility changes per polling
         * state.
         */
        ConfigureCameraHeaderViewHolder(View itemView, ConfigureCameraPresenter presenter)
        {
            super(itemView, presenter);
            
            mmHeaderTitle = itemView.findViewById(R.id.camera_installations_header_title);
            mmHeaderTitle.setVisibility(View.VISIBLE);
            
            mmHeaderDescription = itemView.findViewById(R.id.camera_installations_header_desc);
            mmHeaderDescription.setVisibility(View.VISIBLE);

            mmHeaderIcon = itemView.findViewById(R.id.camera_installations_header_icon);
        }

        public void onBindViewHolder(int position)
        {
            // The position is ignored; the header depends only on the adapter's last polling
            // state.
            setHeaderFromLastPollingState(mPollingState);
        }

        private void setHeaderFromLastPollingState(AlarmClientPoller.PollingState pollingState)
        {
            // Every state other than FINISHED and FINISHED_WITH_ERRORS, ONGOING included, shows
            // the ongoing layout.
            switch (pollingState)
            {
                case FINISHED:
                    setFinished();
                    break;
                case FINISHED_WITH_ERRORS:
                    setFinishedWithErrors();
                    break;
                default:
                    setOngoing();
                    break;
            }
        }

        private void setFinished()
        {
            setTitleConfigurationComplete();
            setDescriptionFinishSuccess();
            setImageSuccess();
            showImage(true);
        }

        private void setFinishedWithErrors()
        {
            setTitleConfigurationComplete();
            setDescriptionFinishedWithError();
            // The number of installing cameras decides which error icon is shown.
            setImageWithError(mmConfigureCameraPresenter.getHelper().getInstallingCameras().size());
            showImage(true);
        }

        private void setOngoing()
        {
            setTitleConfiguringCamera(mmConfigureCameraPresenter.getHelper().getInstallingCameras().size());
            setDescriptionInstallingMessage();
            // The icon is only hidden here, not reset, so a finished state must set its image
            // again before showing it.
            showImage(false);
        }

        /**
         * getQuantityText picks the plural form for the count, e.g. 1 camera versus 3 cameras.
         */
        private void setTitleConfiguringCamera(int numberOfDevices)
        {
            mmHeaderTitle.setText(
                    getViewContext().getResources().getQuantityText(
                            R.plurals.camera_installations_configuring_camera, numberOfDevices));
        }
        
        private void setTitleConfigurationComplete()
        {
            mmHeaderTitle.setText(R.string.camera_installations_configuring_complete);
        }

        private void setDescriptionInstallingMessage()
        {
            mmHeaderDescription.setText(R.string.camera_installations_process_may_take_a_few_minutes);
        }

        private void setDescriptionFinishSuccess()
        {
            mmHeaderDescription.setText(R.string.camera_installations_press_done_to_finish);
        }

        private void setDescriptionFinishedWithError()
        {
            mmHeaderDescription.setText(R.string.camera_installations_one_or_more_error_message);
        }
        
        private void setImageSuccess()
        {
            mmHeaderIcon.setImageResource(R.drawable.icn_circle_check);
            setHeaderIconTint(mmHeaderIcon, R.color.adc_accent_green);
        }

        /**
         * With more than one camera the issue icon is tinted blue; with one camera, or zero, the X
         * icon is tinted red.
         */
        private void setImageWithError(int numCamerasInstalling)
        {
            if (numCamerasInstalling > 1)
            {
                mmHeaderIcon.setImageResource(R.drawable.icn_issue);
                setHeaderIconTint(mmHeaderIcon, R.color.adc_accent_uiblue);
            }
            else
            {
                mmHeaderIcon.setImageResource(R.drawable.icn_circle_x);
                setHeaderIconTint(mmHeaderIcon, R.color.adc_accent_red);
            }
        }

        private void showImage(boolean show)
        {
            mmHeaderIcon.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Installation type header for a group of cameras.
     */
    public class ConfigureCameraItemHeaderViewHolder extends ConfigureCameraViewHolder
    {
        private TextView mmHeaderText;
        private ImageView mmInstallTypeImage;

        ConfigureCameraItemHeaderViewHolder(View itemView, ConfigureCameraPresenter presenter)
        {
            super(itemView, presenter);

            mmHeaderText = itemView.findViewById(R.id.install_type_label);
            mmInstallTypeImage = itemView.findViewById(R.id.install_type_icon);
        }

        @Override
        public void onBindViewHolder(int position)
        {
            /** Subtract 1 because this position counts the list header. **/
            InstallationModeEnum installationModeEnum = mmConfigureCameraPresenter.getHelper().getInstallationModeEnumFromPosition(position - 1);

            // Wireless groups read the list stored under AP_MODE and use the first camera's Wi-Fi
            // name, so that list must be non-empty whenever a wireless group header is bound.
            if (InstallationModeEnum.isWireless(installationModeEnum))
            {
                List<SharedInstallingCamera> cameraList
                        = mmConfigureCameraPresenter.getHelper().getSortedInstallingCameras().get(InstallationModeEnum.AP_MODE.getValue());
                setAPMode(cameraList.size(), cameraList.get(0).getWifiName());
            }
            else
            {
                /** Must be ethernet. **/
                setEthernet(mmConfigureCameraPresenter.getHelper().getSortedInstallingCameras().get(InstallationModeEnum.VPN_MODE.getValue()).size());
            }
        }

        /**
         * Exactly one camera gets the single ethernet label; any other count, zero included, gets
         * the multiple-install message.
         */
        private void setEthernet(int numCameras)
        {
            mmInstallTypeImage.setImageResource(R.drawable.icn_ethernet);

            if (numCameras == 1)
            {
                mmHeaderText.setText(R.string.camera_installations_ethernet);
            }
            else
            {
                mmHeaderText.setText(R.string.camera_installations_multiple_ethernet_install_message);
            }
        }

        private void setAPMode(int numCameras, String wifiSsid)
        {
            setMultipleWirelessInstallState(numCameras, wifiSsid);
        }

        /**
         * A single wireless camera shows its network SSID as the header text; any other count
         * shows the generic multiple-wireless message.
         */
        private void setMultipleWirelessInstallState(int numberOfWireless, String wifiSsid)
        {
            mmInstallTypeImage.setImageResource(R.drawable.icn_wifi);

            if (numberOfWireless == 1)
            {
                mmHeaderText.setText(wifiSsid);
            }
            else
            {
                mmHeaderText.setText(R.string.camera_installations_multiple_wireless_install_message);
            }
        }
    }

    public class ConfigureCameraItemViewHolder extends ConfigureCameraViewHolder
    {
        private TextView mmCameraNameText;
        private TextView mmCameraNameTextPlaceHolder;
        private TextView mmStatusMessageText;
        private TextView mmStatusMessageTextPlaceHolder;
        private ImageView mmCameraModelImage;
        private ImageView mmInstallErrorImage;
        private Button mmNextButton;
        private ImageButton mmInstallStatusButton;
        private ProgressBar mmInstallSpinner;
        private ProgressBar mmInstallProgressBar;
        private String mmImageUrl;

        /**
         * Click listeners are set once per holder and read getAdapterPosition at click time, so a
         * recycled holder reports its current position, counted with the list header and group
         * headers, not a camera index.
         */
        ConfigureCameraItemViewHolder(View itemView, ConfigureCameraPresenter presenter)
        {
            super(itemView, presenter);

            mmStatusMessageText = itemView.findViewById(R.id.install_message_label);
            mmStatusMessageTextPlaceHolder = itemView.findViewById(R.id.install_message_label_placeholder);
            mmCameraNameText = itemView.findViewById(R.id.name_label);
            mmCameraNameTextPlaceHolder = itemView.findViewById(R.id.name_label_placeholder);
            mmCameraModelImage = itemView.findViewById(R.id.camera_model_image);
            mmInstallErrorImage = itemView.findViewById(R.id.install_error_icon);
            mmNextButton = itemView.findViewById(R.id.next_button);
            mmInstallStatusButton = itemView.findViewById(R.id.install_status_icon);
            mmInstallSpinner = itemView.findViewById(R.id.install_spinner);
            mmInstallProgressBar = itemView.findViewById(R.id.install_progress_bar);

            mmNextButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    mmConfigureCameraPresenter.onNextClicked(getAdapterPosition());
                }
            });

            mmInstallStatusButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    mmConfigureCameraPresenter.onStatusIconClicked(getAdapterPosition());
                }
            });
        }

        /**
         * The steps run in order: setStatusMessage writes the camera's message, then on error the
         * failed text replaces only the visible label, while the placeholder keeps the original
         * message.
         */
        public void onBindViewHolder(int position)
        {
            int properPosition = convertToProperPosition(position);
            SharedInstallingCamera cameraAtPosition = mmConfigureCameraPresenter.getHelper().getInstallingCamera(properPosition);

            // Progress runs up to 10000 for a complete install; the bar shows only while the
            // camera is neither in error nor at 10000.
            showProgressBar((!cameraAtPosition.isErrorState() && cameraAtPosition.getProgress() != 10000));
            // The Next button stays visible, but INVISIBLE instead of GONE, until
            // post-installation completes, and the status icon shows only once both install and
            // post-installation are finished.
            showNextButton(!cameraAtPosition.isPostInstallationComplete());
            showStatusIcon(cameraAtPosition.isInstalledFinished() && cameraAtPosition.isPostInstallationComplete());
            showInstallSpinner(!cameraAtPosition.isInstalledFinished());
            showCameraErrorImage(cameraAtPosition.isErrorState());
            setCameraName(cameraAtPosition.getDeviceName());
            setCameraImage(cameraAtPosition.getImageUrl());
            setStatusMessage(cameraAtPosition.getStatusMessage());
            setProgressValue(cameraAtPosition.getProgress());
            /*
             * Hides empty space when status message is empty.
             */
            showStatusMessage(cameraAtPosition.isErrorState() || !StringUtils.isNullOrEmpty(cameraAtPosition.getStatusMessage()));

            if (cameraAtPosition.isErrorState())
            {
                setStatusMessageInstallationFailed();
                // Color is set on both branches because holders are recycled and could otherwise
                // keep the red error color of an earlier camera.
                setStatusMessageColorToError();
            }
            else
            {
                setStatusMessageColorToNormal();
            }

            // The status icon image is only chosen once installation has finished; before that
            // showStatusIcon has already hidden it.
            if (cameraAtPosition.isInstalledFinished())
            {
                if (cameraAtPosition.isInstallSuccess())
                {
                    setStatusIconPassed();
                }
                else
                {
                    setStatusIconFailed();
                }
            }

            // Only the last camera overall, not the last in each group, gets the larger bottom
            // padding.
            setCorrectPaddingForCell(properPosition == (mmConfigureCameraPresenter.getHelper().getInstallingCameras().size() - 1));
        }

        /**
         * Example with group-header keys {0, 3}: adapter position 5 becomes 4, subMap(0, 4) holds
         * keys 0 and 3, so the camera index is 2; position 2 becomes 1, minus key 0, giving camera
         * 0.
         */
        private int convertToProperPosition(int position)
        {
            /** Subtract 1 because this position counts the list header. **/
            int properPosition = position - 1;
            /** Subtract the installation type headers that come before this position. **/
            properPosition -= mmConfigureCameraPresenter.getHelper().getInstallationModes().subMap(0, properPosition).size();
            return properPosition;
        }

        /**
         * mmImageUrl remembers the last URL loaded into this holder, so rebinding with the same
         * URL skips a reload; an empty URL clears the image and records the empty value so the
         * next real URL loads again.
         */
        private void setCameraImage(String imageUrl)
        {
            if (StringUtils.isNullOrEmpty(imageUrl))
            {
                mmImageUrl = imageUrl;

                mmConfigureCameraPresenter.clearImage(mmCameraModelImage);
            }
            else
            {
                if (!imageUrl.equals(mmImageUrl))
                {
                    mmConfigureCameraPresenter.loadUrl(mmCameraModelImage, imageUrl);
                }
                mmImageUrl = imageUrl;
            }
        }

        private void setCameraName(String name)
        {
            mmCameraNameText.setText(name);
            mmCameraNameTextPlaceHolder.setText(name);
        }

        private void setStatusIconFailed()
        {
            mmInstallStatusButton.setImageResource(R.drawable.icn_chevron_right);
        }

        private void setStatusIconPassed()
        {
            mmInstallStatusButton.setImageResource(R.drawable.icn_circle_check);
            setHeaderIconTint(mmInstallStatusButton, R.color.adc_accent_green);
        }

        private void setStatusMessage(String statusMessage)
        {
            mmStatusMessageText.setText(statusMessage);
            mmStatusMessageTextPlaceHolder.setText(statusMessage);
        }

        private void setStatusMessageInstallationFailed()
        {
            mmStatusMessageText.setText(R.string.camera_installations_installation_failed);
        }

        private void setStatusMessageColorToError()
        {
            mmStatusMessageText.setTextColor(ContextCompat.getColor(mmStatusMessageText.getContext(), R.color.adc_accent_red));
        }

        private void setStatusMessageColorToNormal()
        {
            mmStatusMessageText.setTextColor(ContextCompat.getColor(mmStatusMessageText.getContext(), R.color.black_40));
        }

        /**
         * Example: a fresh bar at 0 receiving 2500 jumps straight to 2500, while 0 to 400 or 3000
         * to 5000 animates over 3 seconds with deceleration.
         */
        private void setProgressValue(int progress)
        {
            /*
             * On the first render of a bar that is already past 600, set the value directly;
             * otherwise animate from the current value.
             */
            if (mmInstallProgressBar.getProgress() == 0 && progress > 600)
            {
                mmInstallProgressBar.setProgress(progress);
            }
            else
            {
                ObjectAnimator animation = ObjectAnimator.ofInt(mmInstallProgressBar, "progress", mmInstallProgressBar.getProgress(), progress);
                animation.setInterpolator(new DecelerateInterpolator());
                animation.setDuration(3000);
                animation.start();
            }
        }

        private void showInstallSpinner(boolean show)
        {
            mmInstallSpinner.setVisibility(show ? View.VISIBLE : View.GONE);
        }

        private void showStatusIcon(boolean show)
        {
            mmInstallStatusButton.setVisibility(show ? View.VISIBLE : View.GONE);
        }

        private void showStatusMessage(boolean show)
        {
            mmStatusMessageText.setVisibility(show ? View.VISIBLE : View.GONE);
        }

        /**
         * INVISIBLE keeps the button's space, so the row layout does not shift when it hides.
         */
        private void showNextButton(boolean show)
        {
            mmNextButton.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        }

        private void showCameraErrorImage(boolean show)
        {
            mmInstallErrorImage.setVisibility(show ? View.VISIBLE : View.GONE);
        }

        /**
         * The last camera row gets bottom padding equal to its start padding; every other row gets
         * 4dp. Start, top and end padding are kept, and requestLayout applies the change.
         */
        private void setCorrectPaddingForCell(boolean isLast)
        {
            itemView.setPaddingRelative(itemView.getPaddingStart(),
                    itemView.getPaddingTop(),
                    itemView.getPaddingEnd(),
                    (isLast ? itemView.getPaddingStart() : PixelUtil.dpToPx(getViewContext(), 4)));
            itemView.requestLayout();
        }

        private void showProgressBar(boolean visible)
        {
            mmInstallProgressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public class ConfigureCameraFooterViewHolder extends ConfigureCameraViewHolder
    {
        private View mmInstallAnotherDeviceButton;
        private TextView mmFooterMessage;
        private TextView mmInstallAnotherDeviceText;
        private ImageView mmChevron;

        ConfigureCameraFooterViewHolder(View itemView, ConfigureCameraPresenter presenter)
        {
            super(itemView, presenter);

            mmInstallAnotherDeviceText = itemView.findViewById(R.id.install_another_device_text);
            mmInstallAnotherDeviceButton = itemView.findViewById(R.id.button_wrapper);
            mmFooterMessage = itemView.findViewById(R.id.footer_message);
            mmChevron = itemView.findViewById(R.id.chevron_right);

            mmInstallAnotherDeviceButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    mmConfigureCameraPresenter.onInstallAnotherDeviceClicked();
                }
            });
        }

        public void onBindViewHolder(int position)
        {
            // The position is ignored; the footer depends only on the adapter's cached progress
            // response.
            handleGetCameraInstallationProgressResponse(mCachedResponse);
        }

        /**
         * A null response hides the message and disables the install-another control; otherwise
         * canInstallAnotherDevice enables or disables the control and picks which message to show.
         */
        private void handleGetCameraInstallationProgressResponse(GetCameraInstallationProgressResponse response)
        {

            showFooterMessage(response != null);
            if (response == null)
            {
                setEnabled(false);
            }
            else
            {
                setEnabled(response.canInstallAnotherDevice());

                if (response.canInstallAnotherDevice())
                {
                    setAllowedToInstallAnotherDeviceMessage();
                }
                else
                {
                    setMaximumInstalledCamerasReachedMessage();
                }
            }
        }

        /**
         * Text, wrapper and chevron are switched together through the extension, which sets both
         * enabled state and alpha, so the whole control looks and acts disabled.
         */
        private void setEnabled(boolean enable)
        {
            ViewExtensionsKt.setEnabledAndAlpha(mmInstallAnotherDeviceText, enable);
            ViewExtensionsKt.setEnabledAndAlpha(mmInstallAnotherDeviceButton, enable);
            ViewExtensionsKt.setEnabledAndAlpha(mmChevron, enable);
        }

        private void setAllowedToInstallAnotherDeviceMessage()
        {
            mmFooterMessage.setText(R.string.camera_installations_start_the_process_label);
        }

        private void setMaximumInstalledCamerasReachedMessage()
        {
            mmFooterMessage.setText(R.string.camera_installations_maximum_amount_reached_message);
        }

        private void showFooterMessage(boolean show)
        {
            mmFooterMessage.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }
}
