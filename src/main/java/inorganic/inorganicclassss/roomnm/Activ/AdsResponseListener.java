/*
 * Handles the JSON reply to the ads request posted by NavigationDrawear.loadAds. It first saves
 * the token from the reply's headers, then branches on the status inside "data". For "1" it
 * decrypts the "ads" field with DataCipher, copies its values into the activity's shared
 * preferences, and may show an update dialog wired to DismissClickListener and RateClickListener.
 * For "9" it asks the activity to post the request again, and for "0" it shows the server's
 * message as a toast.
 */
package inorganic.inorganicclassss.roomnm.Activ;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.Button;
import android.widget.Toast;

import com.android.volley.Response;

import inorganic.inorganicclass.inorganicclassroom.R;
import inorganic.inorganicclassss.roomnm.Extra.HeaderStore;
import inorganic.inorganicclassss.roomnm.Extra.PreferencesUtility;
import inorganic.inorganicclassss.roomnm.Methods.DataCipher;

import org.json.JSONException;
import org.json.JSONObject;

final class AdsResponseListener implements Response.Listener<JSONObject> {
    /**
     * This is where the listener gets the preferences session, the marker string and loadAds. The
     * dialog listeners reach the activity through this field.
     */
    final NavigationDrawear activity;

    AdsResponseListener(final NavigationDrawear activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(final JSONObject jsonObject) {
        try {
            JSONObject jsonResult = jsonObject.getJSONObject("data");
            // The message is read for every status but shown only when the status is "0". If it is
            // missing, a JSONException skips every later step.
            String message = jsonResult.getString("message");
            JSONObject jsonObject2 = jsonObject.getJSONObject("headers");
            String rendom = jsonObject2.getString("rendom");
            // The token is stored before the status is read, so it is updated on every reply that
            // carries headers.rendom, whatever the status.
            HeaderStore.setToken(rendom);
            final PreferencesUtility session = activity.session;
            String status = jsonResult.getString("status");
            if (status.equals("1")) {
                Object adsflg = jsonResult.get("ads");
                // The ads value holds encrypted text. String.valueOf turns whatever JSON value it
                // is into the string that DataCipher decrypts into JSON object text.
                String adsDecrpt = DataCipher.decrypt(String.valueOf(adsflg));
                JSONObject jo = new JSONObject(adsDecrpt);

                // All eight reads here run before any preference write. If one of these keys is
                // missing, nothing at all is saved.
                String banner = jo.getString("banner");
                String banner2 = jo.getString("banner2");
                String banner3 = jo.getString("banner3");
                String interstrial = jo.getString("interstrial");
                String reward = jo.getString("reward_video");
                String youTube = jo.getString("youtube_link1");
                String whatsApp = jo.getString("whatsapp_link");
                String url = jo.getString("u_link");

                // Each value is written with its own editor and apply. A key missing from jo
                // throws midway, which leaves the earlier keys saved and the later ones unchanged.
                activity.session.prefs.edit().putString("App_id", jo.getString("app_id")).apply();
                activity.session.prefs.edit().putString("total_install", jo.getString("total_install")).apply();
                activity.session.prefs.edit().putString("max_size", jo.getString("max_size")).apply();
                activity.session.prefs.edit().putString("telegram_link", jo.getString("telegram_link")).apply();
                activity.session.setAdType(jo.getString("ads_type"));
                activity.session.prefs.edit().putString("App_type", jo.getString("app_type")).apply();
                activity.session.prefs.edit().putString("Banner_f1", jo.getString("fb_banner1")).apply();
                activity.session.prefs.edit().putString("Banner_f2", jo.getString("fb_banner2")).apply();
                activity.session.prefs.edit().putString("Banner_f3", jo.getString("fb_banner3")).apply();
                activity.session.prefs.edit().putString("Interstrial_f", jo.getString("fb_intrestial")).apply();
                activity.session.prefs.edit().putString("native_fb", jo.getString("fb_native")).apply();
                // Some preference keys differ from the JSON names: whatsapp_link is saved as
                // youtubelink2 and u_link as youtubelink3.
                activity.session.prefs.edit().putString("Banner1",banner).apply();
                activity.session.prefs.edit().putString("Banner2",banner2).apply();
                activity.session.prefs.edit().putString("Banner3",banner3).apply();
                activity.session.prefs.edit().putString("Interstrial",interstrial).apply();
                activity.session.prefs.edit().putString("reward_video",reward).apply();
                activity.session.prefs.edit().putString("youtubelink",youTube).apply();
                activity.session.prefs.edit().putString("youtubelink2",whatsApp).apply();
                activity.session.prefs.edit().putString("youtubelink3",url).apply();

                // The link just saved under youtubelink is read back. When it equals the
                // activity's marker, which onCreate sets to "4", the method returns and no dialog
                // appears.
                String youtubeLink = session.prefs.getString("youtubelink", "");
                if (youtubeLink.equals(activity.youtubeLinkMarker)) {
                    jo.getString("youtube_link2").matches("off");
                    return;
                }

                // Otherwise an update dialog opens. Cancel only dismisses it, while submit opens
                // the store listing and finishes the activity.
                final Dialog dailog = new Dialog(activity);
                dailog.setContentView(R.layout.updatedailog);
                dailog.setTitle("Dailog Box");
                dailog.setCancelable(true);
                dailog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                final Button submitButton = (Button) dailog.findViewById(R.id.btn_submit);
                final Button cancelButton = (Button) dailog.findViewById(R.id.btn_cancel);
                dailog.show();
                cancelButton.setOnClickListener(new DismissClickListener(this, dailog));
                submitButton.setOnClickListener(new RateClickListener(this));
            } else if (status.equals("9")) {
                // Status "9" posts the same request again through loadAds, which builds a new
                // listener for the new reply.
                activity.loadAds();
            } else if (status.equals("0")) {
                // A status other than "1", "9" or "0" changes nothing beyond the saved token.
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }
        } catch (final JSONException e2) {
            e2.printStackTrace();
        }catch (final Exception e2) {
            e2.printStackTrace();
        }
    }
}
