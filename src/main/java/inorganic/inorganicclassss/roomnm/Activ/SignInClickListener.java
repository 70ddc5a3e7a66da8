package inorganic.inorganicclassss.roomnm.Activ;

import android.content.Intent;
import android.view.View;

import com.google.android.gms.auth.api.a_2;

final class SignInClickListener implements View.OnClickListener {
    final Googleloginactivity activity;
    SignInClickListener(Googleloginactivity activity) {

        this.activity = activity;
    }
    @Override
    public final void onClick(View v) {
        Intent signInIntent = a_2.h.a(activity.mGoogleApiClient);
        activity.startActivityForResult(signInIntent, 7);

    }
}
