/*
 * Checks the hostname on each team-list connection. It keeps a MyGroup reference but hands every
 * check to the platform default verifier, so names are matched as on any plain HTTPS connection.
 */
package inorganic.inorganicclassss.roomnm.Activ;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

final class MyGroupHostnameVerifier implements HostnameVerifier {

    final MyGroup group;

    MyGroupHostnameVerifier(MyGroup group) {
        super();
        this.group = group;
    }

    /** The platform verifier checks the session certificate against the requested hostname. */
    public boolean verify(String hostname, SSLSession session) {
        HostnameVerifier hv = HttpsURLConnection.getDefaultHostnameVerifier();
        return hv.verify(hostname, session);
    }

}
