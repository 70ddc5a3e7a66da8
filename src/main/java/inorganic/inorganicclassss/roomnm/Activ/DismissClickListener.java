/*
 * Closes the update dialog shown by AdsResponseListener when its cancel button is tapped. The
 * activity stays open and nothing is saved.
 */
package inorganic.inorganicclassss.roomnm.Activ;

import android.app.Dialog;
import android.view.View;

final class DismissClickListener implements View.OnClickListener {
    final AdsResponseListener listener;
    final Dialog dialog;

    DismissClickListener(final AdsResponseListener listener, final Dialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View view) {
        this.dialog.dismiss();
    }
}
