/*
 * Validates the form in the button listener, then calls sendRequest. sendRequest adds the mobile
 * and amount to the session body and posts it through SecureCall. Only the success path closes the
 * activity. A refusal toasts the server's message and leaves the form filled for another try.
 */
package inorganic.inorganicclassss.roomnm.Activ;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import inorganic.inorganicclass.inorganicclassroom.R;
import inorganic.inorganicclassss.roomnm.Extra.ApiConstants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Withdrawal request form: the mobile to pay to and an amount. The server refuses an amount above
 * the balance; an accepted request shows the server's message and closes the form.
 */
public class RequestActivity extends Activity {

    EditText mobileInput, amountInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request);
        setTitle("Withdraw Request");
        mobileInput = (EditText) findViewById(R.id.et_mobile);
        amountInput = (EditText) findViewById(R.id.et_amount);
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The mobile is not trimmed, so exactly 10 characters are required with spaces
                // counted. "98765 43210" is 11 characters and fails.
                if (mobileInput.getText().toString().length() != 10) {
                    mobileInput.setError("Enter Valid Mobile No..!");
                    mobileInput.requestFocus();
                } else if (amountInput.getText().toString().trim().isEmpty()) {
                    amountInput.setError("Enter Amount");
                    amountInput.requestFocus();
                } else {
                    sendRequest();
                }
            }
        });
    }

    void sendRequest() {
        JSONObject body = SecureCall.sessionBody(this);
        try {
            body.put(ApiConstants.KEY_MOBILE, mobileInput.getText().toString());
            body.put(ApiConstants.KEY_AMOUNT, amountInput.getText().toString().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new SecureCall(this, ApiConstants.WITHDRAW_REQUEST, body) {
            @Override
            void onSuccess(JSONObject data) throws JSONException {
                // activity is SecureCall's field and holds this same RequestActivity, so the toast
                // uses this screen as its context before finish closes it.
                Toast.makeText(activity, data.getString("message"), Toast.LENGTH_SHORT).show();
                finish();
            }
        }.send();
    }
}
