/*
 * Wraps the trust manager built by createPinnedSocketFactory, so trust still rests only on the
 * bundled certificate. Each check runs the date test before delegating. A CertificateException
 * from either step is logged under the method name and rethrown, so the handshake still fails.
 * getAcceptedIssuers passes straight through.
 */
package inorganic.inorganicclassss.roomnm.Activ;

import android.app.Activity;
import android.util.Log;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

/**
 * Wraps the trust manager built from the bundled certificate. It adds an explicit validity-period
 * check on the first certificate and logs any rejection before rethrowing it. It serves the drawer
 * screen and the Google sign-in screen alike.
 */
final class PinnedTrustManager implements X509TrustManager {
    final Activity activity;
    final X509TrustManager trustManager;

    PinnedTrustManager(final Activity activity, final X509TrustManager trustManager) {
        this.activity = activity;
        this.trustManager = trustManager;
    }

    @Override
    public final X509Certificate[] getAcceptedIssuers() {
        return this.trustManager.getAcceptedIssuers();
    }

    @Override
    public final void checkClientTrusted(final X509Certificate[] array, final String s) throws CertificateException {
        try {
            // Only the first certificate is date-checked. A null or empty chain goes straight to
            // the wrapped manager, which decides.
            if (array != null && array.length > 0) {
                // checkValidity throws CertificateExpiredException or
                // CertificateNotYetValidException, both subtypes of CertificateException, so the
                // catch below logs them too.
                array[0].checkValidity();
            }
            this.trustManager.checkClientTrusted(array, s);
        } catch (CertificateException ex) {
            Log.w("checkClientTrusted", ex.toString());
            throw ex;
        }
    }

    @Override
    public final void checkServerTrusted(final X509Certificate[] array, final String s) throws CertificateException {
        try {
            // Same order as the client check: first certificate's dates, then the wrapped manager.
            if (array != null && array.length > 0) {
                array[0].checkValidity();
            }
            // Reached only when the date test passes; a rejection here is logged and rethrown the
            // same way.
            this.trustManager.checkServerTrusted(array, s);
        } catch (CertificateException ex) {
            Log.w("checkServerTrusted", ex.toString());
            throw ex;
        }
    }
}
