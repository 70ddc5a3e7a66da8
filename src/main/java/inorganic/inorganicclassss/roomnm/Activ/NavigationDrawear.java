/*
 * Main screen with a navigation drawer whose entries either swap fragments into drawer_content or
 * start RequestActivity; it also sends an ads-configuration request on every resume. onCreate
 * builds a Volley HurlStack whose HTTPS connections use a socket factory made from a bundled
 * certificate. loadAds posts encrypted user ids through a queue on that stack and passes the reply
 * to AdsResponseListener, which writes to the shared session and may call loadAds again. Fragment
 * changes go through showFragment, which commits only while transactionsEnabled is true, so each
 * drawer handler sets that flag first.
 */
package inorganic.inorganicclassss.roomnm.Activ;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;

import inorganic.inorganicclass.inorganicclassroom.R;
import inorganic.inorganicclassss.roomnm.Extra.ApiConstants;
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
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.json.JSONException;
import org.json.JSONObject;

public class NavigationDrawear extends AppCompatActivity implements View.OnClickListener {
    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    /**
     * This is checked only in onCreate on a fresh start. When it is null, the home fragment is
     * shown.
     */
    String pendingPage=null;
    private LinearLayout mDrawerList;
    /**
     * Created in onCreate. AdsResponseListener reads user data from it and writes the ad settings
     * through its prefs.
     */
    PreferencesUtility session;
    LinearLayout telegramLayout,chatLayout,teamLayout, historyLayout, walletLayout,paytmLayout,notificationLayout;
    /**
     * Starts true so that the home fragment in onCreate is committed. onCreate then clears it, and
     * each drawer handler sets it back to true before calling showFragment.
     */
    boolean transactionsEnabled = true;
    TextView referralText,mobileText,nameText;
    String appStatus;
    FragmentManager fragmentManager = getFragmentManager();
    /**
     * AdsResponseListener compares this with the saved youtubelink value. If they are equal, the
     * update dialog is skipped.
     */
    String youtubeLinkMarker;
    /**
     * The stack is built once in onCreate. The queue is created lazily in loadAds on top of this
     * stack.
     */
    HurlStack hurlStack;
    RequestQueue requestQueue;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AudienceNetworkAds.initialize(NavigationDrawear.this);
        setContentView(R.layout.activity_navigation_drawer);
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");
        // session must exist before the drawer header text is filled in and before onResume calls
        // loadAds, which reads user ids from it.
        session = new PreferencesUtility(this);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        // AdsResponseListener skips its update dialog when the saved youtubelink equals this
        // value.
        youtubeLinkMarker = "4";
        appStatus = "4";
        // Every connection this stack opens uses the bundled certificate and checks the requested
        // host name. Any setup failure is rethrown as an IOException, so Volley reports it through
        // the request's error listener.
        hurlStack = new HurlStack() {
            @Override
            protected HttpURLConnection createConnection(URL url) throws IOException {
                // The cast sits outside the try, so every URL requested through this stack must be
                // https.
                HttpsURLConnection connection = (HttpsURLConnection) super.createConnection(url);
                try {
                    // A new socket factory is built for each connection, which reloads the bundled
                    // certificate every time.
                    connection.setSSLSocketFactory(createPinnedSocketFactory());

                    connection.setHostnameVerifier(new SelfSignedHostnameVerifier(NavigationDrawear.this));

                } catch (Exception e) {
                    e.printStackTrace();
                    throw new IOException(e);
                }

                return connection;
            }
        };

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerList = (LinearLayout) findViewById(R.id.left_drawer);
        referralText = (TextView) findViewById(R.id.txtreferal);
        mobileText = (TextView) findViewById(R.id.txtno);
        nameText = (TextView) findViewById(R.id.txtname);

        telegramLayout = (LinearLayout) findViewById(R.id.nav_telegram);
        chatLayout = (LinearLayout) findViewById(R.id.nav_chat);
        teamLayout = (LinearLayout) findViewById(R.id.nav_team);
        historyLayout = (LinearLayout) findViewById(R.id.nav_history);
        walletLayout = (LinearLayout) findViewById(R.id.nav_wallet);
        paytmLayout = (LinearLayout) findViewById(R.id.paytm);
        notificationLayout = (LinearLayout) findViewById(R.id.nav_notification);
        // Every drawer entry goes to onClick below, which switches on the view id.
        telegramLayout.setOnClickListener(this);
        chatLayout.setOnClickListener(this);
        teamLayout.setOnClickListener(this);
        historyLayout.setOnClickListener(this);
        walletLayout.setOnClickListener(this);
        notificationLayout.setOnClickListener(this);
        paytmLayout.setOnClickListener(this);


