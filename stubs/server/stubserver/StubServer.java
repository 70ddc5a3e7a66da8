// Stand-in for the app's server, which can't be had here: a small HTTPS server that answers every
// endpoint the app calls from its own state (users, sessions, per-user lists), starting from
// data.json. Requests and payloads use the app's own cipher (DataCipher); every reply carries a
// fresh "rendom" token, and a request whose authorization is not the last token issued gets
// status "9". Its certificate (server.p12) is the one the app bundles as res/raw/my_cert.
package stubserver;

import inorganic.inorganicclassss.roomnm.Extra.ApiConstants;
import inorganic.inorganicclassss.roomnm.Methods.DataCipher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {
    private static final char[] PASSWORD = "changeit".toCharArray();

    private ServerSocket server;
    /** every request's endpoint, in order of arrival */
    public final List<String> requests = new ArrayList<>();
    /** how many requests to each endpoint got a reply other than "9", which the app repeats */
    private final Map<String, Integer> answered = new HashMap<>();
    public final JSONObject state;
    private String lastToken;

    public StubServer() throws Exception {
        state = new JSONObject(read(StubServer.class.getResourceAsStream("/data.json")));
    }

    /** Starts on a free port of this machine and points the app at it. */
    public StubServer start() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = StubServer.class.getResourceAsStream("/server.p12")) {
            keyStore.load(in, PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, PASSWORD);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        server = context.getServerSocketFactory().createServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket socket = server.accept();
                    new Thread(() -> handle(socket)).start();
                } catch (IOException e) {
                    // closed by stop()
                }
            }
        }, "stub-server");
        acceptor.setDaemon(true);
        acceptor.start();
        ApiConstants.BASE_URL = "https://localhost:" + server.getLocalPort();
        return this;
    }

    /** The token the next request must carry. */
    public synchronized String lastToken() {
        return lastToken;
    }

    public synchronized int answered(String endpoint) {
        return answered.getOrDefault(endpoint, 0);
    }

    public void stop() throws IOException {
        server.close();
    }

    /** One HTTP/1.1 exchange a connection; the reply's header names are sent as written (rendom). */
    private void handle(Socket socket) {
        try (Socket s = socket) {
            InputStream in = s.getInputStream();
            String[] requestLine = line(in).split(" ");
            Map<String, String> headers = new HashMap<>();
            for (String header; !(header = line(in)).isEmpty(); ) {
                int colon = header.indexOf(':');
                headers.put(header.substring(0, colon).trim().toLowerCase(), header.substring(colon + 1).trim());
            }
            // Only a Content-Length body is read; a chunked body, which HTTP/1.1 allows, is taken
            // as empty here.
            byte[] body = new byte[Integer.parseInt(headers.getOrDefault("content-length", "0"))];
            for (int n = 0; n < body.length; ) n += in.read(body, n, body.length - n);
            JSONObject request = new JSONObject();
            for (String pair : new String(body, "UTF-8").split("&")) {
                if (pair.startsWith("data=")) {
                    request = new JSONObject(DataCipher.decrypt(URLDecoder.decode(pair.substring(5), "UTF-8")));
                }
            }
            String path = requestLine[1];
            JSONObject reply;
            String token;
            synchronized (this) {
                String endpoint = path.substring(path.lastIndexOf('/'));
                requests.add(endpoint);
                String authorization = headers.get("authorization");
                if (lastToken == null || !lastToken.equals(authorization)) {
                    reply = reply("9", "Session token expired");
                } else {
                    reply = route(endpoint, request);
                    answered.merge(endpoint, 1, Integer::sum);
                }
                token = lastToken = UUID.randomUUID().toString();
            }
            byte[] out = reply.toString().getBytes("UTF-8");
            OutputStream os = s.getOutputStream();
            // Every reply is 200 OK, whatever the outcome, which lies only in the JSON status
            // field. Connection: close ends each connection after one exchange, where HTTP/1.1
            // would keep it open by default.
            os.write(("HTTP/1.1 200 OK\r\nContent-Type: application/json; charset=utf-8\r\nrendom: " + token
                    + "\r\nContent-Length: " + out.length + "\r\nConnection: close\r\n\r\n").getBytes("UTF-8"));
            os.write(out);
            os.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String line(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int c; (c = in.read()) != -1 && c != '\n'; ) {
            if (c != '\r') line.append((char) c);
        }
        return line.toString();
    }

    private JSONObject route(String endpoint, JSONObject in) throws JSONException {
        switch (endpoint) {
            case "/login": {
                JSONObject user = find(ApiConstants.MobileKey, in.optString(ApiConstants.KEY_MOBILE));
                if (user == null || !user.getString("password").equals(in.optString(ApiConstants.KEY_PASSWORD))) {
                    return reply("0", "Invalid mobile number or password");
                }
                return loggedIn(user);
            }
            case "/signup": {
                if (find(ApiConstants.MobileKey, in.optString(ApiConstants.KEY_MOBILE)) != null) {
                    return reply("0", "Mobile number already registered");
                }
                JSONObject user = newUser(in);
                user.put("mobile", in.optString(ApiConstants.KEY_MOBILE));
                user.put("password", in.optString(ApiConstants.KEY_PASSWORD));
                String referral = in.optString(ApiConstants.KEY_REFERRAL);
                user.put("referral", referral);
                JSONObject referrer = referral.isEmpty() ? null : find("refferal_key", referral);
                if (referrer != null) {
                    String credit = state.getString("referral_credit");
                    referrer.put("balance", String.valueOf(Integer.parseInt(referrer.getString("balance")) + Integer.parseInt(credit)));
                    list(referrer, "earnings").put(new JSONObject().put("amount", credit)
                            .put("mobile", user.getString("mobile")).put("pay_datetime", now()));
                }
                return loggedIn(user);
            }
            case "/google_login": {
                if (in.optString(ApiConstants.KEY_GOOGLE_ID).isEmpty()) {
                    return reply("0", "Google sign-in failed");
                }
                JSONObject user = find("google_id", in.getString(ApiConstants.KEY_GOOGLE_ID));
                if (user == null) {
                    user = newUser(in);
                    user.put("google_id", in.getString(ApiConstants.KEY_GOOGLE_ID));
                    user.put("email", in.optString(ApiConstants.KEY_EMAIL));
                }
                return loggedIn(user);
            }
        }
        JSONObject user = find("user_id", in.optString(ApiConstants.UserIdKey));
        if (user == null || !in.optString(ApiConstants.UniqueIdKey).equals(user.optString("unique_id"))) {
            return reply("2", "Your session has ended, please log in again");
        }
        switch (endpoint) {
            case "/ads":
                return reply("1", "ok").put("ads", DataCipher.encrypt(state.getJSONObject("ads").toString()));
            case "/team": {
                JSONArray members = new JSONArray();
                for (JSONObject u : users()) {
                    if (u.optString("referral").equals(user.getString("refferal_key"))) {
                        members.put(new JSONObject().put("username", u.getString("username"))
                                .put("mobile", u.getString("mobile")).put("date", u.optString("date"))
                                .put("status", u.getString("status"))
                                .put("referral_count", String.valueOf(referrals(u))));
                    }
                }
                return listReply("data", members, "No team members yet");
            }
            case "/withdraw_history":
                return listReply("withdraw", list(user, "withdrawals"), "No withdrawals yet");
            case "/earnings":
                return listReply("earning", list(user, "earnings"), "No earnings yet");
            case "/notifications":
                return listReply("notification", state.getJSONArray("notifications"), "No notifications yet");
            case "/send_chat":
                list(user, "chat").put(new JSONObject().put("user", "1")
                        .put("msg", in.getString(ApiConstants.KEY_MSG)).put("datetime", now()));
                // falls through: the reply is the whole conversation
            case "/chat":
                return listReply("chat", list(user, "chat"), "No messages yet");
            case "/withdraw_request": {
                int amount;
                try {
                    amount = Integer.parseInt(in.optString(ApiConstants.KEY_AMOUNT));
                } catch (NumberFormatException e) {
                    return reply("0", "Enter a valid amount");
                }
                int balance = Integer.parseInt(user.getString("balance"));
                if (amount <= 0 || amount > balance) {
                    return reply("0", "Insufficient balance: your balance is " + balance);
                }
                user.put("balance", String.valueOf(balance - amount));
                list(user, "withdrawals").put(new JSONObject().put("amount", String.valueOf(amount))
                        .put("mobile", in.getString(ApiConstants.KEY_MOBILE)).put("pay_datetime", now())
                        .put("status", "pending"));
                return reply("1", "Withdrawal request submitted");
            }
            default:
                return reply("0", "Unknown request");
        }
    }

    private JSONObject newUser(JSONObject in) throws JSONException {
        JSONObject user = new JSONObject();
        user.put("user_id", String.valueOf(users().size() + 1));
        user.put("username", in.optString(ApiConstants.KEY_NAME));
        user.put("password", "").put("mobile", "").put("referral", "").put("google_id", "");
        user.put("refferal_key", UUID.randomUUID().toString().substring(0, 6).toUpperCase());
        user.put("imei", in.optString(ApiConstants.KEY_IMEI)).put("token", in.optString(ApiConstants.KEY_DEVICE_TOKEN));
        user.put("status", "1").put("balance", "0").put("date", now());
        state.getJSONArray("users").put(user);
        return user;
    }

    /** A fresh session (unique_id) and the user's fields, encrypted, as login answers. */
    private JSONObject loggedIn(JSONObject user) throws JSONException {
        user.put("unique_id", UUID.randomUUID().toString());
        JSONObject data = new JSONObject();
        for (String key : new String[]{"user_id", "username", "password", "referral", "refferal_key",
                "mobile", "imei", "token", "status", "balance", "unique_id"}) {
            data.put(key, user.optString(key));
        }
        return reply("1", "Login successful").put("user_data", DataCipher.encrypt(data.toString()));
    }

    private JSONObject listReply(String key, JSONArray items, String none) throws JSONException {
        if (items.length() == 0) {
            return reply("0", none);
        }
        return reply("1", "ok").put("data", DataCipher.encrypt(new JSONObject().put(key, items).toString()));
    }

    private JSONArray list(JSONObject user, String name) throws JSONException {
        if (!user.has(name)) {
            JSONArray items = new JSONArray();
            if (name.equals("chat")) {
                JSONArray admin = state.getJSONArray("admin_messages");
                for (int i = 0; i < admin.length(); i++) {
                    items.put(new JSONObject(admin.getJSONObject(i).toString()).put("user", "0"));
                }
            }
            user.put(name, items);
        }
        return user.getJSONArray(name);
    }

    private int referrals(JSONObject user) throws JSONException {
        int count = 0;
        for (JSONObject u : users()) {
            if (u.optString("referral").equals(user.getString("refferal_key"))) count++;
        }
        return count;
    }

    /** The user whose key holds value, or null. */
    public JSONObject find(String key, String value) throws JSONException {
        for (JSONObject u : users()) {
            if (!value.isEmpty() && value.equals(u.optString(key))) return u;
        }
        return null;
    }

    private List<JSONObject> users() throws JSONException {
        List<JSONObject> users = new ArrayList<>();
        JSONArray all = state.getJSONArray("users");
        for (int i = 0; i < all.length(); i++) users.add(all.getJSONObject(i));
        return users;
    }

    private static JSONObject reply(String status, String message) throws JSONException {
        return new JSONObject().put("status", status).put("message", message);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toString("UTF-8");
    }
}
