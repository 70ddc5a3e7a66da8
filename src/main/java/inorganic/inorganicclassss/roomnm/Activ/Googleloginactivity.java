/*
 * Runs Google sign-in, then registers the signed-in account with the backend over a TLS connection
 * that trusts only a bundled certificate. onCreate stores device identifiers, builds the
 * GoogleApiClient and tries a silent sign-in, with the button flow as the fallback. Both paths end
 * in handleSignInResult, which copies the account into preferences and may call sendUserData.
 * sendUserData reads those preference values back, encrypts them as one JSON field and posts them
 * through the pinned HurlStack. It then stores the decrypted user data from the reply and moves on
 * to SignUp.
 */
package inorganic.inorganicclassss.roomnm.Activ;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;

import inorganic.inorganicclass.inorganicclassroom.R;
import inorganic.inorganicclassss.roomnm.Extra.ApiConstants;
import inorganic.inorganicclassss.roomnm.Extra.ConnectionHelper;
import inorganic.inorganicclassss.roomnm.Extra.HeaderStore;
import inorganic.inorganicclassss.roomnm.Extra.PermissionChecker;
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
import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.json.JSONException;
import org.json.JSONObject;

public class Googleloginactivity extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener {

    /**
     * Request code that SignInClickListener passes to startActivityForResult and onActivityResult
     * matches; results with any other code are ignored there.
     */
    static final int RC_SIGN_IN = 7;
    PreferencesUtility session;
    private SignInButton btnSignIn;
    /**
     * Both are filled from each server reply in sendUserData, and status picks the branch taken.
     */
    String status,message;
    ProgressDialog waitDialog;
    static final String TAG = Googleloginactivity.class.getSimpleName();
    /**
     * Created on the first sendUserData call and reused after that, so resends share one queue and
     * its HurlStack.
     */
    RequestQueue requestQueue;
    GoogleApiClient mGoogleApiClient;
    private TextView txtName, txtEmail;

    private LinearLayout llProfileLayout;

    private ImageView imgProfilePic;

    ConnectionHelper appHelper;
    private ProgressDialog mProgressDialog;

