/*
 * Binds a list of string maps to chat rows, each row holding a user layout and an admin layout of
 * which only one is shown. getView reuses a recycled row through a holder kept in the row's tag,
 * then picks the side from the map's "user" value: "1" shows the user side, any other value the
 * admin side. getCount reads the size of the list passed in, so the adapter reflects whatever that
 * list holds when the list view asks.
 */
package inorganic.inorganicclassss.roomnm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import inorganic.inorganicclass.inorganicclassroom.R;

import java.util.ArrayList;
import java.util.HashMap;

public final class ChatAdapter extends BaseAdapter{
	Context context;
	ArrayList<HashMap<String, String>> messages;
	LayoutInflater inflater;

	public ChatAdapter(Context context, ArrayList<HashMap<String, String>> messages) {
		this.context = context;
		this.messages = messages;
		inflater = LayoutInflater.from(context);
	}
	
	/**
	 * Caches the six child views of one inflated chat_item row, so a recycled row needs no
	 * findViewById calls.
	 */
	public final class ChatViewHolder {
		    TextView userMessage;
		    TextView adminMessage;
		    TextView userDatetime;
		    TextView adminDatetime;
		    LinearLayout userLayout;
		    LinearLayout adminLayout;
		}
	@Override
	public final int getCount() {
		return messages.size();
	}

	@Override
	public final Object getItem(int i) {
		// Returns the position itself, boxed as an Integer, not the message map.
		return i;
	}

	@Override
	public final long getItemId(int i) {
		return i;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ChatViewHolder holder = null;
		
		// A null convertView means there is no row to recycle. A new row is inflated and its
		// holder is stored as the tag. Otherwise the holder comes back from the tag set here
		// earlier.
		if(convertView==null)
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.chat_item,null);
			holder = new ChatViewHolder();
			holder.userMessage = (TextView) convertView.findViewById(R.id.text);
			holder.userDatetime = (TextView) convertView.findViewById(R.id.datetime);
			holder.adminMessage = (TextView) convertView.findViewById(R.id.text1);
			holder.adminDatetime = (TextView) convertView.findViewById(R.id.datetime1);
			holder.userLayout = (LinearLayout) convertView.findViewById(R.id.user);
			holder.adminLayout = (LinearLayout) convertView.findViewById(R.id.admin);
			convertView.setTag(holder);
		}else{
			holder = (ChatViewHolder) convertView.getTag();
		}
		// A map without a "user" key throws NullPointerException here. For example, "user" = "1"
		// shows the user layout and hides the admin one, while "0" does the reverse. Both branches
		// set every visibility, because a recycled row may still show the previous row's side.
		if(messages.get(position).get("user").equals("1")){
			holder.adminLayout.setVisibility(View.GONE);
			holder.userMessage.setText(messages.get(position).get("msg"));
			holder.userDatetime.setText(messages.get(position).get("datetime"));
			holder.userLayout.setVisibility(View.VISIBLE);
			holder.userDatetime.setVisibility(View.VISIBLE);
			holder.adminDatetime.setVisibility(View.GONE);
		}else{
			holder.userLayout.setVisibility(View.GONE);
			holder.adminMessage.setText(messages.get(position).get("msg"));
			holder.adminDatetime.setText(messages.get(position).get("datetime"));
			holder.adminLayout.setVisibility(View.VISIBLE);
			holder.userDatetime.setVisibility(View.GONE);
			holder.adminDatetime.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

}
