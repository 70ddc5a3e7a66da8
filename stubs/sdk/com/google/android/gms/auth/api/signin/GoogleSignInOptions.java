// Stand-in for Google Sign-In's GoogleSignInOptions: which account fields are asked for.
package com.google.android.gms.auth.api.signin;

/**
 * Keeps only whether email is requested, unlike the real GoogleSignInOptions, which also holds
 * scopes and other requests.
 */
public final class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(false);
    final boolean email;

    GoogleSignInOptions(boolean email) {
        this.email = email;
    }

    public static final class Builder {
        private boolean email;

        public Builder(GoogleSignInOptions options) {
            email = options.email;
        }

        public Builder requestEmail() {
            email = true;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(email);
        }
    }
}
