/*
 * Handles the submit button of the update dialog from AdsResponseListener. It opens this app's
 * store listing, using the market: link or, if no app handles that, the web listing. It then
 * finishes the activity.
 */
package inorganic.inorganicclassss.roomnm.Activ;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class RateClickListener implements View.OnClickListener {
    final AdsResponseListener listener;

    RateClickListener(final AdsResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(final View view) {
        Uri uri = Uri.parse("market://details?id=" + this.listener.activity.getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            this.listener.activity.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            this.listener.activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id="
                            + this.listener.activity.getPackageName())));
        }
        // finish runs after either launch, so rating from the update dialog also closes
        // NavigationDrawear. The exit dialog's Rate Us button does not close it.
        this.listener.activity.finish();
    }
}
