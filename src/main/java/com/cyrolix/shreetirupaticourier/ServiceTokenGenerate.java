package com.cyrolix.shreetirupaticourier;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessagingService;

public class ServiceTokenGenerate extends FirebaseMessagingService {

    private static final String TAG = "TokenGenerateService";

    @Override
    public void onNewToken(String s) {
        // Logs the token fetched from FirebaseInstanceId rather than the parameter s.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d(TAG, "Refreshed token: " + refreshedToken);
    }


    private void sendRegistrationToServer(String s) {

    }
}
