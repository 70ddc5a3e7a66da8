/*
 * Checks the form in the sign-up button's listener and reads the IMEI only when phone-state
 * permission is already granted. performSignUp then builds the body from the fields and stored
 * device values and posts it through SecureCall. On success the decrypted user_data is saved
 * through Login.storeUser with the logged-in flag set, and the drawer replaces this screen. The
 * Google button leaves for Googleloginactivity and finishes this screen.
 */
package inorganic.inorganicclassss.roomnm.Activ;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import inorganic.inorganicclass.inorganicclassroom.R;
import inorganic.inorganicclassss.roomnm.Extra.ApiConstants;
import inorganic.inorganicclassss.roomnm.Extra.ConnectionHelper;
import inorganic.inorganicclassss.roomnm.Extra.PreferencesUtility;
import inorganic.inorganicclassss.roomnm.Methods.DataCipher;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sign-up screen: name, mobile, password and an optional referral code, sent with the device's
 * imei, device id and push token. The server answers like login, and the user is stored and taken
 * to the drawer. Google sign-in is offered too; a name it stored fills the form.
 */
public class SignUp extends AppCompatActivity {

    EditText nameInput, mobileInput, passwordInput, referralInput;
    PreferencesUtility preferencesUtility;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        preferencesUtility = new PreferencesUtility(this);
        nameInput = (EditText) findViewById(R.id.et_name);
        mobileInput = (EditText) findViewById(R.id.et_mobile);
        passwordInput = (EditText) findViewById(R.id.et_password);
        referralInput = (EditText) findViewById(R.id.et_referral);
        // A non-empty setgoogleid preference counts as a finished Google sign-in. Only then is the
        // stored username copied into the name field.
        if (!preferencesUtility.prefs.getString("setgoogleid", "").isEmpty()) {
            nameInput.setText(preferencesUtility.getUsername());
        }
        findViewById(R.id.btn_google).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SignUp.this, Googleloginactivity.class));
                // Finishing here means pressing back on the Google screen does not return to this
                // form.
                finish();
            }
        });
        findViewById(R.id.btn_signup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order. The first failing field gets the error and focus, and
                // the later checks are skipped.
                if (nameInput.getText().toString().trim().isEmpty()) {
                    nameInput.setError("Enter Name");
                    nameInput.requestFocus();
                } else if (mobileInput.getText().toString().length() != 10) {
                    mobileInput.setError("Enter Valid Mobile No..!");
                    mobileInput.requestFocus();
                } else if (passwordInput.getText().toString().trim().isEmpty()) {
                    passwordInput.setError("Enter Password");
                    passwordInput.requestFocus();
                } else if (!ConnectionHelper.isOnlineNetwork(SignUp.this)) {
                    Toast.makeText(SignUp.this, "Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
                } else if (ActivityCompat.checkSelfPermission(SignUp.this,
                        Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                    // The IMEI is saved to preferences first because performSignUp reads it back
                    // from there.
                    preferencesUtility.setImei(telephonyManager.getDeviceId());
                    performSignUp();
                }
            }
        });
    }

    void performSignUp() {
        JSONObject body = new JSONObject();
        try {
            body.put(ApiConstants.KEY_NAME, nameInput.getText().toString().trim());
            // The mobile is sent as typed, untrimmed, matching the 10-character check above; the
            // name, password and referral are trimmed.
            body.put(ApiConstants.KEY_MOBILE, mobileInput.getText().toString());
            body.put(ApiConstants.KEY_PASSWORD, passwordInput.getText().toString().trim());
            // An empty referral code is sent as an empty string, not left out.
            body.put(ApiConstants.KEY_REFERRAL, referralInput.getText().toString().trim());
            body.put(ApiConstants.KEY_IMEI, preferencesUtility.getImei());
            // The device id is read from system settings on each sign-up, not from preferences.
            body.put(ApiConstants.KEY_DEVICE_ID, Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
            body.put(ApiConstants.KEY_DEVICE_TOKEN, preferencesUtility.getFirebaseToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new SecureCall(this, ApiConstants.SIGNUP_ENDPOINT, body) {
            @Override
            void onSuccess(JSONObject data) throws JSONException {
                // The user record is a separate encrypted string inside data. It is decrypted to
                // JSON before it is stored.
                JSONObject userData = new JSONObject(DataCipher.decrypt(data.getString("user_data")));
                // The logged-in flag is set before the user fields are stored and before the
                // drawer starts.
                preferencesUtility.setLoggedIn(true);
                Login.storeUser(preferencesUtility, userData);
                Toast.makeText(SignUp.this, "Sign Up SuccessFull", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(SignUp.this, NavigationDrawear.class));
                finish();
            }
        }.send();
    }
}