    /**
     * Built at the end of onCreate; every request on requestQueue opens its connections through
     * it.
     */
    HurlStack hurlStack;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_googlelogin);

        session = new PreferencesUtility(Googleloginactivity.this);

        TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);



        appHelper = new ConnectionHelper(this);
        // Whenever the permission is not granted at the check below, onCreate returns early and
        // none of the identifier, view or sign-in setup after it runs.
        if (!appHelper.hasPhoneStatePermission()) appHelper.requestPhoneStatePermission();

        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {

            return;
        }

        String android_id = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);

       // The Android ID and a fresh random UUID are stored on every pass through onCreate, so the
       // stored UUID changes each time this screen is created.
       session.setDeviceId(android_id);
       session.setIduu(UUID.randomUUID().toString());
       session.setImei(tm.getDeviceId());

        btnSignIn =  findViewById(R.id.btn_sign_in);

        llProfileLayout =  findViewById(R.id.llProfile);
        imgProfilePic =  findViewById(R.id.imgProfilePic);
        txtName =  findViewById(R.id.txtName);
        txtEmail =  findViewById(R.id.txtEmail);
        // Default sign-in plus the email scope, so the account that handleSignInResult reads
        // carries an email address.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        // enableAutoManage ties connecting and disconnecting to this activity's lifecycle and
        // sends unresolved connection errors to onConnectionFailed.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();

        // A cached credential gives a result at once; otherwise it arrives later through
        // SignInResultCallback. Either way handleSignInResult runs, so data can be sent without
        // any tap.
        OptionalPendingResult<GoogleSignInResult> opr = Auth.GoogleSignInApi.silentSignIn(mGoogleApiClient);
        if (opr.isDone()) {
            GoogleSignInResult result = opr.get();
            handleSignInResult(result);
        } else {

            opr.setResultCallback(
                    new SignInResultCallback(this));
        }

        btnSignIn.setOnClickListener(new SignInClickListener(this));

        // The cast means every URL must be HTTPS. Any failure while setting up the pinned factory
        // or verifier is wrapped in IOException, so Volley reports it through the request's error
        // listener.
        hurlStack = new HurlStack() {
            @Override
            public HttpURLConnection createConnection(URL url) throws IOException {

                // Obtain the Volley HttpURLConnection first...
                HttpsURLConnection connection = (HttpsURLConnection)super.createConnection(url);

                try {
                    // Create a socket using my custom KeyStore
                    connection.setSSLSocketFactory(createPinnedSocketFactory());

                    // Set your preferred hostname verifier
                    connection.setHostnameVerifier(new SelfSignedHostnameVerifier(Googleloginactivity.this));
                } catch(Exception e) {
                    e.printStackTrace();
                    throw new IOException(e);
                }
                return connection;
            }
        };



    }

    /**
     * Shows a dialog the user cannot cancel, posts the stored profile and device fields, and acts
     * on the reply. Email and Google id are read from session.prefs by raw key names, so they
     * depend on the keys that setEmail and setGoogleId write.
     */
    public void sendUserData() {



        waitDialog = new ProgressDialog(this);
        waitDialog.setMessage("Please wait...");
        waitDialog.setIndeterminate(true);
        waitDialog.setCancelable(false);
        waitDialog.show();

        if (requestQueue == null) requestQueue = Volley.newRequestQueue(Googleloginactivity.this,hurlStack);
        Map<String, String> params = new HashMap<String, String>();

        JSONObject object = new JSONObject();

        // A JSONException here is only logged, so the request still goes out with whatever fields
        // were added before it.
        try {
            object.put(ApiConstants.KEY_NAME,session.getUsername());
            object.put(ApiConstants.KEY_EMAIL,session.prefs.getString("e-mail",""));
            object.put(ApiConstants.KEY_GOOGLE_ID,session.prefs.getString("setgoogleid",""));
            object.put(ApiConstants.KEY_IMEI,session.getImei());
            object.put(ApiConstants.KEY_PHOTO,session.getUserImg());
            object.put(ApiConstants.KEY_DEVICE_ID,session.getDeviceId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The whole JSON object travels as one encrypted string under the form key data.
        params.put("data", DataCipher.encrypt(String.valueOf(object)));

        PostRequest postRequest = new PostRequest(ApiConstants.BASE_URL + ApiConstants.GOOGLE_LOGIN, params, new Response.Listener() {
            @Override
            public void onResponse(Object ob) {
                JSONObject response = (JSONObject) ob;
                try {

                    waitDialog.dismiss();
                    JSONObject dataobj = response.getJSONObject("data");
                    JSONObject headers = response.getJSONObject("headers");
                    // The rendom header goes to HeaderStore before status is read, so it is kept
                    // even when the login is refused.
                    String rendom = headers.getString("rendom");

                    HeaderStore.setToken(rendom);
                    status  = dataobj.getString("status");
                    message = dataobj.getString("message");
                    // On status 1, loggedIn is set first. The user_data field is then decrypted,
                    // parsed and copied into preferences, and the activity finishes after starting
                    // SignUp. A missing field lands in the inner catch, which keeps the setters
                    // already applied and stays on this screen.
                    if(status.equals("1")){
                        waitDialog.dismiss();
                        session.setLoggedIn(Boolean.TRUE);

                        JSONObject userdatajson = new JSONObject(DataCipher.decrypt(String.valueOf(dataobj.get("user_data"))));

                        try {
                            session.setUserId(userdatajson.getString("user_id"));
                            session.setUsername(userdatajson.getString("username"));
                            session.setReferral(userdatajson.getString("referral"));
                            session.setRefferalKey(userdatajson.getString("refferal_key"));
                            session.setMobile(userdatajson.getString("mobile"));
                            session.setImei(userdatajson.getString("imei"));
                            session.setFirebaseToken(userdatajson.getString("token"));
                            session.setStatus(userdatajson.getString("status"));
                            session.setBalance(userdatajson.getString("balance"));
                            session.setUniqueId(userdatajson.getString("unique_id"));
                            Intent intent = new Intent(Googleloginactivity.this,SignUp.class);
                            startActivity(intent);
                            finish();
                            waitDialog.dismiss();
                        } catch (Exception e) {
                            waitDialog.dismiss();
                        }

                    }else if (status.equals("9")){
                        // Status 9 resends the same stored data with a new dialog; no counter
                        // limits how often this repeats.
                        waitDialog.dismiss();
                        sendUserData();

                    }

                    else{
                        // Any other status shows the server's message and opens SignUp. Unlike the
                        // success path, it leaves this activity on the back stack.
                        waitDialog.dismiss();
                        Toast.makeText(getApplicationContext(),message,Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(Googleloginactivity.this,SignUp.class);
                        startActivity(intent);
                    }

                } catch (JSONException e) {
                    // Malformed replies, including ones without a data or headers object, end here
                    // with a retry toast.
                    waitDialog.dismiss();
                    Toast.makeText(getApplicationContext(),"Please Try again",Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                waitDialog.dismiss();
                Toast.makeText(getApplicationContext(),"Please Try again",Toast.LENGTH_SHORT).show();

            }
        });
        // 20 second timeout and zero retries, so Volley never resends the post itself; only a
        // status 9 reply triggers another send.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 1.0f));
        requestQueue.add(postRequest);
    }

    //ON ACTIVITY RESULT
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the sign-in request code is handled, and the result is read from the intent the
        // Google sign-in screen returned.
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
        }
    }

    //HANDLE RESULT
    void  handleSignInResult(GoogleSignInResult result) {
        // Reached from the silent sign-in in onCreate, from SignInResultCallback and from
        // onActivityResult. A failed result changes nothing.
        Log.d(TAG, "handleSignInResult:" + result.isSuccess());
        if (result.isSuccess()) {
            // Signed in successfully, store the account details.
            GoogleSignInAccount acct = result.getSignInAccount();
            try {
                // getPhotoUrl can be null for accounts without a photo; the empty catch then
                // leaves the previously stored image in place.
                session.setUserImg(acct.getPhotoUrl().toString());
            } catch (Exception e){

            }
            session.setUsername(acct.getDisplayName());
            session.setEmail(acct.getEmail());
            session.setGoogleId(acct.getId());

            // Upload happens only when PermissionChecker returns true; otherwise the account stays
            // stored locally until the next sign-in result.
            if(PermissionChecker.showDialogIfUnavailable(this))
                sendUserData();
        }
    }

    @Override
    public  void onConnectionFailed(ConnectionResult connectionResult) {

        // Connection failures are logged and otherwise leave the screen as it is.
        Log.d(TAG, "onConnectionFailed:" + connectionResult);


    }

    /**
     * Builds a TLS socket factory whose trust comes only from the certificate in raw resource
     * my_cert. The certificate is parsed through the BC provider and placed in a BKS key store.
     * The store is turned into a trust manager, which PinnedTrustManager then wraps.
     */
    private SSLSocketFactory createPinnedSocketFactory() throws CertificateException, KeyStoreException, IOException, NoSuchAlgorithmException, KeyManagementException {

        CertificateFactory cf = null;
        try {
            cf = CertificateFactory.getInstance("X.509", "BC");
        } catch (NoSuchProviderException e) {
            e.printStackTrace();
        }

        InputStream in = getResources().openRawResource(R.raw.my_cert);

        Certificate ca = cf.generateCertificate(in);
        in.close();
        // Create a KeyStore containing our trusted CAs
        KeyStore keyStore = KeyStore.getInstance("BKS");

        // Loading with a null stream and password gives an empty store, so the bundled certificate
        // becomes its only entry.
        keyStore.load(null, null);

        keyStore.setCertificateEntry("ca", ca);

        // Create a TrustManager that trusts the CAs in our KeyStore
        String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
        tmf.init(keyStore);
        // Wrap it in your own class.
        final X509TrustManager origTrustmanager = (X509TrustManager) tmf.getTrustManagers()[0];
        TrustManager[] wrappedTrustManagers = new TrustManager[]{
                new PinnedTrustManager(this,origTrustmanager)
        };


        // Create an SSLSocketFactory that uses our TrustManager
        SSLContext sslContext = SSLContext.getInstance("TLS");

        // With no key managers, no client certificate is offered; the null random source lets the
        // platform pick its default.
        sslContext.init(null, wrappedTrustManagers, null);

        return sslContext.getSocketFactory();

    }

}
