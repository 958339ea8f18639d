/*
 * Holds one event history entry, with its date string, type id, source, description, device fields
 * and comment, all filled through setters. Setting the date string also parses it into a Date, so
 * the raw and parsed forms are written together. getBusinessHourEventTypeGlyph maps the type id to
 * a drawable resource id, optionally the card variant. equals and hashCode cover every field,
 * including the parsed date.
 */
package com.lorvirio.alarmmobile.android.webservice.response;

import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.util.StringUtils;

import java.util.Date;

public class EventHistoryItem {

    private String mEventDate;
    private int mEventTypeId;
    private String mEventSource;
    private String mEventDescription;

    private int mDeviceId;
    /**
     * Set to 0 explicitly, which is also what an int field would default to; it stays 0 until
     * setDeviceType runs.
     */
    private int mDeviceType = 0;
    private String mDeviceDescription;
    private String mEventComment;

    /**
     * Has no setter of its own; only setEventDate writes it, with whatever
     * StringUtils.parseGmtXmlDate returns for the raw string.
     */
    private Date mEventDateParsed;

    public String getEventDate() {
        return mEventDate;
    }

    public int getEventTypeId() {
        return mEventTypeId;
    }

    public String getEventSource() {
        return mEventSource;
    }

    public String getEventDescription() {
        return mEventDescription;
    }

    public int getDeviceId() {
        return mDeviceId;
    }

    public int getDeviceType() {
        return mDeviceType;
    }

    public String getDeviceDescription() {
        return mDeviceDescription;
    }

    public String getEventComment() {
        return mEventComment;
    }

    public Date getEventDateParsed() {
        return mEventDateParsed;
    }

    public void setEventDate(String mEventDate) {
        this.mEventDate = mEventDate;
        // Parsing on every set keeps the parsed date paired with the raw string, and equals
        // compares both fields.
        mEventDateParsed = StringUtils.parseGmtXmlDate(this.mEventDate);
    }

    public void setEventTypeId(int mEventTypeId) {
        this.mEventTypeId = mEventTypeId;
    }

    public void setEventSource(String mEventSource) {
        this.mEventSource = mEventSource;
    }

    public void setEventDescription(String mEventDescription) {
        this.mEventDescription = mEventDescription;
    }

    public void setDeviceId(int mDeviceId) {
        this.mDeviceId = mDeviceId;
    }

    public void setDeviceType(int mDeviceType) {
        this.mDeviceType = mDeviceType;
    }

    public void setDeviceDescription(String mDeviceDescription) {
        this.mDeviceDescription = mDeviceDescription;
    }

    public void setEventComment(String mEventComment) {
        this.mEventComment = mEventComment;
    }

    /**
     * The isCard flag picks a "_c" drawable only for the two warning groups; ids 124 and 127
     * return one drawable either way, and any id not listed falls back to icn_warning. For
     * example, id 122 with isCard true returns icn_enterprise_open_warning_c, and id 1 returns
     * icn_warning whatever isCard is.
     */
    public int getBusinessHourEventTypeGlyph(boolean isCard) {

        int glyphResource;
        // Maps business hour event type ids to their glyphs
        switch (mEventTypeId) {
            case 47:
            case 125:
            case 126:
            case 177:
                glyphResource = isCard ? R.drawable.icn_enterprise_closed_warning_c : R.drawable.icn_enterprise_closed_warning;
                break;
            case 48:
            case 122:
            case 123:
                glyphResource = isCard ? R.drawable.icn_enterprise_open_warning_c : R.drawable.icn_enterprise_open_warning;
                break;
            case 124:
                glyphResource = R.drawable.icn_enterprise_open;
                break;
            case 127:
                glyphResource = R.drawable.icn_enterprise_closed;
                break;
            default:
                glyphResource = R.drawable.icn_warning;
                break;
        }

        return glyphResource;
    }

    /**
     * Requires the exact same runtime class. The int fields are compared first, and then the
     * string and date fields with a null-safe check in which two nulls count as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        EventHistoryItem that = (EventHistoryItem) o;

        if (mEventTypeId != that.mEventTypeId) {
            return false;
        }
        if (mDeviceId != that.mDeviceId) {
            return false;
        }
        if (mDeviceType != that.mDeviceType) {
            return false;
        }
        if (mEventDate != null ? !mEventDate.equals(that.mEventDate) : that.mEventDate != null) {
            return false;
        }
        if (mEventSource != null ? !mEventSource.equals(that.mEventSource) : that.mEventSource != null) {
            return false;
        }
        if (mEventDescription != null ? !mEventDescription.equals(that.mEventDescription) : that.mEventDescription != null) {
            return false;
        }
        if (mDeviceDescription != null ? !mDeviceDescription.equals(that.mDeviceDescription) : that.mDeviceDescription != null) {
            return false;
        }
        if (mEventComment != null ? !mEventComment.equals(that.mEventComment) : that.mEventComment != null) {
            return false;
        }
        return mEventDateParsed != null ? mEventDateParsed.equals(that.mEventDateParsed) : that.mEventDateParsed == null;

    }

    /**
     * Multiplies by 31 and adds each field that equals compares, wrapping on int overflow; a null
     * field adds 0. Changing a field while the item sits in a hash-based collection moves it to a
     * different bucket.
     */
    @Override
    public int hashCode() {
        int result = mEventDate != null ? mEventDate.hashCode() : 0;
        result = 31 * result + mEventTypeId;
        result = 31 * result + (mEventSource != null ? mEventSource.hashCode() : 0);
        result = 31 * result + (mEventDescription != null ? mEventDescription.hashCode() : 0);
        result = 31 * result + mDeviceId;
        result = 31 * result + mDeviceType;
        result = 31 * result + (mDeviceDescription != null ? mDeviceDescription.hashCode() : 0);
        result = 31 * result + (mEventComment != null ? mEventComment.hashCode() : 0);
        result = 31 * result + (mEventDateParsed != null ? mEventDateParsed.hashCode() : 0);
        return result;
    }
}
