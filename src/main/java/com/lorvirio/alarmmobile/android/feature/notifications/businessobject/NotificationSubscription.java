/*
 * Holds one notification subscription's settings, moves them between Android components through
 * Parcel, compares them by value and renders them as one XML element for a command. writeToParcel
 * and the Parcel constructor must write and read the same eight fields in the same order, since a
 * Parcel carries no field names. equals and hashCode cover those same eight fields, so two objects
 * that compare equal always hash alike. Parceling and getCommandXml both call toInt on the state,
 * so the state must be set before either is used.
 */
package com.lorvirio.alarmmobile.android.feature.notifications.businessobject;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import com.lorvirio.alarmmobile.android.util.StringUtils;

public class NotificationSubscription implements Parcelable {

	private String mName;
	private String mDescription;
	private int mNotificationType;
	private long mNotificationId;
	private String mEditUrl;
	private NotificationStateEnum mNotificationState;
	private boolean mIsSubscribed;
	private int mNumRecipients;

	public NotificationSubscription() {
		// default constructor
	}

	public String getName() {
		return mName;
	}

	public void setName(String mName) {
		this.mName = mName;
	}

	public String getDescription() {
		return mDescription;
	}

	public void setDescription(String mDescription) {
		this.mDescription = mDescription;
	}

	public int getNotificationType() {
		return mNotificationType;
	}

	public void setNotificationType(int mNotificationType) {
		this.mNotificationType = mNotificationType;
	}

	public void setNotificationId(long mNotificationId) {
		this.mNotificationId = mNotificationId;
	}

	public String getEditUrl() {
		return mEditUrl;
	}

	public void setEditUrl(String mEditUrl) {
		this.mEditUrl = mEditUrl;
	}

	public NotificationStateEnum getNotificationState() {
		return mNotificationState;
	}

	public void setNotificationState(NotificationStateEnum mNotificationState) {
		this.mNotificationState = mNotificationState;
	}

	public boolean isSubscribed() {
		return mIsSubscribed;
	}

	public void setSubscribed(boolean mIsSubscribed) {
		this.mIsSubscribed = mIsSubscribed;
	}

	public int getNumRecipients() {
		return mNumRecipients;
	}

	public void setNumRecipients(int mNumRecipients) {
		this.mNumRecipients = mNumRecipients;
	}

	@Override
	public int describeContents() {
		// Zero tells Android the flattened form holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mName);
		dest.writeString(mDescription);
		dest.writeInt(mNotificationType);
		dest.writeLong(mNotificationId);
		dest.writeString(mEditUrl);
		// The enum travels as its int code and is rebuilt with NotificationStateEnum.fromInt on
		// read, so both mappings must agree.
		dest.writeInt(mNotificationState.toInt());
		// The boolean is written as a byte, 1 for true and 0 for false, and the reader treats only
		// 1 as true.
		dest.writeByte((byte) (mIsSubscribed ? 1 : 0));
		dest.writeInt(mNumRecipients);
	}

	/**
	 * Android looks up this static CREATOR field by name to rebuild single instances and arrays
	 * when unparceling.
	 */
	public static final Creator<NotificationSubscription> CREATOR = new Creator<NotificationSubscription>() {
		public NotificationSubscription createFromParcel(Parcel in) {
			return new NotificationSubscription(in);
		}

		public NotificationSubscription[] newArray(int size) {
			return new NotificationSubscription[size];
		}
	};

	public NotificationSubscription(Parcel in) {
		mName = in.readString();
		mDescription = in.readString();
		mNotificationType = in.readInt();
		mNotificationId = in.readLong();
		mEditUrl = in.readString();
		mNotificationState = NotificationStateEnum.fromInt(in.readInt());
		mIsSubscribed = in.readByte() == 1;
		mNumRecipients = in.readInt();
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;
		NotificationSubscription that = (NotificationSubscription) o;

		if (mNotificationType != that.mNotificationType)
			return false;
		if (mNotificationId != that.mNotificationId)
			return false;
		if (mIsSubscribed != that.mIsSubscribed)
			return false;
		if (mNumRecipients != that.mNumRecipients)
			return false;
		if (mName != null ? !mName.equals(that.mName) : that.mName != null)
			return false;
		if (mDescription != null ? !mDescription.equals(that.mDescription) : that.mDescription != null)
			return false;
		if (mEditUrl != null ? !mEditUrl.equals(that.mEditUrl) : that.mEditUrl != null)
			return false;
		// Enum constants are singletons, so identity comparison is enough, and two null states
		// compare equal.
		return mNotificationState == that.mNotificationState;

	}

	@Override
	public int hashCode() {
		int result = mName != null ? mName.hashCode() : 0;
		result = 31 * result + (mDescription != null ? mDescription.hashCode() : 0);
		result = 31 * result + mNotificationType;
		// Folds the 64-bit id into 32 bits by XORing its high half into its low half; for example
		// an id of 1 gives 1, and an id of 4294967296 (2^32) also gives 1.
		result = 31 * result + (int) (mNotificationId ^ (mNotificationId >>> 32));
		result = 31 * result + (mEditUrl != null ? mEditUrl.hashCode() : 0);
		result = 31 * result + (mNotificationState != null ? mNotificationState.hashCode() : 0);
		result = 31 * result + (mIsSubscribed ? 1 : 0);
		result = 31 * result + mNumRecipients;
		return result;
	}

	/**
	 * The lint suppression covers String.format being called without an explicit Locale.
	 */
	@SuppressLint("DefaultLocale")
	public String getCommandXml() {
		// Text fields pass through StringUtils.urlEncode before going into attributes, the state
		// is written as its int code, and %b prints the subscribed flag as true or false.
		return String.format("<nsi n=\"%s\" d=\"%s\" nt=\"%d\" ni=\"%d\" eu=\"%s\" nst=\"%d\" s=\"%b\" nr=\"%d\"/>", StringUtils.urlEncode(mName),
				StringUtils.urlEncode(mDescription), mNotificationType, mNotificationId, StringUtils.urlEncode(mEditUrl), mNotificationState.toInt(), mIsSubscribed, mNumRecipients);
	}

}
