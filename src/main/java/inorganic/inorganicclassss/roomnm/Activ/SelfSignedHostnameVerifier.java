package inorganic.inorganicclassss.roomnm.Activ;

import android.app.Activity;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Accepts a session only when its certificate matches one fixed host name. The requested host s is
 * not consulted.
 */
final class SelfSignedHostnameVerifier implements HostnameVerifier {
    final Activity activity;

    SelfSignedHostnameVerifier(final Activity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean verify(final String s, final SSLSession sslSession) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify("selfsigned.cloudwaysapps.com", sslSession);
    }
}