        nameText.setText("Name = " + session.getUsername());
        mobileText.setText("Mobile No = " + session.getMobile());
        referralText.setText("Referral Code =  " + session.getRefferalKey());

        mDrawerToggle = new ActionBarDrawerToggle(
                this,
                mDrawerLayout,
                R.string.navigation_drawer_open,R.string.navigation_drawer_close
        ) {

            // Both drawer callbacks rebuild the options menu so it matches the drawer's open or
            // closed state.
            @Override
            public void onDrawerClosed(View view) {
                invalidateOptionsMenu();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                invalidateOptionsMenu();
            }
        };

        mDrawerLayout.setDrawerListener(mDrawerToggle);
        // This runs only on a fresh start. After recreation, the FragmentManager restores the
        // fragments that were shown before.
        if (savedInstanceState == null) {

            if(pendingPage != null) {
                if (pendingPage.equalsIgnoreCase("nav_order")) {
                    transactionsEnabled = true;
                } else if (pendingPage.equalsIgnoreCase("nav_addr")) {
                    transactionsEnabled = true;
                }
            } else {
                // transactionsEnabled is still true from its initializer here, so the home
                // fragment is committed. Clearing it afterwards makes later showFragment calls
                // only close the drawer until a drawer entry sets the flag again.
                showFragment(new GetNotification(),"home");
                transactionsEnabled = false;
            }
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toggle consumes taps on the home button to open or close the drawer. Other items
        // fall through to the default handling.
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        mDrawerToggle.syncState();
    }

    @SuppressLint("ResourceType")
    private void showFragment(final Fragment fragment, String tag) {
        // When the flag is false, no fragment is swapped, but the drawer is still closed below.
        if (transactionsEnabled) {
                // Each swap is added to the back stack. onBackPressed never calls super, so the
                // back key shows the exit dialog instead of popping that stack.
                fragmentManager
                        .beginTransaction()
                    .setCustomAnimations(R.anim.pull_in_left, R.anim.push_out_right)
                    .replace(R.id.drawer_content, fragment,tag)
                        .addToBackStack(null)
                        .commit();

        }

        // Close the navigation drawer.
        mDrawerLayout.closeDrawer(mDrawerList);
    }



