package inorganic.inorganicclassss.roomnm.Activ;

import android.util.Log;

import com.google.android.gms.auth.api.signin.b;
import com.google.android.gms.common.api.j;
import com.google.android.gms.common.api.k;

final class SignInResultCallback implements k {

    final Googleloginactivity activity;
    SignInResultCallback(Googleloginactivity parent) {
        activity = parent;
    }

    @Override
    public final void a(j pendingResult) {
        b result = (b) pendingResult;
        Log.w(Googleloginactivity.TAG, "Not cached sign-in");
        activity.handleSignInResult(result);

    }
}
