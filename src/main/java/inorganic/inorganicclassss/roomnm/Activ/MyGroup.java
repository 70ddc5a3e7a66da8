/*
 * Shows the user's team list with ads. When ads are allowed, onCreateView sets up ads from one of
 * two networks based on the ad type in preferences. It builds an HTTPS stack pinned to the bundled
 * certificate, then calls loadTeams if the device is online and the permission check passes.
 * loadTeams posts the encrypted user_id, unique_id and mobile. Status 1 decrypts a nested member
 * array and fills the ListView through NetworkAdapter, and statuses 0 and 2 swap the list for the
 * no-user text. onDestroy cancels requests tagged with this fragment and stops the queue, so
 * loadTeams and onDestroy share requestQueue.
 */
package inorganic.inorganicclassss.roomnm.Activ;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdRequest;

import inorganic.inorganicclass.inorganicclassroom.R;
import inorganic.inorganicclassss.roomnm.Extra.ApiConstants;
import inorganic.inorganicclassss.roomnm.Extra.HeaderStore;
import inorganic.inorganicclassss.roomnm.Extra.NetworkChecker;
import inorganic.inorganicclassss.roomnm.Extra.PermissionChecker;
import inorganic.inorganicclassss.roomnm.Extra.PostRequest;
import inorganic.inorganicclassss.roomnm.Extra.PreferencesUtility;
import inorganic.inorganicclassss.roomnm.Methods.DataCipher;
import inorganic.inorganicclassss.roomnm.adapter.NetworkAdapter;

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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyGroup extends Fragment {



    private PreferencesUtility preferencesUtility;
    public ProgressDialog waitDialog;
    private ListView mlistview;
    private TextView mtxtno;

    String status, message;
    /**
     * Replaced with an empty list at the start of each loadTeams call. It holds one map per
     * member, keyed by the ApiConstants member keys.
     */
    ArrayList<HashMap<String, String>> teamList;
    NetworkAdapter teamAdapter;
    /**
     * Made anew by each loadTeams call and dismissed on every path of both listeners.
     */
    ProgressDialog progressDialog;

    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    /** This screen's own ads; the interstitial listener below reads the field. */
    public InterstitialAd interstitialAd;
    public AdView bannerAdView;

    private Button btn_ads_bottom;
    RelativeLayout adContainer;
    /**
     * Made on the first loadTeams call and stopped in onDestroy.
     */
    RequestQueue requestQueue;
    /**
     * Assigned in onCreateView before loadTeams can run, since the queue keeps the stack it is
     * first given.
     */
    HurlStack hurlStack;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_network, container, false);
        getActivity().setTitle("Student Teams");
        preferencesUtility = new PreferencesUtility(getActivity());
        waitDialog = new ProgressDialog(getActivity());
        waitDialog.setCancelable(false);

        btn_ads_bottom = (Button) rootView.findViewById(R.id.btn_ads_bottom);
        mtxtno = (TextView) rootView.findViewById(R.id.txt_no_user);
        mlistview = (ListView) rootView.findViewById(R.id.listview);
        adContainer = (RelativeLayout) rootView.findViewById(R.id.adMobView);

        // Both tests compare the whole stored value with "true", since the regex has no special
        // characters. Ads load only when the value is exactly "true".
        if (preferencesUtility.getIsClickAllowed().contentEquals("true") ||
                preferencesUtility.getIsClickAllowed().matches("true")) {
            // Ad type "0" selects a Google Mobile Ads banner using the banner1 unit ID. Any other
            // value selects a Facebook banner and interstitial.
            if (preferencesUtility.getAdType().contentEquals("0") ||
                    preferencesUtility.getAdType().matches("0")) {
                AdRequest adRequest = new AdRequest.Builder().build();
                com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(getActivity());
                adView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
                adView.setAdUnitId(preferencesUtility.getBanner1());
                adContainer.addView(adView);
                adView.loadAd(adRequest);
            } else {
                bannerAdView = new com.facebook.ads.AdView(getActivity(),
                        preferencesUtility.getBannerF1(), com.facebook.ads.AdSize.BANNER_HEIGHT_50);
                adContainer.addView(bannerAdView);
                bannerAdView.loadAd();
                interstitialAd = new InterstitialAd(getActivity(), preferencesUtility.getInterstrialF());
                interstitialAd.loadAd();
                interstitialAd.setAdListener(new AbstractAdListener() {

                    @Override
                    public void onError(final Ad ad, final AdError error) {
                        super.onError(ad, error);
                    }

                    @Override
                    public void onAdLoaded(final Ad ad) {
                        super.onAdLoaded(ad);
                        // The interstitial shows as soon as it finishes loading, with no user
                        // action. The null check reads the field the listener was set on.
                        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                            interstitialAd.show();
                        }
                    }

                    @Override
                    public void onAdClicked(final Ad ad) {
                        super.onAdClicked(ad);
                    }

                    @Override
                    public void onInterstitialDisplayed(final Ad ad) {
                        super.onInterstitialDisplayed(ad);
                    }

                    @Override
                    public void onInterstitialDismissed(final Ad ad) {
                        super.onInterstitialDismissed(ad);
                    }

                    @Override
                    public void onLoggingImpression(final Ad ad) {
                        super.onLoggingImpression(ad);
                    }
                });
            }
        }

        // Every connection is cast to HttpsURLConnection, so the URL must be https or
        // createConnection throws ClassCastException. If building the socket factory or verifier
        // fails, it is rethrown as an IOException, so the request goes to the error listener.
        hurlStack = new HurlStack() {
            @Override
            public HttpURLConnection createConnection(URL url) throws IOException {
                HttpsURLConnection httpsURLConnection = (HttpsURLConnection) super.createConnection(url);
                try {
                    httpsURLConnection.setSSLSocketFactory(buildSslSocketFactory());
                    httpsURLConnection.setHostnameVerifier(new MyGroupHostnameVerifier(MyGroup.this));
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new IOException(e);
                }
                return httpsURLConnection;
            }
        };

        // If the device is offline or the permission check returns false, no request is sent from
        // here and the list stays empty.
        if (NetworkChecker.isNetworkConnected(getActivity())) {
            if (PermissionChecker.showDialogIfUnavailable(getActivity())) {
                loadTeams();
            }
        }
        return rootView;
    }

    public void loadTeams() {
        teamList = new ArrayList<HashMap<String, String>>();
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait...");
        progressDialog.setIndeterminate(true);
        progressDialog.show();

        // A new dialog is made on every call, including each status 9 resend; the request queue
        // is made once and stopped when the screen is destroyed.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getActivity(), hurlStack);

        Map<String, String> params = new HashMap<String, String>();
        JSONObject output = new JSONObject();
        try {
            // These values come from the preferences that Login.storeUser fills after a successful
            // login.
            output.put("user_id", preferencesUtility.getUserId());
            output.put("unique_id", preferencesUtility.getUniqueId());
            output.put("mobile", preferencesUtility.getMobile());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("data", DataCipher.encrypt(String.valueOf(output)));

        PostRequest postRequest = new PostRequest(ApiConstants.BASE_URL + ApiConstants.API_PATH + ApiConstants.MY_GROUP_ENDPOINT,
        params,
                new Response.Listener() {
                    @Override
                    public void onResponse(final Object response) {
                        JSONObject jsonObject = (JSONObject) response;
                        try {
                            JSONObject result = jsonObject.getJSONObject("data");
                            JSONObject headerResult = jsonObject.getJSONObject("headers");
                            // The header token is stored before status is read, so any reply with
                            // both objects replaces it.
                            HeaderStore.setToken(headerResult.getString("rendom"));
                            status = result.getString("status");
                            message = result.getString("message");
                            if (status.equals("1")) {
                                // The reply nests twice. reply.data.data is an encrypted string,
                                // and once decrypted it is an object whose "data" key holds the
                                // member array.
                                String user_details = DataCipher.decrypt(String.valueOf(result.get("data")));
                                JSONObject All_Data = new JSONObject(user_details);
                                JSONArray jsMainArry = All_Data.getJSONArray("data");

                                // An empty array gives an empty adapter. The no-user text is not
                                // shown, because only statuses 0 and 2 show it.
                                for (int i = 0; i < jsMainArry.length(); i++) {
                                    HashMap<String, String> map = new HashMap<String, String>();
                                    // Each member must carry all five keys. One missing key throws
                                    // JSONException, so the adapter is never set and the retry
                                    // toast is shown.
                                    JSONObject c = jsMainArry.getJSONObject(i);
                                    map.put(ApiConstants.KEY_MEMBER_NAME, c.getString(ApiConstants.KEY_MEMBER_NAME));
                                    map.put(ApiConstants.KEY_MEMBER_MOBILE, c.getString(ApiConstants.KEY_MEMBER_MOBILE));
                                    map.put(ApiConstants.KEY_MEMBER_DATE, c.getString(ApiConstants.KEY_MEMBER_DATE));
                                    map.put(ApiConstants.KEY_MEMBER_STATUS, c.getString(ApiConstants.KEY_MEMBER_STATUS));
                                    map.put(ApiConstants.USER_COUNT, c.getString(ApiConstants.USER_COUNT));
                                    teamList.add(map);
                                }
                                teamAdapter = new NetworkAdapter(getActivity(), teamList);
                                // The adapter is set only after every member parsed, so a bad
                                // entry leaves the list as it was.
                                mlistview.setAdapter(teamAdapter);
                                progressDialog.dismiss();
                            } else if (status.equals("2")) {
                                progressDialog.dismiss();
                                mtxtno.setVisibility(View.VISIBLE);
                                mlistview.setVisibility(View.GONE);
                                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                            } else if (status.equals("0")) {
                                progressDialog.dismiss();
                                mtxtno.setVisibility(View.VISIBLE);
                                mlistview.setVisibility(View.GONE);
                                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                            } else if (status.equals("9")) {
                                progressDialog.dismiss();
                                loadTeams();
                            } else {
                                progressDialog.dismiss();
                                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            progressDialog.dismiss();
                            Toast.makeText(getActivity(), "Please Try again", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(final VolleyError error) {
                        // Handles timeouts, network failures, and the IOException from
                        // createConnection when the socket factory cannot be built.
                        progressDialog.dismiss();
                        Toast.makeText(getActivity(), "Please Try again", Toast.LENGTH_SHORT).show();
                        Log.e("Volley", "Error");
                    }
                });
        // The tag lets onDestroy find and cancel this request with cancelAll(this).
        postRequest.setTag(this);
        requestQueue.add(postRequest);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A reply that comes after this is dropped, as the screen has no activity to show it in.
        if (requestQueue != null) {
            // cancelAll drops pending requests tagged with this fragment, and stop then halts the
            // queue's dispatch threads.
            requestQueue.cancelAll(this);
            requestQueue.stop();
        }
    }

    /**
     * Works like Login's factory. It trusts only the certificate in R.raw.my_cert, held as entry
     * "ca" in an empty BKS store, and wraps the default trust manager in MyGroupTrustManager. It
     * is rebuilt for every connection the stack opens.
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
        // load(null, null) sets up an empty store, which setCertificateEntry needs.
        keyStore.load(null, null);
        keyStore.setCertificateEntry("ca", certificate);
        String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(tmfAlgorithm);
        trustManagerFactory.init(keyStore);
        X509TrustManager defaultTrustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
        TrustManager[] trustManagers = new TrustManager[]{new MyGroupTrustManager(MyGroup.this, defaultTrustManager)};

        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(null, trustManagers, null);
        return sslContext.getSocketFactory();
    }
}
