/*
 * Holds the server roots, endpoint paths and JSON or form field names that requests and list
 * adapters share, plus one random-number helper. Every field is public, static and not final, so
 * any class can reassign a value at run time and every later reader sees the change. Derived
 * fields are built once when the class initializes, so reassigning a source field afterwards does
 * not update the values already built from it.
 */
package inorganic.inorganicclassss.roomnm.Extra;

import java.util.Random;

@SuppressWarnings("ALL")
public final class ApiConstants {

    /**
     * Plain and TLS server roots; callers append the relative paths below to one of these.
     */
    public static String BaseUrl = "http://api.example";
    public static String SecureBaseUrl = "https://api.example";

    /**
     * Relative paths start with a slash, so a root with no trailing slash joins cleanly, as in
     * BaseUrl plus StarPath giving the root followed by /star.
     */
    public static String StarPath = "/star";
    // api paths
    public static String Minus24Path = "/minus24";
    public static String Minus25Path = "/minus25";
    public static String Minus23Path = "/minus23";
    public static String Minus21Path = "/minus21";
    public static String Minus18Path = "/minus18";
    public static String Minus17Path = "/minus17";
    public static String Minus27Path = "/minus27";
    public static String Minus29Path = "/minus29";
    public static String Minus28Path = "/minus28";
    public static String Minus26Path = "/minus26";
    public static String Minus4Path = "/minus4";
    public static String Minus5Path = "/minus5";
    public static String Minus15Path = "/minus15";
    /**
     * These secure paths are already full URLs, joined from SecureBaseUrl when the class loads;
     * changing SecureBaseUrl later leaves them pointing at the old host.
     */
    public static String SecureMinus15Path = SecureBaseUrl + "/minus15";
    public static String SecureMinus7Path = SecureBaseUrl + "/minus7";
    public static String SecureMinus6Path = SecureBaseUrl + "/minus6";
    public static String SecureMinus2Path = SecureBaseUrl + "/minus2";
    public static String SecureMinusPath = SecureBaseUrl + "/minus";
    public static String Minus12Path = "/minus12";
    public static String Minus11Path = "/minus11";
    public static String Minus10Path = "/minus10";

    /**
     * Field names as sent or read on the wire. The aliases further down copy these strings when
     * the class loads, so editing a literal here renames every alias that copies it.
     */
    public static String UserIdKey = "user_id";
    public static String UidKey = "uid";
    public static String UniqueIdKey = "unique_id";
    public static String DeviceIdKey = "device_id";
    public static String IduuKey = "iduu";
    public static String IconKey = "icon";
    public static String EmailKey = "email";
    public static String ReferralKey = "referral";
    public static String ProfileKey = "profile";
    public static String UsernameKey = "username";
    public static String AmountKey = "amount";
    public static String PasswordKey = "password";
    public static String MobileKey = "mobile";
    public static String PayDatetimeKey = "pay_datetime";
    public static String LinkKey = "link";
    public static String ImeiKey = "imei";
    public static String TokenKey = "token";
    public static String DateKey = "date";
    public static String MsgKey = "msg";
    public static String ReferralCountKey = "referral_count";
    /**
     * These hold the same strings as MobileKey and UsernameKey, but they are separate fields.
     */
    public static String MobileParam = "mobile";
    public static String UsernameParam = "username";

    // server address (assignable, so that a run can point it at another host) and endpoints
    public static String BASE_URL = SecureBaseUrl;
    public static String API_PATH = "/api";
    public static String LOGIN_ENDPOINT = "/login";
    public static String SIGNUP_ENDPOINT = "/signup";
    /**
     * Unlike the other endpoints, this one already carries the API_PATH prefix, so it must not be
     * prefixed again.
     */
    public static String GOOGLE_LOGIN = API_PATH + "/google_login";
    public static String ADS_ENDPOINT = "/ads";
    public static String MY_GROUP_ENDPOINT = "/team";
    public static String WITHDRAW_HISTORY = "/withdraw_history";
    public static String WITHDRAW_REQUEST = "/withdraw_request";
    public static String NOTIFICATION_ENDPOINT = "/notifications";
    public static String CHAT_ENDPOINT = "/chat";
    public static String SEND_CHAT_ENDPOINT = "/send_chat";
    public static String EARNING_ENDPOINT = "/earnings";

    // request keys
    public static String KEY_NAME = UsernameKey;
    public static String KEY_MOBILE = MobileKey;
    public static String KEY_PASSWORD = PasswordKey;
    public static String KEY_REFERRAL = ReferralKey;
    public static String KEY_IMEI = ImeiKey;
    public static String KEY_EMAIL = EmailKey;
    /**
     * These request names have no matching *Key field above.
     */
    public static String KEY_GOOGLE_ID = "google_id";
    public static String KEY_PHOTO = ProfileKey;
    public static String KEY_DEVICE_ID = DeviceIdKey;
    public static String KEY_DEVICE_TOKEN = TokenKey;
    public static String KEY_DEVICE_MODEL = "device_model";
    public static String KEY_APP_VERSION = "app_version";
    public static String KEY_AMOUNT = AmountKey;
    public static String KEY_MSG = MsgKey;

    // reply keys, and the row keys the adapters read
    public static String KEY_MEMBER_NAME = UsernameKey;
    public static String KEY_MEMBER_MOBILE = MobileKey;
    public static String KEY_MEMBER_DATE = DateKey;
    /**
     * KEY_MEMBER_STATUS and WITHDRAW_STATUS are separate literals that hold the same name, so
     * editing one leaves the other unchanged.
     */
    public static String KEY_MEMBER_STATUS = "status";
    public static String USER_NAME = UsernameKey;
    public static String MOBILE = MobileKey;
    public static String USER_COUNT = ReferralCountKey;
    public static String WITHDRAW_AMOUNT = AmountKey;
    public static String WITHDRAW_DATE = PayDatetimeKey;
    public static String WITHDRAW_STATUS = "status";
    public static String AMOUNT = AmountKey;
    public static String DATE_TIME = PayDatetimeKey;
    public static String MESSAGE = "message";
    public static String LINK = LinkKey;
    public static String DATE = DateKey;

    /**
     * Returns a pseudo-random int from min (inclusive) to max (exclusive). nextInt(max - min)
     * yields 0 to max-min-1, and adding min shifts that range, so min 5 and max 10 gives 5 to 9.
     * max must be greater than min, because Random.nextInt throws IllegalArgumentException for a
     * bound of zero or less. Each call creates a new Random.
     */
    public static int randomInRange(int min, int max) {
        Random r = new Random();
        return r.nextInt(max - min) + min;
    }
}
