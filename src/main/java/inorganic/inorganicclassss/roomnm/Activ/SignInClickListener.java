/*
 * Launches the interactive Google sign-in screen when the button is tapped; the result returns to
 * Googleloginactivity.onActivityResult under RC_SIGN_IN.
 */
package inorganic.inorganicclassss.roomnm.Activ;

import android.content.Intent;
import android.view.View;

import com.google.android.gms.auth.api.Auth;

final class SignInClickListener implements View.OnClickListener {
    final Googleloginactivity activity;
    SignInClickListener(Googleloginactivity activity) {

        this.activity = activity;
    }
    @Override
    public final void onClick(View v) {
        // Uses the activity's client, which onCreate builds before it attaches this listener.
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(activity.mGoogleApiClient);
        activity.startActivityForResult(signInIntent, Googleloginactivity.RC_SIGN_IN);

    }
}
