package inorganic.inorganicclassss.roomnm.Activ;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

final class PinnedTrustManager implements X509TrustManager {

    final Googleloginactivity activity ;
    final X509TrustManager delegate;

    PinnedTrustManager(Googleloginactivity googleloginactivity,X509TrustManager delegate) {
        activity = googleloginactivity;
        this.delegate = delegate;
    }

    public final X509Certificate[] getAcceptedIssuers() {
        return delegate.getAcceptedIssuers();
    }

    public final void checkClientTrusted(X509Certificate[] certs, String
            authType) throws CertificateException {
        if (certs != null && certs.length > 0) {
            certs[0].checkValidity();
        }
        delegate.checkClientTrusted(certs, authType);
    }

    public final void checkServerTrusted(X509Certificate[] certs, String authType) throws CertificateException {
        if (certs != null && certs.length > 0) {
            certs[0].checkValidity();
        }
        delegate.checkServerTrusted(certs, authType);
    }

}
