package com.lorvirio.alarmmobile.android.feature.locks.webservice.response;

import com.lorvirio.alarmmobile.android.webservice.response.BaseCommandResponse;

import java.util.List;

/**
 * Class LockUnlockLocksResponse.
 */
public class LockUnlockLocksResponse extends BaseCommandResponse {
	/**
	 * Null when the response had no "em"; a non-empty value makes the listener run base error
	 * handling.
	 */
	private String errorMessage;
	/**
	 * Null until the parser finds a non-empty "vlid".
	 */
	private List<Integer> validatedLockIds;
	
	/**
	 * Sets the error message.
	 *
	 * @param errorMessage the new error message
	 */
	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
	
	/**
	 * Gets the error message.
	 *
	 * @return the error message
	 */
	public String getErrorMessage() {
		return errorMessage;
	}

	/**
	 * Sets the validated ids.
	 *
	 * @param validatedLockIds the new validated lock ids
	 */
	public void setValidatedLockIds(List<Integer> validatedLockIds) {
		this.validatedLockIds = validatedLockIds;
	}
}
