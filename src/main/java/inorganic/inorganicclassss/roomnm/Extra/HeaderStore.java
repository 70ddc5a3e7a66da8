/*
 * Process-wide holder for the token that PostRequest sends as its authorization header.
 */
package inorganic.inorganicclassss.roomnm.Extra;

public final class HeaderStore {

    private static String token = "";
    private static int curtask;
    /**
     * A null argument is ignored, so the token set earlier stays in place.
     */
    public static void setToken(String t) {
        if(t != null) {
            token = t;
        }
    }
    public static String getToken(){return token;}
}
