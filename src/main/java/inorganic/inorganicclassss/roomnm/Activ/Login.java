/*
 * Runs the login screen. It checks the mobile number and password, saves the device ID in
 * preferences, and posts an encrypted JSON body to the login endpoint through a Volley queue. Each
 * reply must hold a "data" object and a "headers" object. The header token goes to HeaderStore,
 * and status 1 stores the decrypted user record and opens NavigationDrawear. Every connection uses
 * the HurlStack made in onCreate. Its socket factory trusts only the bundled certificate, through
 * LoginTrustManager, and hostnames are checked by LoginHostnameVerifier. performLogin passes that
 * stack to the queue, so onCreate must have run before the first login.
 */
package inorganic.inorganicclassss.roomnm.Activ;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

import inorganic.inorganicclass.inorganicclassroom.R;
import inorganic.inorganicclassss.roomnm.Extra.ApiConstants;
import inorganic.inorganicclassss.roomnm.Extra.ConnectionHelper;
import inorganic.inorganicclassss.roomnm.Extra.HeaderStore;
import inorganic.inorganicclassss.roomnm.Extra.PostRequest;
import inorganic.inorganicclassss.roomnm.Extra.PreferencesUtility;
import inorganic.inorganicclassss.roomnm.Methods.DataCipher;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.json.JSONException;
import org.json.JSONObject;

public class Login extends AppCompatActivity {

