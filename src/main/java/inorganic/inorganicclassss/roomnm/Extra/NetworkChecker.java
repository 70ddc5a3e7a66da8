/*
 * Reports whether the active network is Wi-Fi or mobile data, the same test that
 * ConnectionHelper.isOnlineNetwork makes.
 */
package inorganic.inorganicclassss.roomnm.Extra;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

public final class NetworkChecker {

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo networkInfo = null;
        // Below KitKat the manager is never queried, so networkInfo stays null and the method
        // returns false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ConnectivityManager connectivityManager = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);

            networkInfo = connectivityManager.getActiveNetworkInfo();
        }
        // Any other active type, or no active network at all, gives false.
        if (networkInfo != null && (networkInfo.getType() == ConnectivityManager.TYPE_WIFI || networkInfo.getType() == ConnectivityManager.TYPE_MOBILE))
            return true;
        return false;
    }
}
