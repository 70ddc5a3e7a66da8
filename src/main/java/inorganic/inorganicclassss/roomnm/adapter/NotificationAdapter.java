/*
 * Lists notification maps as rows showing a message, a link and a date. Each getView call inflates
 * a new notification_item row. When the link text is not empty, it gives the link view a click
 * handler that opens the link with a VIEW intent through the stored context. The handler reads the
 * link from the list at the captured position when it is clicked, so it uses whatever map sits at
 * that index at that moment.
 */
package inorganic.inorganicclassss.roomnm.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import inorganic.inorganicclass.inorganicclassroom.R;
import inorganic.inorganicclassss.roomnm.Extra.ApiConstants;

import java.util.ArrayList;
import java.util.HashMap;

public final class NotificationAdapter extends BaseAdapter{
    LayoutInflater inflater;
    Context context;
    HashMap<String, String> currentItem = new HashMap<>();
    ArrayList<HashMap<String, String>> items;
    private int pos;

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

    public NotificationAdapter(Context context, ArrayList<HashMap<String, String>> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public final View getView(final int position, View view, ViewGroup viewGroup) {

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final View vi = inflater.inflate(R.layout.notification_item, viewGroup, false);
        pos = position;
        currentItem = items.get(position);
        TextView txt_message = (TextView) vi.findViewById(R.id.txt_message);
        txt_message.setText(currentItem.get(ApiConstants.MESSAGE));
        TextView txt_link = (TextView) vi.findViewById(R.id.txtlink);
        txt_link.setText(currentItem.get(ApiConstants.LINK));
        // A missing LINK key throws NullPointerException at the first equals. For any present
        // value, equals(null) is false, so only an empty string leaves the row without a click
        // handler.
        if (!currentItem.get(ApiConstants.LINK).equals("") && !currentItem.get(ApiConstants.LINK).equals(null)) {
            txt_link.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // The link is parsed at click time, not bind time. Editing the list after
                    // binding changes which address opens.
                    Uri webpage = Uri.parse(items.get(position).get(ApiConstants.LINK));
                    Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
                    // NO_HISTORY keeps the opened screen off the back stack once the user leaves
                    // it. MULTIPLE_TASK together with NEW_DOCUMENT opens the page as its own task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    try {
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // If no activity accepts the flagged intent, a plain VIEW intent without
                        // flags is tried for the same link. If none accepts that either, nothing
                        // opens.
                        try {
                            context.startActivity(new Intent(Intent.ACTION_VIEW, webpage));
                        } catch (ActivityNotFoundException e2) {
                            e2.printStackTrace();
                        }
                    }
                }
            });
        }
        // The date is set after the listener, independently of whether a link exists.
        TextView txt_date = (TextView) vi.findViewById(R.id.txt_date);
        txt_date.setText(currentItem.get(ApiConstants.DATE));
        return vi;
    }
}