    EditText mobileInput, passwordInput;
    TextView loginButton;
    TextView signUpButton, signUpNewButton;
    ProgressDialog progressDialog;
    PreferencesUtility preferencesUtility;
    /**
     * Both fields are overwritten by every reply that parses. message is what the toast shows for
     * statuses other than 1 and 9.
     */
    String status, message;
    /**
     * Holds the decrypted user record from the last status 1 reply.
     */
    JSONObject userData;
    /**
     * Made lazily by performLogin and reused by every later login, including resends.
     */
    RequestQueue requestQueue;
    ConnectionHelper networkChecker;
    /**
     * Stays null until onCreate assigns it, and performLogin hands it to the queue when it creates
     * the queue.
     */
    HurlStack hurlStack;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loginformdesign);
        preferencesUtility = new PreferencesUtility(this);
        networkChecker = new ConnectionHelper(Login.this);
        // Asks for phone-state permission at start, since a login click reads the device ID. The
        // click handler checks the permission again on its own and does not rely on this request
        // having finished.
        if (!networkChecker.hasPhoneStatePermission()) networkChecker.requestPhoneStatePermission();

        mobileInput = (EditText) findViewById(R.id.etEmail);
        passwordInput = (EditText) findViewById(R.id.etPassword);
        loginButton = (TextView) findViewById(R.id.btn_login);
        signUpButton = (TextView) findViewById(R.id.txtsignup);
        signUpNewButton = (TextView) findViewById(R.id.txtsignupnew);

        // signup
        signUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Both sign-up links open the same screen. finish() ends Login, so pressing back
                // on SignUp does not come back to this form.
                Intent signup = new Intent(Login.this, SignUp.class);
                startActivity(signup);
                finish();
            }
        });
        signUpNewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Intent signup = new Intent(Login.this, SignUp.class);
                startActivity(signup);
                finish();
            }
        });

        // Login Button Click
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Only the mobile number's length is checked (exactly 10 characters), with no
                // digit check and no trim.
                if (mobileInput.getText().toString().length() != 10) {
                    mobileInput.setError("Enter Valid Mobile No..!");
                    mobileInput.requestFocus();
                } else if (passwordInput.getText().toString().isEmpty()) {
                    passwordInput.setError("Enter Password");
                    passwordInput.requestFocus();
                } else {
                    // The network check runs before the permission check, so an offline user gets
                    // the connection toast even without phone-state permission.
                    if (ConnectionHelper.isOnlineNetwork(Login.this)) {
                        if (ActivityCompat.checkSelfPermission(Login.this,
                                Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                            // Without the permission the click ends here with no request and no
                            // message.
                            return;
                        }
                        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                        // The device ID is stored first because performLogin reads the IMEI back
                        // from preferences, not from TelephonyManager. A successful login later
                        // replaces it with the imei in the reply.
                        preferencesUtility.setImei(telephonyManager.getDeviceId());
                        performLogin();
                    } else {
                        Toast.makeText(Login.this, "Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // Every connection from this stack is cast to HttpsURLConnection, so the request URL must
        // be https or createConnection throws ClassCastException. If building the socket factory
        // or verifier fails, it is rethrown as an IOException, so the login goes to the error
        // listener.
        hurlStack = new HurlStack() {
            @Override
            public HttpURLConnection createConnection(URL url) throws IOException {
                HttpsURLConnection httpsURLConnection = (HttpsURLConnection) super.createConnection(url);
                try {
                    // Runs for each new connection, so the certificate resource is read and a new
                    // SSLContext is built every time.
                    httpsURLConnection.setSSLSocketFactory(buildSslSocketFactory());
                    httpsURLConnection.setHostnameVerifier(new LoginHostnameVerifier(Login.this));
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new IOException(e);
                }
                return httpsURLConnection;
            }
        };
    }

    // send login data
    public void performLogin() {
        // A new dialog is made on every call, including each status 9 resend below; the request
        // queue is made once.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setIndeterminate(true);
        progressDialog.show();

        // A queue made here keeps hurlStack, so every request from this screen goes through the
        // pinned HTTPS connection.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(Login.this, hurlStack);

        Map<String, String> params = new HashMap<>();
        JSONObject output = new JSONObject();
        try {
            // Trimming happens only here, after the length check. A 10-character entry with a
            // leading space passes the check and is sent as 9 characters.
            output.put(ApiConstants.KEY_MOBILE, mobileInput.getText().toString().trim());
            output.put(ApiConstants.KEY_PASSWORD, passwordInput.getText().toString().trim());
            output.put(ApiConstants.KEY_IMEI, preferencesUtility.getImei());
            output.put(ApiConstants.KEY_DEVICE_TOKEN, preferencesUtility.getFirebaseToken());
            output.put(ApiConstants.KEY_DEVICE_MODEL, preferencesUtility.getDeviceModel());
            output.put(ApiConstants.KEY_APP_VERSION, preferencesUtility.getAppVersion());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The whole JSON object is turned into text, encrypted, and sent as the single form field
        // "data".
        params.put("data", DataCipher.encrypt(String.valueOf(output)));

        PostRequest postRequest = new PostRequest(ApiConstants.BASE_URL + ApiConstants.API_PATH + ApiConstants.LOGIN_ENDPOINT,
                params,
                new Response.Listener() {
                    @Override
                    public void onResponse(final Object response) {
                        JSONObject jsonObject = (JSONObject) response;
                        try {
                            JSONObject result = jsonObject.getJSONObject("data");
                            JSONObject headerResult = jsonObject.getJSONObject("headers");
                            // The token is stored before status is read, so every reply that has
                            // both objects replaces it, failed logins included.
                            HeaderStore.setToken(headerResult.getString("rendom"));
                            status = result.getString("status");
                            message = result.getString("message");
                            // status is compared as text: "1" is success, "9" sends the request
                            // again, and any other value shows the server's message.
                            if (status.equals("1")) {
                                preferencesUtility.setLoggedIn(true);
                                // user_data comes as an encrypted string. It is decrypted, parsed
                                // as JSON, and copied field by field into preferences by
                                // storeUser.
                                String userDetails = DataCipher.decrypt(String.valueOf(result.get("user_data")));
                                userData = new JSONObject(userDetails);
                                storeUser(preferencesUtility, userData);

                                progressDialog.dismiss();
                                Toast.makeText(getApplicationContext(), "Login SuccessFull", Toast.LENGTH_SHORT).show();
                                Intent mainIntent = new Intent(Login.this, NavigationDrawear.class);
                                startActivity(mainIntent);
                                // Ending Login means back from the main screen leaves the app
                                // instead of showing the form again.
                                finish();
                            } else if (status.equals("9")) {
                                progressDialog.dismiss();
                                // performLogin reads the form and preferences again and encrypts a
                                // fresh body, so the resend carries the current input.
                                performLogin();
                            } else {
                                progressDialog.dismiss();
                                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            progressDialog.dismiss();
                            Toast.makeText(getApplicationContext(), "Please Try again", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        } catch (Exception e) {
                            progressDialog.dismiss();
                            Toast.makeText(getApplicationContext(), "Please Try again", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(final VolleyError error) {
                        // Handles timeouts, network failures, and the IOException that
                        // createConnection throws when the socket factory cannot be built.
                        progressDialog.dismiss();
                        Toast.makeText(getApplicationContext(), "Please Try again", Toast.LENGTH_SHORT).show();
                    }
                });
        // Sets a 20000 ms timeout, 0 retries and a backoff multiplier of 1.0. A login with no
        // answer after 20 seconds goes once to the error listener and is not sent again.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 1.0f));
        requestQueue.add(postRequest);
    }

    /**
     * Builds a socket factory whose only trust anchor is the certificate in R.raw.my_cert. The
     * certificate goes into an empty in-memory key store as entry "ca". A trust manager factory of
     * the platform default algorithm is built from that store, and its trust manager is wrapped in
     * LoginTrustManager. A server chain is accepted only if it validates to that certificate.
     */
    private SSLSocketFactory buildSslSocketFactory() throws CertificateException,
            KeyStoreException, IOException, NoSuchAlgorithmException, KeyManagementException {
        CertificateFactory certificateFactory = null;
        try {
            certificateFactory = CertificateFactory.getInstance("X.509", "BC");
        } catch (NoSuchProviderException e) {
            e.printStackTrace();
        }

        InputStream caInput = getResources().openRawResource(R.raw.my_cert);
        Certificate certificate = certificateFactory.generateCertificate(caInput);

        caInput.close();
        KeyStore keyStore = KeyStore.getInstance("BKS");
        // load(null, null) sets up an empty store. Without it, setCertificateEntry throws
        // KeyStoreException.
        keyStore.load(null, null);
        keyStore.setCertificateEntry("ca", certificate);
        String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(tmfAlgorithm);
        trustManagerFactory.init(keyStore);
        // The cast relies on the first trust manager being an X509TrustManager, which is what the
        // default factory returns for a certificate store.
        X509TrustManager defaultTrustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
        TrustManager[] trustManagers = new TrustManager[]{new LoginTrustManager(Login.this, defaultTrustManager)};

        SSLContext sslContext = SSLContext.getInstance("TLS");
        // Null key managers mean no client certificate is offered, and a null SecureRandom means
        // the default source is used.
        sslContext.init(null, trustManagers, null);
        return sslContext.getSocketFactory();
    }

    /** Stores the user_data of a login or sign-up reply as the user's own fields. */
    static void storeUser(PreferencesUtility preferencesUtility, JSONObject userData) throws JSONException {
        // Each getString throws JSONException for a missing key, and the setters before it have
        // already written their values. Android's getString turns non-string values into text, so
        // a numeric balance of 150 is stored as "150".
        preferencesUtility.setUserId(userData.getString("user_id"));
        preferencesUtility.setUsername(userData.getString("username"));
        preferencesUtility.setPassword(userData.getString("password"));
        preferencesUtility.setReferral(userData.getString("referral"));
        preferencesUtility.setRefferalKey(userData.getString("refferal_key"));
        preferencesUtility.setMobile(userData.getString("mobile"));
        // Replaces the device ID saved before the request with the imei value from the reply.
        preferencesUtility.setImei(userData.getString("imei"));
        preferencesUtility.setFirebaseToken(userData.getString("token"));
        preferencesUtility.setStatus(userData.getString("status"));
        preferencesUtility.setBalance(userData.getString("balance"));
        preferencesUtility.setUniqueId(userData.getString("unique_id"));
    }
}
