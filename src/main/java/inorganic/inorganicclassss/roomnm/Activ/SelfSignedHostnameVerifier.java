package inorganic.inorganicclassss.roomnm.Activ;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

final class SelfSignedHostnameVerifier implements HostnameVerifier {
    final Googleloginactivity activity;

    SelfSignedHostnameVerifier(Googleloginactivity activity){
        this.activity = activity;
    }

    @Override
    public final boolean verify(String s, SSLSession sslSession) {
        HostnameVerifier hostnameVerifier= HttpsURLConnection.getDefaultHostnameVerifier();

        return hostnameVerifier.verify("selfsigned.cloudwaysapps.com", sslSession);
    }
}
