/*
 * Receives a silent sign-in result that was not ready during onCreate and passes it to
 * handleSignInResult, the same path the button flow ends in.
 */
package inorganic.inorganicclassss.roomnm.Activ;

import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.ResultCallback;

final class SignInResultCallback implements ResultCallback<GoogleSignInResult> {

    final Googleloginactivity activity;
    SignInResultCallback(Googleloginactivity parent) {
        activity = parent;
    }

    @Override
    public final void onResult(GoogleSignInResult result) {
        // Logged only on this deferred path; an immediate cached result never reaches this
        // callback.
        Log.w(Googleloginactivity.TAG, "Not cached sign-in");
        activity.handleSignInResult(result);

    }
}
