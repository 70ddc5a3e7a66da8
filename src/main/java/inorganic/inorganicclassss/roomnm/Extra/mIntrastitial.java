/*
 * Activity base that, on creation, starts loading an interstitial ad with the unit id saved in
 * preferences under "Interstrial". The ad object lives in a static field, so each new instance
 * replaces the previous one, and other code reading the field gets the latest.
 */
package inorganic.inorganicclassss.roomnm.Extra;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

@SuppressLint("Registered")
public class mIntrastitial extends Activity{
   public static InterstitialAd interstitialAd;
    PreferencesUtility prefs;

    private Handler mHandler;
    private Runnable displayAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = new PreferencesUtility(this);
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(prefs.getInterstrial());
        // loadAd starts an asynchronous load, so the ad can be shown only after it reports that it
        // has loaded.
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
