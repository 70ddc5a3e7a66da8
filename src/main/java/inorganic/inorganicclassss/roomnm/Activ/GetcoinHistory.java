/*
 * Fetches the earnings once, when the view is created. A WithdrawHistoryAdapter over the filled
 * list is created only after the reply arrives, so until then the list has no adapter. A refusal
 * shows the empty text. A network failure changes neither the list nor the text; only SecureCall's
 * toast appears.
 */
package inorganic.inorganicclassss.roomnm.Activ;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import inorganic.inorganicclass.inorganicclassroom.R;
import inorganic.inorganicclassss.roomnm.Extra.ApiConstants;
import inorganic.inorganicclassss.roomnm.adapter.WithdrawHistoryAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's earnings (a credit for each sign-up with the user's referral code): amount, the new
 * member's mobile and the date-time, in the withdrawal history's rows.
 */
public class GetcoinHistory extends Fragment {

    ArrayList<HashMap<String, String>> earningList = new ArrayList<>();
    ListView mlistview;
    TextView mtxtno;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_list, container, false);
        getActivity().setTitle("Earnings");
        mtxtno = (TextView) v.findViewById(R.id.txt_no_user);
        mlistview = (ListView) v.findViewById(R.id.listview);
        new SecureCall(getActivity(), ApiConstants.EARNING_ENDPOINT, SecureCall.sessionBody(getActivity())) {
            @Override
            void onSuccess(JSONObject data) throws JSONException {
                // Each row keeps only amount, mobile and date-time. If any item lacks one of these
                // keys, rows throws JSONException, SecureCall shows its retry toast, and no
                // adapter is set.
                earningList.addAll(rows(data, "earning", ApiConstants.AMOUNT, ApiConstants.MOBILE, ApiConstants.DATE_TIME));
                // A new adapter is created on each success; it wraps the same earningList.
                mlistview.setAdapter(new WithdrawHistoryAdapter(getActivity(), earningList));
            }

            @Override
            void onRefused(String message) {
                super.onRefused(message);
                mtxtno.setVisibility(View.VISIBLE);
            }
        }.send();
        return v;
    }
}
