/*
 * STAND-IN for the answer/reject services of com.everysoft.autoanswer. The "Reject" extra true
 * ends the ringing call, false answers it, through the platform telecom service.
 */
package com.everysoft.autoanswer;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.telecom.TelecomManager;

public class AutoAnswerIntentService extends IntentService {

    public AutoAnswerIntentService() {
        super("AutoAnswerIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        TelecomManager telecom = (TelecomManager) getSystemService(Context.TELECOM_SERVICE);
        if (intent.getBooleanExtra("Reject", false)) {
            telecom.endCall();
        } else {
            telecom.acceptRingingCall();
        }
    }
}
