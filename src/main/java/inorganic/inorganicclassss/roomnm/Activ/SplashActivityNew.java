/*
 * Splash screen without permission handling that reads the Firebase token synchronously through
 * getToken instead of a task listener. A logged-in user goes to NavigationDrawear after 5 s. An
 * online device goes to Login after 7 s if a token or the fallback value is present. Offline, a
 * dialog appears whose OK button finishes the activity.
 */
package inorganic.inorganicclassss.roomnm.Activ;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.firebase.iid.FirebaseInstanceId;

import inorganic.inorganicclass.inorganicclassroom.R;
import inorganic.inorganicclassss.roomnm.Extra.ConnectionHelper;
import inorganic.inorganicclassss.roomnm.Extra.PreferencesUtility;

public class SplashActivityNew extends AppCompatActivity {

    PreferencesUtility session;
    String pushToken = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        session = new PreferencesUtility(this);
        try {
            // getToken can return null before a token exists, and that value is stored unchanged.
            // Exceptions are ignored because the delayed branch reads the token again.
            session.setFirebaseToken(FirebaseInstanceId.getInstance().getToken());
        } catch (Exception e) {
            // the token is fetched again before opening the login screen
        }
        if (session.isLoggedIn()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public final void run() {
                    Intent intent = new Intent(SplashActivityNew.this, NavigationDrawear.class);
                    SplashActivityNew.this.startActivity(intent);
                    SplashActivityNew.this.finish();
                }
            }, 5000);
        } else if (ConnectionHelper.isOnlineNetwork(this)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public final void run() {
                    try {
                        pushToken = FirebaseInstanceId.getInstance().getToken();
                        session.setFirebaseToken(pushToken);
                    } catch (Exception e) {
                        // When getToken throws, a fixed non-empty value is assigned, so the check
                        // below passes and Login opens anyway.
                        pushToken = "123";
                    }
                    // The null check is needed because getToken may return null. A null or empty
                    // token shows the toast and closes the splash with no next screen.
                    if (pushToken != null && !pushToken.isEmpty()) {
                        Intent intent = new Intent(SplashActivityNew.this, Login.class);
                        SplashActivityNew.this.startActivity(intent);
                        SplashActivityNew.this.finish();
                        return;
                    }
                    Toast.makeText(SplashActivityNew.this.getApplicationContext(), "Internet Problem", Toast.LENGTH_SHORT).show();
                    SplashActivityNew.this.finish();
                }
            }, 7000);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.app_name));
            builder.setMessage("No Internet Connection");
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public final void onClick(DialogInterface dialogInterface, int which) {
                    SplashActivityNew.this.finish();
                }
            });
            builder.create().show();
        }
    }
}
