/*
 * Shows the chat list and a send box. On creation the fragment asks for the conversation with only
 * the session fields. Each send posts the session plus the trimmed text through load, and load's
 * success callback swaps in every row the server returns. Both requests share chatList and the one
 * adapter, so the list always shows the latest full reply.
 */
package inorganic.inorganicclassss.roomnm.Activ;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import inorganic.inorganicclass.inorganicclassroom.R;
import inorganic.inorganicclassss.roomnm.Extra.ApiConstants;
import inorganic.inorganicclassss.roomnm.adapter.ChatAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's conversation with the admin (a fragment, despite its name). Sending posts the text
 * as msg; the server answers with the whole conversation, which replaces the list.
 */
public class ChatingActivity extends Fragment {

    /**
     * This list is handed by reference to the adapter. Load clears and refills it in place rather
     * than replacing it, so the adapter keeps reading the same object.
     */
    ArrayList<HashMap<String, String>> chatList = new ArrayList<>();
    ChatAdapter adapter;
    ListView mlistview;
    EditText messageInput;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_chat, container, false);
        getActivity().setTitle("Chat");
        mlistview = (ListView) v.findViewById(R.id.listview);
        messageInput = (EditText) v.findViewById(R.id.et_message);
        adapter = new ChatAdapter(getActivity(), chatList);
        mlistview.setAdapter(adapter);
        v.findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String msg = messageInput.getText().toString().trim();
                // Input made only of whitespace trims to empty and is refused here, before any
                // request is built.
                if (msg.isEmpty()) {
                    messageInput.setError("Enter Message");
                    return;
                }
                JSONObject body = SecureCall.sessionBody(getActivity());
                try {
                    body.put(ApiConstants.KEY_MSG, msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The box is cleared as soon as the request is queued, not when the server accepts
                // it, so text from a refused send is not kept in the box.
                messageInput.setText("");
                load(ApiConstants.SEND_CHAT_ENDPOINT, body);
            }
        });
        load(ApiConstants.CHAT_ENDPOINT, SecureCall.sessionBody(getActivity()));
        return v;
    }

    void load(String endpoint, JSONObject body) {
        new SecureCall(getActivity(), endpoint, body) {
            @Override
            void onSuccess(JSONObject data) throws JSONException {
                // Clearing first means each reply replaces the whole list. A reply with an empty
                // "chat" array empties it.
                chatList.clear();
                chatList.addAll(rows(data, "chat", "user", "msg", "datetime"));
                adapter.notifyDataSetChanged();
            }
        }.send();
    }
}
