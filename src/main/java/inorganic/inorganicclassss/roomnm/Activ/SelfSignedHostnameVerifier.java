/*
 * Hands every hostname check to the platform's default verifier, so pinned connections still get
 * standard hostname matching alongside the custom trust manager.
 */
package inorganic.inorganicclassss.roomnm.Activ;

import android.app.Activity;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Accepts a session only when its certificate matches the requested host s.
 */
final class SelfSignedHostnameVerifier implements HostnameVerifier {
    final Activity activity;

    SelfSignedHostnameVerifier(final Activity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean verify(final String s, final SSLSession sslSession) {
        // The default is fetched on each call, so a later change to the default verifier applies
        // here as well.
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
    }
}
