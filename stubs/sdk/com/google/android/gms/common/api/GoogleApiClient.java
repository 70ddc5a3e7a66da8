// Stand-in for Google Play services' GoogleApiClient: there is no Play services process to connect to here,
// so the client only keeps what it was built with.
package com.google.android.gms.common.api;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;

import java.util.HashMap;
import java.util.Map;

public final class GoogleApiClient {
    final Map<Api<?>, Object> apis;

    GoogleApiClient(Map<Api<?>, Object> apis) {
        this.apis = apis;
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {
        private final Map<Api<?>, Object> apis = new HashMap<>();

        public Builder(Context context) {
        }

        /**
         * Both arguments are ignored here; the real builder ties connecting and disconnecting to
         * the activity's life and reports failures to the listener.
         */
        public Builder enableAutoManage(FragmentActivity activity, OnConnectionFailedListener listener) {
            return this;
        }

        public <O> Builder addApi(Api<O> api, O options) {
            apis.put(api, options);
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(apis);
        }
    }
}
