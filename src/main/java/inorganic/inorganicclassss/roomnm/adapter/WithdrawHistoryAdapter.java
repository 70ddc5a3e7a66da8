/*
 * Shows withdrawal records as rows of amount, mobile number and date-time. Each getView call
 * inflates a new withdraw_history_items row, reads the map at that position, and fills three text
 * views from ApiConstants keys. getItem returns null and getItemId returns 0 for every position.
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

public final class WithdrawHistoryAdapter extends BaseAdapter {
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

    public WithdrawHistoryAdapter(Context context, ArrayList<HashMap<String, String>> items) {
        this.context = context;
        this.items = items;
        preferencesUtility = new PreferencesUtility(context);
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // attachToRoot false lets the row take the parent's layout params without being added to
        // it here.
        final View vi = inflater.inflate(R.layout.withdraw_history_items, viewGroup, false);
        pos = i;
        currentItem = items.get(i);
        TextView txt_amount = (TextView) vi.findViewById(R.id.txt_amount);
        // The amount gets a rupee sign (U+20B9) between spaces. For example, AMOUNT "250" shows "
        // ₹ 250", and a missing key shows " ₹ null" through string concatenation.
        txt_amount.setText(" \u20B9 " + currentItem.get(ApiConstants.AMOUNT));
        TextView txt_mobile = (TextView) vi.findViewById(R.id.txt_mobile);
        // The two-space prefix indents the mobile and date-time values. A missing value shows as "
        // null".
        txt_mobile.setText("  " + currentItem.get(ApiConstants.MOBILE));
        TextView txt_date_time = (TextView) vi.findViewById(R.id.txt_date_time);
        txt_date_time.setText("  " + currentItem.get(ApiConstants.DATE_TIME));
        return vi;
    }
}
