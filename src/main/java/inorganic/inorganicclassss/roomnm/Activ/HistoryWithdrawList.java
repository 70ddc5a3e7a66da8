/*
 * Fetches the signed-in user's withdrawal history from the server, shows it in a list, and then
 * fills a banner slot with ads. onCreateView builds a Volley HTTPS stack whose connections use the
 * socket factory from createSslSocketFactory, which trusts the certificate bundled as a raw
 * resource. It then posts the user's identifiers, encrypted by DataCipher, and the reply listener
 * decrypts the payload into rows for WithdrawHistoryAdapter. The wait dialog shown before the
 * request is dismissed on every reply and error path. onDestroy cancels the requests tagged with
 * this fragment and stops the queue.
 */
package inorganic.inorganicclassss.roomnm.Activ;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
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
import inorganic.inorganicclassss.roomnm.adapter.WithdrawHistoryAdapter;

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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HistoryWithdrawList extends Fragment {

    /**
     * Created on first use in onCreateView with httpStack, so every request goes through the
     * custom TLS setup; onDestroy cancels and stops it.
     */
    RequestQueue requestQueue;
    /**
     * Shown just before the request is queued; each branch of both listeners dismisses it, so a
     * new reply path must dismiss it as well.
     */
    ProgressDialog waitDialog;
    /**
     * One map per withdrawal, keyed by the ApiConstants withdraw and mobile keys; a new list is
     * made before each request, so a rebuilt view never appends to old rows.
     */
    ArrayList<HashMap<String, String>> withdrawList;
    /**
     * Taken from the reply's "data" object; status picks the branch in the listener and message is
     * what the toasts show.
     */
    String status, message;
    TextView mtxtno;
    HurlStack httpStack;
    WithdrawHistoryAdapter adapter;
    ListView mlistview;
    PreferencesUtility preferencesUtility;
    RelativeLayout adContainer;

    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;

    public InterstitialAd interstitialAd;
    public AdView adView;
    public ProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_withdraw_history, container, false);
        getActivity().setTitle("Student History");
        preferencesUtility = new PreferencesUtility(getActivity());
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
        mtxtno = (TextView) v.findViewById(R.id.txt_no_user);
        mlistview = (ListView) v.findViewById(R.id.listview);

        // The cast below assumes the request URL is https; any other scheme gives a connection
        // that is not an HttpsURLConnection, and the cast throws.
        httpStack = new HurlStack() {
            @Override
            public HttpURLConnection createConnection(final URL url) throws IOException {
                HttpsURLConnection httpsURLConnection = (HttpsURLConnection) super.createConnection(url);
                try {
                    // A new socket factory is built for every connection, which reads the bundled
                    // certificate again each time; any failure is rethrown as an IOException so
                    // Volley reports it to the error listener.
                    httpsURLConnection.setSSLSocketFactory(createSslSocketFactory());
                    httpsURLConnection.setHostnameVerifier(new HostnameVerifier() {
                        @Override
                        public boolean verify(String hostname, SSLSession session) {
                            // The default hostname check still runs, so the server name must match
                            // its certificate even though trust itself is limited to the bundled
                            // certificate.
                            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                    throw new IOException(e);
                }
                return httpsURLConnection;
            }
        };

        // The request is sent only when the device is online and the permission check returns
        // true; otherwise no dialog is shown and the list stays empty, but the ad code below still
        // runs.
        if (NetworkChecker.isNetworkConnected(getActivity())) {
            if (PermissionChecker.showDialogIfUnavailable(getActivity())) {

                withdrawList = new ArrayList<HashMap<String, String>>();
                waitDialog = new ProgressDialog(getActivity());
                waitDialog.setMessage("Please wait...");
                waitDialog.setIndeterminate(true);
                waitDialog.show();

                // The queue is reused when it already exists, so it is created only once per
                // fragment instance.
                if (requestQueue == null) requestQueue = Volley.newRequestQueue(getActivity(), httpStack);

                Map<String, String> params = new HashMap<>();
                final JSONObject object = new JSONObject();

                // A failed put is only logged, and the object is still encrypted and sent with
                // whichever keys made it in.
                try {
                    object.put("user_id", preferencesUtility.getUserId());
                    object.put("unique_id", preferencesUtility.getUniqueId());
                    object.put("mobile", preferencesUtility.getMobile());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String encriptString = DataCipher.encrypt(String.valueOf(object));

                // The server receives the whole encrypted JSON text as the single form field
                // "data".
                params.put("data", encriptString);

                Request postRequest = new PostRequest(ApiConstants.BASE_URL + ApiConstants.API_PATH + ApiConstants.WITHDRAW_HISTORY, params, new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {

                        // The listener expects PostRequest to deliver a JSONObject holding both a
                        // "data" and a "headers" object; if either is missing, a JSONException
                        // leads to the "Please Try again" toast.
                        JSONObject reply = (JSONObject) response;
                        try {
                            JSONObject data = reply.getJSONObject("data");
                            JSONObject headers = reply.getJSONObject("headers");
                            // The token is stored before status is checked, so replies with a
                            // failing status still update HeaderStore.
                            HeaderStore.setToken(headers.getString("rendom"));

                            status = data.getString("status");
                            message = data.getString("message");

                            if (status.equals("1")) {

                                // On status "1" the nested "data" value is itself encrypted;
                                // decrypting it must give an object with a "withdraw" array, or
                                // the catch below runs.
                                JSONObject postDataObject = new JSONObject(DataCipher.decrypt(String.valueOf(data.get("data"))));
                                JSONArray jsonArray = postDataObject.getJSONArray("withdraw");
                                // Each element must have all four fields, since one missing field
                                // throws and no list is shown. For example, a two-element array
                                // gives two maps and an adapter with two rows.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    HashMap<String, String> map = new HashMap<String, String>();
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                                    map.put(ApiConstants.WITHDRAW_AMOUNT, jsonObject.getString(ApiConstants.WITHDRAW_AMOUNT));
                                    map.put(ApiConstants.WITHDRAW_DATE, jsonObject.getString(ApiConstants.WITHDRAW_DATE));
                                    map.put(ApiConstants.WITHDRAW_STATUS, jsonObject.getString(ApiConstants.WITHDRAW_STATUS));
                                    map.put(ApiConstants.MOBILE, jsonObject.getString(ApiConstants.MOBILE));
                                    withdrawList.add(map);
                                }
                                // An empty array still sets an adapter with no rows; the no-record
                                // text is left as the layout defines it.
                                adapter = new WithdrawHistoryAdapter(getActivity(), withdrawList);
                                mlistview.setAdapter(adapter);
                                waitDialog.dismiss();
                            }  else if (status.equals("2")){

                                // Status "2" clears the logged-in flag, opens Login and finishes
                                // the host activity, so the user must sign in again.
                                waitDialog.dismiss();
                                mtxtno.setVisibility(View.VISIBLE);
                                mlistview.setVisibility(View.GONE);
                                preferencesUtility.setLoggedIn(false);
                                Intent loginIntent=new Intent(getActivity(), Login.class);
                                startActivity(loginIntent);
                                getActivity().finish();

                            }else if (status.equals("0")) {

                                // Status "0" shows the no-record text in place of the list, along
                                // with the server's message.
                                waitDialog.dismiss();
                                mtxtno.setVisibility(View.VISIBLE);
                                mlistview.setVisibility(View.GONE);
                                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                            }
                            else {

                                // Any other status only shows the message; the list and no-record
                                // text keep their visibility.
                                waitDialog.dismiss();
                                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {

                            // Reached on malformed JSON or a decrypted payload that is not the
                            // expected shape.
                            waitDialog.dismiss();
                            Toast.makeText(getActivity(), "Please Try again", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // Runs on network failures, timeouts and TLS failures, including the
                        // IOException raised in createConnection.
                        waitDialog.dismiss();
                        Toast.makeText(getActivity(), "Please Try again", Toast.LENGTH_SHORT).show();
                        Log.e("Volley", "Error");
                    }
                });

                int socketTimeout = 20000;
                // A 20000 ms timeout with 0 retries and a backoff of 1 means exactly one attempt.
                // For example, if no reply comes within 20 s, the error listener runs once and
                // nothing is resent.
                DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(socketTimeout, 0, 1f);
                postRequest.setRetryPolicy(retryPolicy);
                // The tag lets onDestroy's cancelAll(this) find this request.
                postRequest.setTag(this);
                requestQueue.add(postRequest);
            }
        }

        adContainer = (RelativeLayout) v.findViewById(R.id.adMobView);
        // Ads load only when the stored value is exactly "true".
        if (preferencesUtility.getIsClickAllowed().contentEquals("true") || preferencesUtility.getIsClickAllowed().matches("true")) {
            // Any ad type other than "0" uses the com.facebook.ads banner plus an interstitial;
            // "0" falls to the Google banner with no interstitial.
            if (!preferencesUtility.getAdType().contentEquals("0") && !preferencesUtility.getAdType().matches("0")) {
                adView = new AdView(getActivity(), preferencesUtility.getBannerF1(), AdSize.BANNER_HEIGHT_50);

                adContainer.addView(adView);
                adView.loadAd();

                interstitialAd = new InterstitialAd(getActivity(), preferencesUtility.getInterstrialF());

                interstitialAd.loadAd();

                interstitialAd.setAdListener(new AbstractAdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        super.onError(ad, adError);
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        super.onAdLoaded(ad);
                        // The interstitial is shown as soon as it finishes loading, with no user
                        // action; the other overrides only call super.
                        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                            interstitialAd.show();
                        }
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        super.onAdClicked(ad);
                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        super.onInterstitialDisplayed(ad);
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        super.onInterstitialDismissed(ad);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        super.onLoggingImpression(ad);
                    }
                });
            } else {
                // The Google banner is built in code and given its unit id from preferences before
                // loadAd, since the view comes from no layout attributes.
                com.google.android.gms.ads.AdView mAdView = new com.google.android.gms.ads.AdView(getActivity());
                mAdView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
                mAdView.setAdUnitId(preferencesUtility.getBanner1());
                adContainer.addView(mAdView);
                com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
                mAdView.loadAd(adRequest);
            }
        }
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A reply that comes after this is dropped, as the screen has no activity to show it in.
        if (requestQueue != null) {
            // Cancelling before stop makes sure listeners of pending requests tagged with this
            // fragment are not called.
            requestQueue.cancelAll(this);
            requestQueue.stop();
        }
    }

    /**
     * Builds a TLS socket factory whose server check accepts only chains that validate against the
     * single certificate stored in R.raw.my_cert.
     */
    private SSLSocketFactory createSslSocketFactory() throws CertificateException, KeyStoreException, IOException, NoSuchAlgorithmException, KeyManagementException {
        CertificateFactory cf = null;
        try {
            // If this provider is unavailable, cf stays null and generateCertificate throws a
            // NullPointerException; createConnection's catch of Exception still turns it into an
            // IOException.
            cf = CertificateFactory.getInstance("X.509", "BC");
        } catch (NoSuchProviderException e1) {
            e1.printStackTrace();
        }
        InputStream caInput = getResources().openRawResource(R.raw.my_cert);
        Certificate ca = cf.generateCertificate(caInput);
        caInput.close();
        // Create a KeyStore containing our trusted CAs
        KeyStore keyStore = KeyStore.getInstance("BKS");
        // load(null, null) initialises an empty key store, which is required before
        // setCertificateEntry can add to it.
        keyStore.load(null, null);
        keyStore.setCertificateEntry("ca", ca);
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // Because the store holds only the bundled certificate, the trust manager made here trusts
        // nothing else.
        trustManagerFactory.init(keyStore);
        // The first trust manager is taken as the X.509 one; the default factory algorithm yields
        // one.
        final X509TrustManager defaultTrustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];

        TrustManager[] wrappedTrustManagers = new TrustManager[]{
                new X509TrustManager() {
                    public X509Certificate[] getAcceptedIssuers() {
                        return defaultTrustManager.getAcceptedIssuers();
                    }

                    public void checkClientTrusted(X509Certificate[] certs, String authType) {
                        try {
                            if (certs != null && certs.length > 0)
                                certs[0].checkValidity();
                            else
                                defaultTrustManager.checkClientTrusted(certs, authType);
                        } catch (CertificateException e) {
                            android.util.Log.w("checkClientTrusted", e.toString());
                        }
                    }

                    public void checkServerTrusted(X509Certificate[] certs, String authType) throws CertificateException {
                        try {
                            // Only accept server chains that lead to the bundled certificate
                            defaultTrustManager.checkServerTrusted(certs, authType);
                        } catch (CertificateException e) {
                            // The failure is logged and then rethrown, so the handshake is aborted
                            // and the request ends in the error listener.
                            android.util.Log.w("checkServerTrusted", e.toString());
                            throw e;
                        }
                    }
                }
        };

        SSLContext context = SSLContext.getInstance("TLS");
        // With no key managers no client certificate is offered, and the null random source lets
        // the platform choose its default.
        context.init(null, wrappedTrustManagers, null);

        return context.getSocketFactory();
    }
}
