package com.lorvirio.alarmmobile.android.feature.csintegration.webservice;

import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;

import java.util.ArrayList;

/**
 * The customer's verbal passcode and the rules for a new one, one sentence each.
 */
public class GetCSVerbalPasscodeResponse extends BaseResponse {
    private String mPasscode = "";
    private ArrayList<String> mInstructions = new ArrayList<>();

    /**
     * @return the passcode; empty, never null, when none is set
     */
    public String getPasscode() {
        return mPasscode;
    }

    public void setPasscode(String passcode) {
        mPasscode = passcode != null ? passcode : "";
    }

    /**
     * @return the rules, in the order the screen numbers them; never null
     */
    public ArrayList<String> getInstructions() {
        return mInstructions;
    }

    public void setInstructions(ArrayList<String> instructions) {
        mInstructions = instructions != null ? instructions : new ArrayList<String>();
    }
}
