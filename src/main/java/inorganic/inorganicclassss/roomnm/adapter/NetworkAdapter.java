/*
 * Shows a list of string maps as rows of user name, mobile number and user count. Each getView
 * call inflates a fresh network_items row without using the passed view, reads the map at that
 * position, and fills three text views from keys defined in ApiConstants. getItem returns null and
 * getItemId returns 0 for every position.
 */
package inorganic.inorganicclassss.roomnm.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.MediaController;
import android.widget.TextView;

import inorganic.inorganicclass.inorganicclassroom.R;
import inorganic.inorganicclassss.roomnm.Extra.ApiConstants;
import inorganic.inorganicclassss.roomnm.Extra.PreferencesUtility;

import java.util.ArrayList;
import java.util.HashMap;

public final class NetworkAdapter extends BaseAdapter {
    private Uri uri;
    LayoutInflater inflater;
    private CardView card_view;
    private int pos;
    Context context;
    HashMap<String, String> currentItem = new HashMap<>();
    ArrayList<HashMap<String, String>> items;
    private MediaController mediacontroller;
    private PreferencesUtility preferencesUtility;

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int i) {
        return null;
    }

    @Override
    public final long getItemId(int i) {
        return 0;
    }

    public NetworkAdapter(Context context, ArrayList<HashMap<String, String>> items) {
        this.context = context;
        this.items = items;
        preferencesUtility = new PreferencesUtility(context);
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflating against the parent with attachToRoot false applies the parent's layout params,
        // and the list itself adds the view.
        final View vi = inflater.inflate(R.layout.network_items, viewGroup, false);
        // pos and currentItem are overwritten on each call, so they hold the row bound most
        // recently, not any fixed row.
        pos = i;
        currentItem = items.get(i);
        TextView txt_name = (TextView) vi.findViewById(R.id.txt_username);
        // The "" prefix makes a missing name show as the text "null". Mobile and count are passed
        // through unchanged.
        txt_name.setText("" + currentItem.get(ApiConstants.USER_NAME));
        TextView txt_mobile = (TextView) vi.findViewById(R.id.txt_mobile);
        txt_mobile.setText(currentItem.get(ApiConstants.MOBILE));
        TextView txt_usercount = (TextView) vi.findViewById(R.id.txt_usercount);
        txt_usercount.setText(currentItem.get(ApiConstants.USER_COUNT));
        return vi;
    }
}
