// Stand-in for Firebase Instance ID, whose server can't be reached here: the push token is made on the
// device on first use (a random id) and kept for the life of the process.
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public final class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private String token;

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public synchronized String getToken() {
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
        }
        return token;
    }

    public Task<InstanceIdResult> getInstanceId() {
        final String current = getToken();
        // The task is already complete; the real one completes after a server round trip.
        return Tasks.forResult((InstanceIdResult) new InstanceIdResult() {
            @Override
            public String getToken() {
                return current;
            }
        });
    }
}
