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

import com.android.volley.o;
import com.android.volley.p;
import com.android.volley.toolbox.j;
import com.google.android.gms.auth.api.a_2;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.b;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.b_2;
import com.google.android.gms.common.internal.s;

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

public class Googleloginactivity extends AppCompatActivity implements com.google.android.gms.common.api.GoogleApiClient.c {

    private static  final  int RC_SIGN_IN = 7;
    PreferencesUtility session;
    private SignInButton btnSignIn;
    String status,message;
    ProgressDialog waitDialog;
    static final String TAG = Googleloginactivity.class.getSimpleName();
    o requestQueue;
    GoogleApiClient mGoogleApiClient;
    private TextView txtName, txtEmail;

    private LinearLayout llProfileLayout;

    private ImageView imgProfilePic;

    ConnectionHelper appHelper;
    private ProgressDialog mProgressDialog;

    j hurlStack;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_googlelogin);

        session = new PreferencesUtility(Googleloginactivity.this);

        TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);



        appHelper = new ConnectionHelper(this);
        appHelper.init();

        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {

            return;
        }

        String android_id = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);

       session.setAndroidId(android_id);
       session.setUuid(UUID.randomUUID().toString());
       session.setImei(tm.getDeviceId());

        btnSignIn =  findViewById(R.id.btn_sign_in);

        llProfileLayout =  findViewById(R.id.llProfile);
        imgProfilePic =  findViewById(R.id.imgProfilePic);
        txtName =  findViewById(R.id.txtName);
        txtEmail =  findViewById(R.id.txtEmail);
        GoogleSignInOptions.a gsoBuilder = new GoogleSignInOptions.a(GoogleSignInOptions.f);
        gsoBuilder.a.add(GoogleSignInOptions.b);
        GoogleSignInOptions gso = gsoBuilder.b();
        GoogleApiClient.a builder = new GoogleApiClient.a(this);
        com.google.android.gms.common.api.internal.f api = new com.google.android.gms.common.api.internal.f(this);
        s.b(true, "clientId must be non-negative");
        builder.b_3 = 0;
        builder.c = this;
        builder.a = api;
        mGoogleApiClient = builder
                .a(a_2.e, gso)
                .a();

        com.google.android.gms.common.api.f<b> opr = a_2.h.b(mGoogleApiClient);
        if (opr.a()) {
            b result = opr.b();
            handleSignInResult(result);
        } else {

            opr.a(
                    new SignInResultCallback(this));
        }

        btnSignIn.setOnClickListener(new SignInClickListener(this));

        hurlStack = new j() {
            @Override
            public HttpURLConnection a(URL url) throws IOException {

                // Obtain the Volley HttpURLConnection first...
                HttpsURLConnection connection = (HttpsURLConnection)super.a(url);

                try {
                    // Create a socket using my custom KeyStore
                    connection.setSSLSocketFactory(createPinnedSocketFactory());

                    // Set your preferred hostname verifier
                    connection.setHostnameVerifier(new SelfSignedHostnameVerifier(Googleloginactivity.this));
                } catch(Exception e) {
                    e.printStackTrace();
                }
                return connection;
            }
        };



    }

    public void sendUserData() {



        waitDialog = new ProgressDialog(this);
        waitDialog.setMessage("Please wait...");
        waitDialog.setIndeterminate(true);
        waitDialog.setCancelable(false);
        waitDialog.show();

        requestQueue = com.android.volley.toolbox.n.a(Googleloginactivity.this,null);
        Map<String, String> params = new HashMap<String, String>();

        JSONObject object = new JSONObject();

        try {
            object.put(ApiConstants.KEY_NAME,session.getName());
            object.put(ApiConstants.KEY_EMAIL,session.preferences.getString("e-mail",""));
            object.put(ApiConstants.KEY_GOOGLE_ID,session.preferences.getString("setgoogleid",""));
            object.put(ApiConstants.KEY_IMEI,session.getImei());
            object.put(ApiConstants.KEY_PHOTO,session.getPhotoUrl());
            object.put(ApiConstants.KEY_DEVICE_ID,session.getDeviceId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        params.put("data", DataCipher.encrypt(String.valueOf(object)));

        PostRequest GsonRequest = new PostRequest(ApiConstants.BASE_URL + ApiConstants.GOOGLE_LOGIN, params, new p.b() {
            @Override
            public void a(Object ob) {
                JSONObject response = (JSONObject) ob;
                try {

                    waitDialog.dismiss();
                    JSONObject dataobj = response.getJSONObject("data");
                    JSONObject headars = response.getJSONObject("headers");
                    String rendom = headars.getString("rendom");

                    HeaderStore.store(rendom);
                    status  = dataobj.getString("status");
                    message = dataobj.getString("message");
                    if(status.equals("1")){
                        waitDialog.dismiss();
                        session.setLoggedIn(Boolean.TRUE);

                        JSONObject userdatajson = new JSONObject(DataCipher.decrypt(String.valueOf(dataobj.get("user_data"))));

                        try {
                            session.setUserId(userdatajson.getString("user_id"));
                            session.setUsername(userdatajson.getString("username"));
                            session.setReferral(userdatajson.getString("referral"));
                            session.setReferralKey(userdatajson.getString("refferal_key"));
                            session.setMobile(userdatajson.getString("mobile"));
                            session.setImei(userdatajson.getString("imei"));
                            session.setToken(userdatajson.getString("token"));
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
                        waitDialog.dismiss();
                        sendUserData();

                    }

                    else{
                        waitDialog.dismiss();
                        Toast.makeText(getApplicationContext(),message,Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(Googleloginactivity.this,SignUp.class);
                        startActivity(intent);
                    }

                } catch (JSONException e) {
                    waitDialog.dismiss();
                    Toast.makeText(getApplicationContext(),"Please Try again",Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        }, new p.a() {
            @Override
            public void a(com.android.volley.u error) {
                waitDialog.dismiss();
                Toast.makeText(getApplicationContext(),"Please Try again",Toast.LENGTH_SHORT).show();

            }
        });
        GsonRequest.j = new com.android.volley.e(20000, 0, 1.0f);
        requestQueue.a(GsonRequest);
    }

    //ON ACTIVITY RESULT
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == RC_SIGN_IN) {
            b result = a_2.h.a(data);
            handleSignInResult(result);
        }
    }

    //HANDLE RESULT
    void  handleSignInResult(b result) {
        Log.d(TAG, "handleSignInResult:" + result.a.b());
        if (result.a.b()) {
            // Signed in successfully, store the account details.
            GoogleSignInAccount acct = result.b;
            try {
                session.setPhotoUrl(acct.e.toString());
            } catch (Exception e){

            }
            session.setUsername(acct.d);
            session.setEmail(acct.c_3);
            session.setGoogleId(acct.b);

            if(PermissionChecker.isGranted(this))
                sendUserData();
        }
    }

    @Override
    public  void a(b_2 connectionResult) {

        Log.d(TAG, "onConnectionFailed:" + connectionResult);


    }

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

        sslContext.init(null, wrappedTrustManagers, null);

        return sslContext.getSocketFactory();

    }

}
