/*
 * Wraps the trust manager that MyGroup.buildSslSocketFactory builds from the bundled certificate,
 * and passes every check to that delegate. A rejected client or server chain is logged as a
 * warning under the method's name and the same CertificateException is rethrown. The handshake
 * then fails, and loadTeams reaches its Volley error listener.
 */
package inorganic.inorganicclassss.roomnm.Activ;

import android.util.Log;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

final class MyGroupTrustManager implements X509TrustManager {

    final X509TrustManager delegate;
    final MyGroup group;

    MyGroupTrustManager(final MyGroup group, X509TrustManager delegate) {
        super();
        this.group = group;
        this.delegate = delegate;
    }

    public X509Certificate[] getAcceptedIssuers() {
        // The issuers are those of the delegate, which holds only the certificate put into the key
        // store.
        return delegate.getAcceptedIssuers();
    }

    public void checkClientTrusted(X509Certificate[] certs, String authType) throws CertificateException {
        try {
            delegate.checkClientTrusted(certs, authType);
        } catch (CertificateException e) {
            Log.w("checkClientTrusted", e.toString());
            // Rethrowing keeps the rejection in force. The log line is the only thing added to the
            // delegate's check.
            throw e;
        }

    }

    public void checkServerTrusted(X509Certificate[] certs, String authType) throws CertificateException {
        try {
            delegate.checkServerTrusted(certs, authType);
        } catch (CertificateException e) {
            Log.w("checkServerTrusted", e.toString());
            // Logs a server chain that does not lead to the bundled certificate before the
            // handshake is aborted.
            throw e;
        }
    }

}
