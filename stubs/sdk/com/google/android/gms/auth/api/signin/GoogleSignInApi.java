// Stand-in for Google Sign-In's GoogleSignInApi. No Google account service runs here: no account is cached,
// so silentSignIn is never done and calls back with "sign-in required". On a phone the sign-in
// screen (action com.google.android.gms.auth.GOOGLE_SIGN_IN) returns the chosen account; its result
// intent carries the extras id, email, displayName and photoUrl, read here. A result without an id
// (cancelled) is not a success.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.Status;

public final class GoogleSignInApi {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    /**
     * Always reports sign-in required here, whereas the library first tries a cached account.
     */
    public OptionalPendingResult<GoogleSignInResult> silentSignIn(GoogleApiClient client) {
        return new OptionalPendingResult<>(
                new GoogleSignInResult(null, new Status(CommonStatusCodes.SIGN_IN_REQUIRED)), false);
    }

    public Intent getSignInIntent(GoogleApiClient client) {
        return new Intent(ACTION_SIGN_IN);
    }

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        if (data == null || data.getStringExtra("id") == null) {
            return new GoogleSignInResult(null, new Status(CommonStatusCodes.CANCELED));
        }
        String photo = data.getStringExtra("photoUrl");
        GoogleSignInAccount account = new GoogleSignInAccount(data.getStringExtra("id"),
                data.getStringExtra("email"), data.getStringExtra("displayName"),
                photo == null ? null : Uri.parse(photo));
        return new GoogleSignInResult(account, new Status(CommonStatusCodes.SUCCESS));
    }
}
