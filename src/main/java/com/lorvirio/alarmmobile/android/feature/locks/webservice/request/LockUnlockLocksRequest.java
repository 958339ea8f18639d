package com.lorvirio.alarmmobile.android.feature.locks.webservice.request;

import com.lorvirio.alarmmobile.android.feature.locks.webservice.parser.LockUnlockLocksResponseParser;
import com.lorvirio.alarmmobile.android.feature.locks.webservice.response.LockUnlockLocksResponse;
import com.lorvirio.alarmmobile.android.util.StringUtils;
import com.lorvirio.alarmmobile.android.webservice.request.BaseTokenRequest;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Locks, unlocks or unlatches locks. The outcome of the command arrives later through UberPoll,
 * which LockUnlockLocksRequestListener starts.
 */
public class LockUnlockLocksRequest extends BaseTokenRequest<LockUnlockLocksResponse> {

    /**
     * @param lockIds       the locks to command, sent as "12,13"
     * @param desiredState  2 locks, 3 unlocks
     * @param actionsAsUser true when the user asked for the command (the app always sends true)
     */
    public LockUnlockLocksRequest(int customerId, ArrayList<Integer> lockIds, int desiredState, boolean actionsAsUser) {
        super(customerId);

        setPostData("LockIds", StringUtils.buildIntegerList(lockIds));
        setPostData("DesiredState", Integer.toString(desiredState));
        setPostData("ActionsAsUser", Boolean.toString(actionsAsUser));
    }

    @Override
    protected String getAction() {
        return "LockUnlockLocks";
    }

    @Override
    protected LockUnlockLocksResponse doParseXml(XmlPullParser xpp) throws XmlPullParserException, IOException {
        return new LockUnlockLocksResponseParser().parse(xpp);
    }
}
