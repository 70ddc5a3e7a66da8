/*
 * Shows a full-screen splash layout, then sends the user to one of three places. A logged-in
 * session goes to NavigationDrawear. An online device goes to Login once a Firebase instance-ID
 * token is present. Otherwise a "No Internet Connection" dialog appears. On Android M and later
 * this routing waits for the READ_PHONE_STATE permission, and onRequestPermissionsResult repeats
 * the same three-way choice with longer delays. Each successful token fetch is written into
 * PreferencesUtility. createSslSocketFactory builds a TLS factory that trusts only the bundled raw
 * certificate, and the HurlStack made in onCreate applies it to each connection it opens.
 */
package inorganic.inorganicclassss.roomnm.Activ;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.toolbox.HurlStack;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import inorganic.inorganicclass.inorganicclassroom.R;
import inorganic.inorganicclassss.roomnm.Extra.ConnectionHelper;
import inorganic.inorganicclassss.roomnm.Extra.PreferencesUtility;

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
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SplashActivity extends AppCompatActivity {

    Context context;
    PreferencesUtility session;
    /**
     * Starts empty, so if no token fetch has succeeded, the isEmpty checks route to the "Internet
     * Problem" toast instead of Login. The first listener in onCreate may fill it before the
     * delayed fetch completes.
     */
    String pushToken = "";
    RelativeLayout splashLayout;
    String versionCode;
    /**
     * Volley stack whose connections each get the socket factory from createSslSocketFactory and
     * the default hostname check; built in onCreate.
     */
    HurlStack httpStack;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        AudienceNetworkAds.initialize(SplashActivity.this);
        setContentView(R.layout.activity_splash);
        context = this;
        versionCode = "4";
        session = new PreferencesUtility(this);
        // This fetch starts at once and only records the token. It does not navigate, so it merely
        // gives pushToken a chance to be set before the delayed fetch below reads it.
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
            @Override
            public final void onComplete(Task<InstanceIdResult> task) {
                if (task.isSuccessful()) {
                    SplashActivity.this.pushToken = task.getResult().getToken();
                    SplashActivity.this.session.setFirebaseToken(SplashActivity.this.pushToken);
                }
            }
        });
        // splashLayout anchors the Snackbar shown when the permission is denied, so it must be
        // looked up before permissions are requested.
        splashLayout = (RelativeLayout) findViewById(R.id.imm);
        httpStack = new HurlStack() {
            @Override
            public final HttpURLConnection createConnection(URL url) throws IOException {
                // The cast requires an HTTPS URL, since super.createConnection returns a plain
                // HttpURLConnection for http.
                HttpsURLConnection httpsURLConnection = (HttpsURLConnection) super.createConnection(url);
                try {
                    // The factory is rebuilt for every connection, so the raw certificate is read
                    // and parsed each time a request opens one.
                    httpsURLConnection.setSSLSocketFactory(createSslSocketFactory());
                    // checks the certificate against the requested host name
                    httpsURLConnection.setHostnameVerifier(new HostnameVerifier() {
                        @Override
                        public final boolean verify(String hostname, SSLSession sslSession) {
                            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, sslSession);
                        }
                    });
                } catch (Exception e) {
                    // Any failure while building the factory, including a null certificateFactory,
                    // is printed and rethrown as IOException. Volley then sees it as a network
                    // error for that single request.
                    e.printStackTrace();
                    throw new IOException(e);
                }
                return httpsURLConnection;
            }
        };
        // Stays true below Android M, where permissions are granted at install, so routing happens
        // straight away.
        boolean permissionsGranted = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Both permissions are checked, but only READ_PHONE_STATE is requested, because
            // INTERNET is a normal permission granted at install. Code 1212 must match the check
            // in onRequestPermissionsResult.
            if (!(checkSelfPermission(Manifest.permission.INTERNET) == PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
                requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 1212);
                // When false, nothing below runs here, and navigation resumes only in
                // onRequestPermissionsResult.
                permissionsGranted = false;
            }
        }
        if (permissionsGranted) {
            // A logged-in user skips both the connectivity check and the token wait.
            // NavigationDrawear opens after 100 ms and the splash is finished, so back does not
            // return to it.
            if (session.isLoggedIn()) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        Intent intent = new Intent(SplashActivity.this, NavigationDrawear.class);
                        SplashActivity.this.startActivity(intent);
                        SplashActivity.this.finish();
                    }
                }, 100);
            } else if (ConnectionHelper.isOnlineNetwork(this)) {
                // After 1000 ms a second fetch is started, and its completion decides the route.
                // For example, if this fetch fails but the first listener had already stored a
                // token, pushToken is non-empty and Login still opens. If both fail, pushToken is
                // still empty, so the toast shows and the activity finishes.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                            @Override
                            public final void onComplete(Task<InstanceIdResult> task) {
                                if (task.isSuccessful()) {
                                    SplashActivity.this.pushToken = task.getResult().getToken();
                                    SplashActivity.this.session.setFirebaseToken(SplashActivity.this.pushToken);
                                }
                                // the login screen opens once the token has been fetched
                                if (!SplashActivity.this.pushToken.isEmpty()) {
                                    Intent intent = new Intent(SplashActivity.this, Login.class);
                                    SplashActivity.this.startActivity(intent);
                                    SplashActivity.this.finish();
                                    return;
                                }
                                Toast.makeText(SplashActivity.this.getApplicationContext(), "Internet Problem", Toast.LENGTH_SHORT).show();
                                // Finishing with no next activity closes the app from the splash
                                // screen.
                                SplashActivity.this.finish();
                            }
                        });
                    }
                }, 1000);
            } else {
                // Reached only when not logged in and offline. The dialog stays until OK is
                // pressed, which finishes the activity.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getString(R.string.app_name));
                builder.setMessage("No Internet Connection");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                    public final void onClick(DialogInterface dialogInterface, int which) {
                        SplashActivity.this.finish();
                    }

                });
                builder.create().show();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results with another request code, or with no grant results, are ignored.
        // grantResults[0] refers to READ_PHONE_STATE, the only permission requested with code
        // 1212.
        if (grantResults.length != 0 && requestCode == 1212) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Same three-way routing as onCreate, but the delays are 4000 ms for a logged-in
                // user and 3000 ms before the token fetch, instead of 100 and 1000.
                if (this.session.isLoggedIn()) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            Intent intent = new Intent(SplashActivity.this, NavigationDrawear.class);
                            SplashActivity.this.startActivity(intent);
                            SplashActivity.this.finish();
                        }
                    }, 4000);
                } else if (ConnectionHelper.isOnlineNetwork(this)) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                                @Override
                                public final void onComplete(Task<InstanceIdResult> task) {
                                    if (task.isSuccessful()) {
                                        SplashActivity.this.pushToken = task.getResult().getToken();
                                        SplashActivity.this.session.setFirebaseToken(SplashActivity.this.pushToken);
                                    }
                                    // the login screen opens once the token has been fetched
                                    if (!SplashActivity.this.pushToken.isEmpty()) {
                                        Intent intent = new Intent(SplashActivity.this, Login.class);
                                        SplashActivity.this.startActivity(intent);
                                        SplashActivity.this.finish();
                                        return;
                                    }
                                    Toast.makeText(SplashActivity.this.getApplicationContext(), "Internet Problem", Toast.LENGTH_SHORT).show();
                                    SplashActivity.this.finish();
                                }
                            });
                        }
                    }, 3000);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(getString(R.string.app_name));
                    builder.setMessage("No Internet Connection");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                        public final void onClick(DialogInterface dialogInterface, int which) {
                            SplashActivity.this.finish();
                        }

                    });
                    builder.create().show();
                }
            } else {
                // When the permission is denied, the activity stays open behind an indefinite
                // Snackbar. Its OK action opens the system settings page for this app, where the
                // permission can be granted by hand.
                Snackbar.make(splashLayout, "Permission must be need", Snackbar.LENGTH_INDEFINITE).setAction(android.R.string.ok, new View.OnClickListener() {

                    @TargetApi(Build.VERSION_CODES.M)
                    public final void onClick(View view) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        // The package: URI selects which application's details page the settings
                        // screen shows.
                        intent.setData(Uri.parse("package:" + SplashActivity.this.getPackageName()));
                        // NEW_TASK opens settings in its own task, while NO_HISTORY and
                        // EXCLUDE_FROM_RECENTS keep that screen out of the back stack and the
                        // recents list.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        SplashActivity.this.startActivity(intent);
                    }

                }).show();
            }
        }
    }

    /**
     * Parses R.raw.my_cert into a one-entry keystore and builds a TLS socket factory whose server
     * checks trust only that certificate. Parsing, keystore and context errors are thrown to
     * createConnection, which wraps them in IOException.
     */
    private SSLSocketFactory createSslSocketFactory() throws CertificateException, KeyStoreException, IOException, NoSuchAlgorithmException, KeyManagementException {
        CertificateFactory certificateFactory = null;
        try {
            // If the BC provider is missing, the exception is only printed and certificateFactory
            // stays null. generateCertificate then throws, and the catch in createConnection
            // rethrows that as IOException.
            certificateFactory = CertificateFactory.getInstance("X.509", "BC");
        } catch (NoSuchProviderException e) {
            e.printStackTrace();
        }
        InputStream certInput = getResources().openRawResource(R.raw.my_cert);
        Certificate certificate = certificateFactory.generateCertificate(certInput);
        certInput.close();
        // load(null, null) creates an empty in-memory keystore, which must be done before
        // setCertificateEntry can store the certificate under the alias "ca".
        KeyStore keyStore = KeyStore.getInstance("BKS");
        keyStore.load(null, null);
        keyStore.setCertificateEntry("ca", certificate);
        // The trust manager is initialized with this keystore alone, so the system's default
        // certificate authorities play no part in its decisions.
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagerFactory.init(keyStore);
        // The cast assumes the first trust manager from the default algorithm is an
        // X509TrustManager. The anonymous manager below delegates issuers and server checks to it.
        final X509TrustManager x509TrustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
        TrustManager[] trustManagers = {new X509TrustManager() {
            public final X509Certificate[] getAcceptedIssuers() {
                return x509TrustManager.getAcceptedIssuers();
            }

            public final void checkClientTrusted(X509Certificate[] chain, String authType) {
                try {
                    if (chain == null || chain.length <= 0) {
                        x509TrustManager.checkClientTrusted(chain, authType);
                    } else {
                        chain[0].checkValidity();
                    }
                } catch (CertificateException e) {
                    Log.w("checkClientTrusted", e.toString());
                }
            }

            // only chains that lead to the bundled certificate are accepted
            public final void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                x509TrustManager.checkServerTrusted(chain, authType);
            }
        }};
        // Passing null key managers means no client certificate is offered, and null for the
        // random source selects the default one.
        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(null, trustManagers, null);
        return sslContext.getSocketFactory();
    }

}
