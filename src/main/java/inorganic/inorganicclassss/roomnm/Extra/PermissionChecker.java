/*
 * Scans every network the device knows and, on finding a VPN, shows a message dialog with one
 * button and reports false. Despite its name, it checks no permission. The boolean it returns is
 * true only when at least one network exists and none of the networks scanned is a VPN.
 */
package inorganic.inorganicclassss.roomnm.Extra;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import inorganic.inorganicclass.inorganicclassroom.R;

public final class PermissionChecker {

    /**
     * This method builds and shows a dialog, so it must run on the UI thread with a context that
     * can host one. Before Lollipop the loop is skipped and the result is false; an empty network
     * list also gives false. Example: for the networks Wi-Fi then VPN, status becomes true on the
     * first, then false on the second, and the loop stops.
     */
    public static boolean showDialogIfUnavailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean status = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Network nets[] = cm.getAllNetworks();
            int i = 0;
            while (i<nets.length) {
                NetworkInfo nInfo = cm.getNetworkInfo(nets[i]);
                // a VPN network shows a warning dialog
                if (nInfo.getType() == ConnectivityManager.TYPE_VPN) {
                    nInfo.isConnected();
                    final Dialog dialog = new Dialog(context);
                    // The layout must contain btn_cancel, txt_message and btn_submit, because each
                    // view is looked up and used below without a null check.
                    dialog.setContentView(R.layout.dailog);
                    dialog.setTitle("Dailog Box");
                    dialog.setCancelable(true);
                    ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
                    // A transparent window background lets the layout's own shape show in place of
                    // the default dialog frame.
                    dialog.getWindow().setBackgroundDrawable(colorDrawable);
                    final Button btncancel, btnSubmit;
                    final TextView txtMsg;
                    btncancel = (Button) dialog.findViewById(R.id.btn_cancel);
                    txtMsg = (TextView) dialog.findViewById(R.id.txt_message);
                    txtMsg.setText("Opps something wrong.....!");

                    dialog.show();
                    btnSubmit = (Button) dialog.findViewById(R.id.btn_submit);
                    // With submit hidden, the user can leave only through cancel, or through back
                    // or an outside tap, which setCancelable(true) allows.
                    btnSubmit.setVisibility(View.GONE);
                    btncancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();

                        }
                    });
                    status = false;
                    // Stops at the first VPN, so only one dialog appears and later networks cannot
                    // overwrite the false result.
                    break;
                } else {
                    status = true;
                }
                i++;
            }
        }

        return status;
    }
}
