// Stand-in for the OneSignal push SDK, whose service can't be reached here: the builder the app starts and
// inits, keeping its settings; it registers with no server.
package com.onesignal;

import android.content.Context;

public final class OneSignal {
    public enum OSInFocusDisplayOption { None, InAppAlert, Notification }

    static Builder current;

    public static Builder startInit(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        final Context context;
        OSInFocusDisplayOption displayOption = OSInFocusDisplayOption.InAppAlert;
        boolean unsubscribeWhenDisabled;

        Builder(Context context) {
            this.context = context;
        }

        public Builder inFocusDisplaying(OSInFocusDisplayOption option) {
            displayOption = option;
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean set) {
            unsubscribeWhenDisabled = set;
            return this;
        }

        public void init() {
            current = this;
        }
    }
}
