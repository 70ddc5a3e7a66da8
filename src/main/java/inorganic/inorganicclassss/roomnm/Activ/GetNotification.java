/*
 * Fills the notification list in two ways. A single server request, made when the view is created,
 * appends the server's rows. While the fragment is resumed, a local-broadcast receiver inserts
 * each pushed message at index 0. Both paths end in showList, which sets the "no user" text from
 * the list's emptiness and refreshes the shared adapter. The receiver is registered in onResume
 * and removed in onPause, so pushes that arrive while the screen is paused never reach the list.
 */
package inorganic.inorganicclassss.roomnm.Activ;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import inorganic.inorganicclass.inorganicclassroom.R;
import inorganic.inorganicclassss.roomnm.Extra.ApiConstants;
import inorganic.inorganicclassss.roomnm.adapter.NotificationAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home screen of the drawer: the server's notifications for the user. While shown, a pushed
 * message (the local broadcast NOTIFICATION_LOCAL_BROADCAST) is added to the top of the list.
 */
public class GetNotification extends Fragment {

    ArrayList<HashMap<String, String>> notificationList = new ArrayList<>();
    NotificationAdapter adapter;
    ListView mlistview;
    TextView mtxtno;

    /**
     * A single receiver instance per fragment lets onPause unregister exactly the object that
     * onResume registered.
     */
    final BroadcastReceiver pushReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            HashMap<String, String> map = new HashMap<>();
            map.put(ApiConstants.MESSAGE, intent.getStringExtra("message"));
            // A pushed message carries no link, so an empty string keeps its row's keys the same
            // as those of server rows.
            map.put(ApiConstants.LINK, "");
            map.put(ApiConstants.DATE, intent.getStringExtra("datetime"));
            // Index 0 puts the newest push above everything else; server rows keep their reply
            // order below.
            notificationList.add(0, map);
            showList();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_list, container, false);
        getActivity().setTitle("Notifications");
        mtxtno = (TextView) v.findViewById(R.id.txt_no_user);
        mlistview = (ListView) v.findViewById(R.id.listview);
        adapter = new NotificationAdapter(getActivity(), notificationList);
        mlistview.setAdapter(adapter);
        new SecureCall(getActivity(), ApiConstants.NOTIFICATION_ENDPOINT, SecureCall.sessionBody(getActivity())) {
            @Override
            void onSuccess(JSONObject data) throws JSONException {
                // addAll appends without clearing, so pushes received before the reply stay above
                // the server rows.
                notificationList.addAll(rows(data, "notification", ApiConstants.MESSAGE, ApiConstants.LINK, ApiConstants.DATE));
                showList();
            }

            @Override
            void onRefused(String message) {
                super.onRefused(message);
                // A refusal shows the empty text even if pushes have already put rows in the list.
                mtxtno.setVisibility(View.VISIBLE);
            }
        }.send();
        return v;
    }

    void showList() {
        // For example, one push and no server rows gives size 1, so the text is hidden.
        mtxtno.setVisibility(notificationList.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(getActivity())
                .registerReceiver(pushReceiver, new IntentFilter("NOTIFICATION_LOCAL_BROADCAST"));
    }

    @Override
    public void onPause() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(pushReceiver);
        super.onPause();
    }
}
