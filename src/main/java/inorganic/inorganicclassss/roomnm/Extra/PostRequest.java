/*
 * Volley POST request that sends a form parameter map with the stored token as its authorization
 * header, and delivers one JSON object that combines the reply body and headers. Volley calls
 * getParams and getHeaders while sending and parseNetworkResponse on a worker thread, then passes
 * the parsed object to deliverResponse on the main thread.
 */
package inorganic.inorganicclassss.roomnm.Extra;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends the raw Request type, so deliverResponse receives an Object and has to cast it back.
 */
public final class PostRequest extends Request
{
    /**
     * The charset used when the Content-Type header names none.
     */
    final String PROTOCOL_CHARSET = "utf-8";
    private Map<String,String> params;
    private Response.Listener<JSONObject> listener;

    public PostRequest(String url, Map<String, String> params,
                       Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener)
    {
        super(Method.POST, url, errorListener);
        this.listener = responseListener;
        this.params=params;
    }

    /**
     * POST body parameters
     * */
    @Override
    public final Map<String,String> getParams()
            throws AuthFailureError
    {
        // Volley form-encodes this map as the request body; the map is held as it was passed in,
        // not copied.
        return params;
    }
    /**
     * sends the stored token as authorization header
     * */
    @Override
    public final Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = new HashMap<>();
        // The token is read when Volley sends the request, so a token set after construction but
        // before sending is still used.
        headers.put("authorization", HeaderStore.getToken());
        return headers;
    }
    // wraps the body as "data" and the response headers as "headers"
    @Override
    public final Response<JSONObject> parseNetworkResponse(NetworkResponse response)
    {
        try
        {
            // Decodes the bytes with the charset from Content-Type, falling back to utf-8.
            String jsonString = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers, PROTOCOL_CHARSET));
            JSONObject fullData = new JSONObject();
            // The body must be a JSON object. An array or plain text throws JSONException, which
            // becomes a ParseError for the error listener. Example: the body {"ok":1} yields
            // {"data":{"ok":1},"headers":{...}}.
            fullData.put("data", new JSONObject(jsonString));
            fullData.put("headers",new JSONObject(response.headers));
            return Response.success(fullData,HttpHeaderParser.parseCacheHeaders(response));
        }
        catch (UnsupportedEncodingException e)
        {
            return Response.error(new ParseError(e));
        } catch (JSONException je) {
            return Response.error(new ParseError(je));
        }

    }
    @Override
    public final void deliverResponse(Object response)
    {
        // The cast holds because parseNetworkResponse succeeds only with a JSONObject.
        listener.onResponse((JSONObject) response);
    }


}
