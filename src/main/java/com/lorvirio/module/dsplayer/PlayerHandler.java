/*
 * Forwards playlist parse results to the DSManager on the looper given at construction: code 1
 * passes the DSPlayList in obj along with arg1 and arg2, and code 2 reports a parse error. Release
 * clears both codes and detaches the manager.
 */
package com.lorvirio.module.dsplayer;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.lorvirio.module.dsplayer.model.DSPlayList;
import com.lorvirio.module.dsplayer.listeners.DSErrorListener;

/**
 * Handler delivering playlist parse results to the {@link DSManager}
 * on the given looper.
 */
class PlayerHandler extends Handler {

    private static final String TAG = "DS_" + PlayerHandler.class.getSimpleName();

    private DSManager manager;

    PlayerHandler(DSManager manager, Looper looper) {
        super(looper);
        this.manager = manager;
    }

    public void release() {
        //1: playlist parsed, 2: playlist parse error
        removeMessages(1);
        removeMessages(2);
        // Nulling the manager makes handleMessage drop messages posted after release, since
        // removeMessages only clears the ones already queued.
        manager = null;
    }

    @Override
    public void handleMessage(Message message) {

        //Don't continue if manager is released !!!
        if (manager == null) {
            Log.w(TAG, "handleMessage: Message with code " + message.what + " was dropped. Is handler released ?");
            return;
        }

        //Handle recognized messages
        switch (message.what) {
            case 1: {
                // obj is cast without a check, so whatever sends code 1 must put a DSPlayList
                // there.
                DSPlayList list = (DSPlayList) message.obj;
                manager.onPlayListParsed(list, message.arg1, message.arg2);
                break;
            }
            case 2: {
                manager.notifyError(DSErrorListener.ErrorCode.PLAYLIST_PARSE_ERROR, -1);
                break;
            }
        }
    }
}
