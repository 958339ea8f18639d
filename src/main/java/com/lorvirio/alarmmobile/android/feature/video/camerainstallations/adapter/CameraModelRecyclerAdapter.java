/*
 * Shows a list of CameraModel entries as cards, each with the model name and an image that Glide
 * loads from the model's URL. The list is kept by reference, and getItemCount reads its size on
 * each call, so the owner must notify the adapter after changing it. Each card's holder is its own
 * click listener and reports the card's layout position to the OnCameraModelItemClickListener
 * given at construction, which must be non-null for clicks to work.
 */
package com.lorvirio.alarmmobile.android.feature.video.camerainstallations.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.businessobject.CameraModel;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class CameraModelRecyclerAdapter extends RecyclerView.Adapter<CameraModelRecyclerAdapter.CameraModelCardViewHolder> {

    private ArrayList<CameraModel> mCameraModels;

    private OnCameraModelItemClickListener mItemClickListener;
    private Context mContext;

    public CameraModelRecyclerAdapter(Context context, ArrayList<CameraModel> cameraModels, OnCameraModelItemClickListener itemClickListener) {
        mContext = context;
        mCameraModels = cameraModels;
        mItemClickListener = itemClickListener;
    }

    @Override
    public CameraModelCardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the layout's params resolve against it.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.camera_model_card_layout, parent, false);

        return new CameraModelCardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CameraModelCardViewHolder holder, int position) {
        holder.mmCameraModelText.setText(mCameraModels.get(position).getModelName());

        // Glide is bound to the stored Context, so image loads follow that Context's lifecycle.
        Glide.with(mContext).load(mCameraModels.get(position).getImageUrl()).into(holder.mmCameraModelImageView);
    }

    @Override
    public int getItemCount() {
        return mCameraModels.size();
    }

    public class CameraModelCardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView mmCameraModelImageView;
        private TextView mmCameraModelText;

        public CameraModelCardViewHolder(View convertView) {
            super(convertView);

            mmCameraModelImageView = (ImageView) convertView.findViewById(R.id.camera_model_image);
            mmCameraModelText = (TextView) convertView.findViewById(R.id.camera_model_name);
            convertView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            mItemClickListener.onClick(v, getLayoutPosition());
        }
    }

    public interface OnCameraModelItemClickListener {
        void onClick(View view, int position);
    }
}