    @Override
    public void onBackPressed() {
        // The exit dialog reuses the dailog layout. The cancel button is relabeled OK and finishes
        // the activity. The submit button is relabeled Rate Us and opens the store listing without
        // finishing.
        Button btnSubmit, btnCancel;
        final Dialog dailog = new Dialog(this);
        dailog.setContentView(R.layout.dailog);
        dailog.setTitle("Alrt..!");
        dailog.setCancelable(true);
        dailog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        btnCancel = (Button) dailog.findViewById(R.id.btn_cancel);
        btnCancel.setText("OK");

        btnSubmit = (Button) dailog.findViewById(R.id.btn_submit);
        btnSubmit.setText("Rate Us");
        TextView txt = (TextView)dailog.findViewById(R.id.txt_message);
        txt.setText("Are You Sure You Want To Exit...!");
        dailog.show();


        btnSubmit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Uri uri = Uri.parse("market://details?id=" + NavigationDrawear.this.getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // The store is launched with no history and in a separate task. If no app handles
                // market: links, the web listing opens instead.
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" +  NavigationDrawear.this.getPackageName())));
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    int resumeCounter = 0;

    @Override
    public void onResume() {
        super.onResume();
        resumeCounter = 0;
        // Every resume, including the first one after onCreate, posts a new ads request.
        loadAds();
    }
    /**
     * The RequestQueue is built on the first call and reused after. The body is a JSON object
     * with user_id and unique_id, encrypted by DataCipher and posted as the form field "data". If a
     * put fails, the partly filled object is still sent.
     */
    void loadAds(){
        // Passing hurlStack makes every request in this queue use the bundled-certificate socket
        // factory and the host name check.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(NavigationDrawear.this,hurlStack);
        Map<String, String> dataMap = new HashMap<>();
        JSONObject transactionObj = new JSONObject();
        try {
            transactionObj.put("user_id", session.getUserId());
            transactionObj.put("unique_id", session.getUniqueId());
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        dataMap.put("data", DataCipher.encrypt(String.valueOf(transactionObj)));
        // The listener receives this activity so it can reach session, youtubeLinkMarker and
        // loadAds.
        Request postReq = new PostRequest(ApiConstants.BASE_URL + ApiConstants.API_PATH +
                ApiConstants.ADS_ENDPOINT, dataMap, new AdsResponseListener(NavigationDrawear.this), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures, including timeouts and connection setup errors, are only printed. No
                // retry or user message follows.
                System.out.println("volley Error .................");
            }
        });
        // Timeout is 20 s (20000 ms), with 0 retries and a backoff multiplier of 1. A
        // timeout goes straight to the error listener. The request is repeated only when the
        // server answers with status "9".
        postReq.setRetryPolicy(new DefaultRetryPolicy(
                (int) TimeUnit.SECONDS.toMillis(20),
                0,
                1f));
        requestQueue.add(postReq);
    }
    private SSLSocketFactory createPinnedSocketFactory()
            throws CertificateException, KeyStoreException, IOException, NoSuchAlgorithmException, KeyManagementException {

        CertificateFactory cf = null;
        try {
            cf = CertificateFactory.getInstance("X.509", "BC");
        } catch (NoSuchProviderException e) {
            e.printStackTrace();
        }
        // Load the certificate bundled with the app
        InputStream caInput = getResources().openRawResource(R.raw.my_cert);

        Certificate ca = cf.generateCertificate(caInput);
        caInput.close();

        // Create a KeyStore containing our trusted CAs
        KeyStore keyStore = KeyStore.getInstance("BKS");
        // Loading with null creates an empty store, which must happen before the certificate entry
        // can be added.
        keyStore.load(null, null);

        keyStore.setCertificateEntry("ca", ca);

        // Create a TrustManager that trusts the CAs in our KeyStore
        String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
        // The factory now trusts only the one bundled certificate.
        tmf.init(keyStore);

        // The first trust manager from the factory is taken as the X.509 one. It is wrapped in
        // PinnedTrustManager together with this activity.
        X509TrustManager x509TrustManager = (X509TrustManager) tmf.getTrustManagers()[0];
        final TrustManager[] trustManagers = new TrustManager[]{new PinnedTrustManager(this, x509TrustManager)};

        // Create an SSLSocketFactory that uses our TrustManager
        SSLContext sslContext = SSLContext.getInstance("TLS");
        // The null key managers mean no client certificate is offered. The null random source
        // means the default randomness is used.
        sslContext.init(null, trustManagers, null);
        return sslContext.getSocketFactory();
    }

    @Override
    public void onClick(View view) {
        // Each fragment entry sets transactionsEnabled before calling showFragment so the swap is
        // committed. nav_telegram only sets the flag, and paytm starts RequestActivity instead of
        // showing a fragment.
        switch (view.getId()){
            case R.id.nav_telegram:
                transactionsEnabled = true;
                break;
            case R.id.nav_chat:
                transactionsEnabled = true;
                showFragment(new ChatingActivity(),"chat");
                break;
            case R.id.nav_team:
                transactionsEnabled = true;
                showFragment(new MyGroup(),"Network");
                break;
            case R.id.nav_history:
                transactionsEnabled = true;
                showFragment(new HistoryWithdrawList(),"History");
                break;
            case R.id.nav_wallet:
                transactionsEnabled = true;
                showFragment(new GetcoinHistory(),"Earning");
                break;
            case R.id.paytm:
                transactionsEnabled = true;
                Intent request = new Intent(NavigationDrawear.this,RequestActivity.class);
                startActivity(request);
                break;
            case R.id.nav_notification:
                transactionsEnabled = true;
                showFragment(new GetNotification(),"GetNotification");
                break;
            default:
                break;
        }
    }
}
