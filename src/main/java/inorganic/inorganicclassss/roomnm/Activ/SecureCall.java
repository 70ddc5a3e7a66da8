/*
 * Wraps one encrypted POST. A subclass supplies onSuccess and may override onRefused; the caller
 * builds the body and then calls send. send shows a progress dialog the user cannot cancel,
 * encrypts the body into the data field, and queues the request on a new Volley queue whose stack
 * loads the bundled certificate. The reply goes to onResponse or onErrorResponse. Both stop that
 * queue and dismiss the dialog before doing anything else. onResponse stores the reply's header
 * token in HeaderStore before it reads the status.
 */
package inorganic.inorganicclassss.roomnm.Activ;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

import inorganic.inorganicclass.inorganicclassroom.R;
import inorganic.inorganicclassss.roomnm.Extra.ApiConstants;
import inorganic.inorganicclassss.roomnm.Extra.HeaderStore;
import inorganic.inorganicclassss.roomnm.Extra.PostRequest;
import inorganic.inorganicclassss.roomnm.Extra.PreferencesUtility;
import inorganic.inorganicclassss.roomnm.Methods.DataCipher;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One request of the notification, chat, earning, withdrawal-request and sign-up screens: the body
 * is encrypted into the form field data and posted with HeaderStore's token over a connection that
 * trusts only the bundled certificate (PinnedTrustManager, SelfSignedHostnameVerifier). Status "1"
 * goes to onSuccess, "9" sends the request again, "2" logs out to Login, any other shows the
 * server's message.
 */
abstract class SecureCall implements Response.Listener<JSONObject>, Response.ErrorListener {
    final Activity activity;
    final String endpoint;
    final JSONObject body;
    /**
     * Only the status "2" branch reads this, to clear the logged-in flag.
     */
    final PreferencesUtility session;
    /**
     * send replaces both the dialog and the queue. A status "9" resend therefore gets a new pair
     * after the old ones have been stopped and dismissed.
     */
    ProgressDialog waitDialog;
    RequestQueue queue;

    SecureCall(Activity activity, String endpoint, JSONObject body) {
        this.activity = activity;
        this.endpoint = endpoint;
        this.body = body;
        this.session = new PreferencesUtility(activity);
    }

    /** The body of a screen inside the drawer: the user's session. */
    static JSONObject sessionBody(Activity activity) {
        // A JSONException from put is only printed, so the returned object may lack a key instead
        // of the call failing.
        PreferencesUtility session = new PreferencesUtility(activity);
        JSONObject object = new JSONObject();
        try {
            object.put(ApiConstants.UserIdKey, session.getUserId());
            object.put(ApiConstants.UniqueIdKey, session.getUniqueId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    /** The rows of the list that data's encrypted "data" holds under listKey, each with keys' values. */
    static ArrayList<HashMap<String, String>> rows(JSONObject data, String listKey, String... keys) throws JSONException {
        // The list sits inside a second layer of encryption: data's "data" string is decrypted to
        // JSON text before the array is read. If any item lacks one of the keys, getString throws
        // and no rows are returned.
        JSONArray items = new JSONObject(DataCipher.decrypt(data.getString("data"))).getJSONArray(listKey);
        ArrayList<HashMap<String, String>> rows = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) {
            HashMap<String, String> map = new HashMap<>();
            for (String key : keys) {
                // For example, keys (user, msg, datetime) with two items give two maps of three
                // entries each, in array order.
                map.put(key, items.getJSONObject(i).getString(key));
            }
            rows.add(map);
        }
        return rows;
    }

    final void send() {
        waitDialog = new ProgressDialog(activity);
        waitDialog.setMessage("Please wait...");
        waitDialog.setIndeterminate(true);
        waitDialog.setCancelable(false);
        waitDialog.show();
        Map<String, String> params = new HashMap<>();
        // String.valueOf on the JSONObject gives its JSON text. That text is what gets encrypted.
        params.put("data", DataCipher.encrypt(String.valueOf(body)));
        PostRequest request = new PostRequest(ApiConstants.BASE_URL + ApiConstants.API_PATH + endpoint,
                params, this, this);
        // A 20-second timeout with zero retries means Volley never resends by itself. Only the
        // status "9" branch sends again.
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 1f));
        // Each send creates its own queue, and both reply callbacks stop it, so no queue serves
        // more than one request.
        queue = Volley.newRequestQueue(activity, new PinnedHurlStack(activity));
        queue.add(request);
    }

    abstract void onSuccess(JSONObject data) throws JSONException;

    void onRefused(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onResponse(JSONObject response) {
        // Stopping and dismissing first means every branch below, the resend included, starts with
        // the old dialog closed.
        queue.stop();
        waitDialog.dismiss();
        try {
            JSONObject data = response.getJSONObject("data");
            // The header is read before the status. A reply without headers.rendom throws here, so
            // no branch runs, even for status "1".
            HeaderStore.setToken(response.getJSONObject("headers").getString("rendom"));
            String status = data.getString("status");
            if (status.equals("1")) {
                onSuccess(data);
            } else if (status.equals("9")) {
                // The resend uses the same endpoint, body and subclass callbacks.
                send();
            } else if (status.equals("2")) {
                // The flag is cleared before Login starts, and finishing the current activity
                // removes it from the back stack.
                session.setLoggedIn(false);
                activity.startActivity(new Intent(activity, Login.class));
                activity.finish();
            } else {
                onRefused(data.getString("message"));
            }
        } catch (JSONException e) {
            Toast.makeText(activity, "Please Try again", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        queue.stop();
        waitDialog.dismiss();
        Toast.makeText(activity, "Please Try again", Toast.LENGTH_SHORT).show();
    }

    /** Volley's stack with the bundled certificate as the only trust anchor. */
    static final class PinnedHurlStack extends HurlStack {
        final Activity activity;

        PinnedHurlStack(Activity activity) {
            this.activity = activity;
        }

        @Override
        protected HttpURLConnection createConnection(URL url) throws IOException {
            // The cast requires an https URL. An http address would throw ClassCastException here,
            // before any setup.
            HttpsURLConnection connection = (HttpsURLConnection) super.createConnection(url);
            try {
                // The bundled certificate is parsed with the BC provider and placed in an empty
                // BKS key store. The default trust manager built from that store has this
                // certificate as its only anchor, and PinnedTrustManager receives it.
                CertificateFactory cf = CertificateFactory.getInstance("X.509", "BC");
                InputStream caInput = activity.getResources().openRawResource(R.raw.my_cert);
                Certificate ca = cf.generateCertificate(caInput);
                caInput.close();
                KeyStore keyStore = KeyStore.getInstance("BKS");
                keyStore.load(null, null);
                keyStore.setCertificateEntry("ca", ca);
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                tmf.init(keyStore);
                X509TrustManager trustManager = (X509TrustManager) tmf.getTrustManagers()[0];
                SSLContext sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null, new TrustManager[]{new PinnedTrustManager(activity, trustManager)}, null);
                connection.setSSLSocketFactory(sslContext.getSocketFactory());
                connection.setHostnameVerifier(new SelfSignedHostnameVerifier(activity));
            } catch (Exception e) {
                // Wrapping any setup failure as IOException lets it reach Volley as a failed
                // request instead of an unchecked crash.
                throw new IOException(e);
            }
            return connection;
        }
    }
}
