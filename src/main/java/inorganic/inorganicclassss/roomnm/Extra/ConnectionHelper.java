/*
 * Wraps one Activity to check for and request the phone-state permission, and offers a static test
 * for an active Wi-Fi or mobile-data connection. The result of a permission request comes back
 * through that Activity's permission-result callback, not through this class.
 */
package inorganic.inorganicclassss.roomnm.Extra;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

public final class ConnectionHelper {
    public Activity activity;

    public ConnectionHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * True only when READ_PHONE_STATE is already granted; this method never prompts the user.
     */
    public final boolean hasPhoneStatePermission() {
        int phoneStatePermission = ContextCompat.checkSelfPermission(activity,
                Manifest.permission.READ_PHONE_STATE);
        return phoneStatePermission == PackageManager.PERMISSION_GRANTED;
    }

    public final void requestPhoneStatePermission() {
        // When the system says a rationale should be shown, the user sees only a toast and no
        // request is made, so the permission must then be granted from the app settings.
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                Manifest.permission.READ_PHONE_STATE)) {
            Toast.makeText(activity, "Phone state permission needed for IMEI. Please allow in App Settings for additional functionality.", Toast.LENGTH_LONG).show();
        } else {
            // Request code 5 comes back to the Activity's onRequestPermissionsResult, which has to
            // match on that number.
            ActivityCompat.requestPermissions(activity, new
                    String[]{Manifest.permission.READ_PHONE_STATE}, 5);
        }
    }

    /**
     * Returns false when there is no active network, and also for active types other than Wi-Fi or
     * mobile, such as Ethernet.
     */
    public static boolean isOnlineNetwork(Context ctx) {
        NetworkInfo ni = ((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (ni == null) return false;
        else if (ni.getType() == ConnectivityManager.TYPE_WIFI || ni.getType() == ConnectivityManager.TYPE_MOBILE)
            return true;
        return false;
    }
}
