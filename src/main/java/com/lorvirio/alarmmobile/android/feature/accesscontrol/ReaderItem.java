/*
 * Holds one access-control reader's name and numeric status on top of the polled item it extends,
 * and exposes the same data through two interfaces so generic multi-state lists and device-action
 * code can read it without knowing it is a reader. Both interface ids come from the inherited
 * getId(), and both interface names come from the reader name.
 */
package com.lorvirio.alarmmobile.android.feature.accesscontrol;

import com.lorvirio.alarmmobile.android.util.MultiStateItem;
import com.lorvirio.alarmmobile.android.webservice.response.ICommonDeviceForAction;
import com.lorvirio.alarmmobile.android.webservice.response.UberPollItem;

public class ReaderItem extends UberPollItem implements MultiStateItem, ICommonDeviceForAction {

    private String mReaderName;
    private int mReaderStatus;

    public String getReaderName() {
        return mReaderName;
    }

    public void setReaderName(final String readerName) {
        this.mReaderName = readerName;
    }

    public int getReaderStatus() {
        return mReaderStatus;
    }

    public void setReaderStatus(final int readerStatus) {
        this.mReaderStatus = readerStatus;
    }

    /**
     * Equality compares only name and status; the inherited id is not consulted, so two readers
     * with equal name and status match even if their ids differ.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        final ReaderItem that = (ReaderItem) o;

        if (mReaderStatus != that.mReaderStatus)
            return false;
        return mReaderName != null ? mReaderName.equals(that.mReaderName) : that.mReaderName == null;
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields equals compares, keeping the two consistent; for a null name
        // and status 3 the result is 31 * 0 + 3 = 3.
        int result = mReaderName != null ? mReaderName.hashCode() : 0;
        result = 31 * result + mReaderStatus;
        return result;
    }

    @Override
    public int getItemId() {
        return getId();
    }

    @Override
    public int getItemStatus() {
        return getReaderStatus();
    }

    @Override
    public String getItemName() {
        return getReaderName();
    }

    @Override
    public int getCommonDeviceId() {
        return getId();
    }

    @Override
    public String getCommonDeviceName() {
        return getReaderName();
    }

}
