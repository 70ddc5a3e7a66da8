// Stand-in for Google Sign-In's SignInButton: a plain button labelled "Sign in with Google".
package com.google.android.gms.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A plain Button; the real SignInButton is a FrameLayout.
 */
public final class SignInButton extends Button {
    public SignInButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Sign in with Google");
    }
}
