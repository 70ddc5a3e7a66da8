/*
 * Runs when the Firebase registration token is refreshed. It stores the new token under "regId" in
 * the "SHARED_PREF" preferences and also through PreferencesUtility. It then broadcasts the token
 * in-process with action "REGISTRATION_COMPLETE" and extra "token".
 */
package inorganic.inorganicclassss.roomnm.serviceapi;

import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import inorganic.inorganicclassss.roomnm.Extra.PreferencesUtility;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = "MyFirebaseInstanceIDService";
    PreferencesUtility preferences;
    @Override
    public final void onTokenRefresh() {
        super.onTokenRefresh();
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        // Mode 0 is Context.MODE_PRIVATE, so only this app reads these preferences.
        SharedPreferences pref = getApplicationContext().getSharedPreferences("SHARED_PREF", 0);

        SharedPreferences.Editor editor = pref.edit();

        editor.putString("regId", refreshedToken);
        // commit writes synchronously, so the token is saved before the broadcast below goes out.
        editor.commit();


        FirebaseInstanceId.getInstance().getToken();
        preferences = new PreferencesUtility(this);
        preferences.setFirebaseToken(FirebaseInstanceId.getInstance().getToken());
        Intent registrationComplete = new Intent("REGISTRATION_COMPLETE");
        registrationComplete.putExtra("token",refreshedToken);

        // LocalBroadcastManager delivers only to receivers registered for this action inside the
        // app's own process.
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);

    }
}
