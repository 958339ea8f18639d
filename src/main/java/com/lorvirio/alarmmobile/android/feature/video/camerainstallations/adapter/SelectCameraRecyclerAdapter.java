/*
 * Shows one card per camera of the selected model, with the model name, the MAC address with its
 * last five characters bold, and an image loaded through the listener. A click on the select
 * button or anywhere on the card passes that camera to the listener. setCameraList swaps the
 * backing list, and a null list shows no cards.
 */
package com.lorvirio.alarmmobile.android.feature.video.camerainstallations.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.businessobject.CameraOfSelectedModel;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.util.StringUtils;

import java.util.List;

/**
 * Recycler Adapter for a list of potential cameras to install.
 */
public class SelectCameraRecyclerAdapter extends RecyclerView.Adapter<SelectCameraRecyclerAdapter.SelectCameraViewHolder> {

    /**
     * Null means no cards; getItemCount returns 0 for it instead of failing.
     */
    private List<CameraOfSelectedModel> mCameraList = null;
    private SelectCameraRecyclerAdapterListener mListener;

    public SelectCameraRecyclerAdapter(List<CameraOfSelectedModel> cameraList, SelectCameraRecyclerAdapterListener listener) {
        mCameraList = cameraList;
        mListener = listener;
    }

    @Override
    public SelectCameraViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.camera_name_card, parent, false);

        return new SelectCameraViewHolder(view, mListener);
    }

    @Override
    public void onBindViewHolder(SelectCameraViewHolder holder, int position) {
        holder.mModelNameText.setText(mCameraList.get(position).getCameraModel().getModelName());
        String macAddressText = mCameraList.get(position).getMacAddress();
        // Bold starts five characters before the end and runs five characters, e.g. a 17-character
        // address bolds indices 12 to 16.
        holder.mMacAddressText.setText(StringUtils.getPartlyBoldedText(macAddressText, macAddressText.length() - 5, 5), TextView.BufferType.SPANNABLE);
        mListener.loadImage(holder.mCameraImage, mCameraList.get(position).getCameraModel().getImageUrl());
    }

    @Override
    public int getItemCount() {
        return mCameraList == null ? 0 : mCameraList.size();
    }

    /**
     * Only swaps the list and does not notify, so the card list changes on the next refresh the
     * caller triggers.
     */
    public void setCameraList(List<CameraOfSelectedModel> cameraList) {
        this.mCameraList = cameraList;
    }

    public class SelectCameraViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView mModelNameText;
        private TextView mMacAddressText;
        private ImageView mCameraImage;
        private Button mSelectButton;
        private SelectCameraRecyclerAdapterListener mListener;

        public SelectCameraViewHolder(View itemView, SelectCameraRecyclerAdapterListener listener) {
            super(itemView);
            mModelNameText = itemView.findViewById(R.id.camera_name_card_image_label);
            mMacAddressText = itemView.findViewById(R.id.camera_name_card_mac_address);
            mCameraImage = itemView.findViewById(R.id.camera_name_card_image);
            mSelectButton = itemView.findViewById(R.id.camera_name_card_select_button);
            // The button and the card container share this holder as listener, so both clicks give
            // the same callback.
            mSelectButton.setOnClickListener(SelectCameraViewHolder.this);
            itemView.findViewById(R.id.container_layout).setOnClickListener(SelectCameraViewHolder.this);
            itemView.findViewById(R.id.camera_name_card_mac_container).setVisibility(View.VISIBLE);
            mModelNameText.setVisibility(View.VISIBLE);
            mSelectButton.setVisibility(View.VISIBLE);
            mListener = listener;
        }

        @Override
        public void onClick(View view) {
            // There are no header rows, so the layout position is used directly as an index into
            // the current list.
            mListener.onClick(mCameraList.get(getLayoutPosition()));
        }
    }

    /**
     * Image loading and selection are passed out through this interface, so the adapter itself
     * only binds text.
     */
    public interface SelectCameraRecyclerAdapterListener {
        void onClick(CameraOfSelectedModel camera);

        void loadImage(ImageView imageView, String url);
    }
}
