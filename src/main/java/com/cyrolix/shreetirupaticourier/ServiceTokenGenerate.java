/*
 * Handles Firebase token-refresh callbacks by reading the current instance-id token and writing it
 * to the debug log under the TokenGenerateService tag.
 */
package com.cyrolix.shreetirupaticourier;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessagingService;

public class ServiceTokenGenerate extends FirebaseMessagingService {

    private static final String TAG = "TokenGenerateService";

    @Override
    public void onNewToken(String token) {
        // Logs the token fetched from FirebaseInstanceId rather than the parameter token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d(TAG, "Refreshed token: " + refreshedToken);
    }


    private void sendRegistrationToServer(String s) {

    }
}
