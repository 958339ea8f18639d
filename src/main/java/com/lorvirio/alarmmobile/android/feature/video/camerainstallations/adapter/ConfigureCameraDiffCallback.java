/*
 * Compares two lists of SharedInstallingCamera for DiffUtil when the adapter shows them with extra
 * rows. Position 0 is a top header, the last position is a footer, and section headers sit at each
 * mHeaderMap key plus one. Header and footer rows match by position, camera rows by identifier,
 * and camera contents by install state, progress and status message. Both lists use the same
 * header map, so section headers are assumed to keep their positions.
 */
package com.lorvirio.alarmmobile.android.feature.video.camerainstallations.adapter;

import android.support.v7.util.DiffUtil;

import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.businessobject.SharedInstallingCamera;

import java.util.List;
import java.util.TreeMap;

/**
 * A custom diff handler for SharedInstallingCamera objects to help with view recycling
 */
public class ConfigureCameraDiffCallback extends DiffUtil.Callback {

    private List<SharedInstallingCamera> mOldCameras;
    private List<SharedInstallingCamera> mNewCameras;

    /**
     * Keys are row indices counted after the top header; the values are not read here.
     */
    private TreeMap<Integer, Integer> mHeaderMap;

    private boolean mAreHeadersTheSame;
    private boolean mAreFootersTheSame;

    public ConfigureCameraDiffCallback(List<SharedInstallingCamera> oldCameras, List<SharedInstallingCamera> newCameras,
                                       TreeMap<Integer, Integer> headerMap, boolean areHeadersTheSame,
                                       boolean areFootersTheSame) {
        mOldCameras = oldCameras;
        mNewCameras = newCameras;

        mHeaderMap = headerMap;

        mAreHeadersTheSame = areHeadersTheSame;
        mAreFootersTheSame = areFootersTheSame;
    }


    @Override
    public int getOldListSize() {
        // Two extra rows for the top header and footer; e.g. 5 cameras and 2 section headers give
        // 9 rows.
        return mOldCameras.size() + mHeaderMap.size() + 2;
    }

    @Override
    public int getNewListSize() {
        return mNewCameras.size() + mHeaderMap.size() + 2;
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        if (oldItemPosition == 0 || newItemPosition == 0) {
            return oldItemPosition == newItemPosition;
        } else if (oldItemPosition == getOldListSize() - 1 || newItemPosition == getNewListSize() - 1) {
            return oldItemPosition == getOldListSize() - 1 && newItemPosition == getNewListSize() - 1;
        } else if (mHeaderMap.containsKey(oldItemPosition - 1) || mHeaderMap.containsKey(newItemPosition - 1)) {
            return oldItemPosition == newItemPosition;
        } else {
            // Each list is read by the list index of its own adapter position.
            int oldListPosition = convertAdapterPositionToListPosition(oldItemPosition);
            int newListPosition = convertAdapterPositionToListPosition(newItemPosition);

            return mOldCameras.get(oldListPosition).getIdentifier().equals(mNewCameras.get(newListPosition).getIdentifier());
        }
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        // Only the old position picks the row type, since DiffUtil calls this only for pairs that
        // areItemsTheSame accepted, and those pairs are the same kind of row.
        if (oldItemPosition == 0) {
            return mAreHeadersTheSame;
        } else if (oldItemPosition == getOldListSize() - 1) {
            return mAreFootersTheSame;
        } else if (mHeaderMap.containsKey(oldItemPosition - 1)) {
            return true;

        } else {
            int listPosition = convertAdapterPositionToListPosition(oldItemPosition);

            SharedInstallingCamera oldCamera = mOldCameras.get(listPosition);
            SharedInstallingCamera newCamera = mNewCameras.get(convertAdapterPositionToListPosition(newItemPosition));

            // All four checks must hold, and a null old status message makes the contents unequal.
            return oldCamera.isInstalledFinished() == newCamera.isInstalledFinished() &&
                    oldCamera.isInstallSuccess() == newCamera.isInstallSuccess() &&
                    oldCamera.getProgress() == newCamera.getProgress() &&
                    oldCamera.getStatusMessage() != null && oldCamera.getStatusMessage().equals(newCamera.getStatusMessage());
        }
    }

    /**
     * Drops the top header, then subtracts the section-header keys below the result; e.g. with
     * keys {0, 3}, adapter row 5 gives 4, minus two keys, so camera 2.
     */
    private int convertAdapterPositionToListPosition(int adapterPosition) {
        adapterPosition = adapterPosition - 1;

        return adapterPosition - mHeaderMap.subMap(0, adapterPosition).size();
    }
}
