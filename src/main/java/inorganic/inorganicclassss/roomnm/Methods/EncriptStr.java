/*
 * Holds the shared AES/CBC settings. cipher builds a new Cipher in the given mode on each call,
 * encrypt turns UTF-8 text into cipher bytes, and encode renders those bytes as single-line
 * Base64. DecriptStr reuses cipher for the reverse.
 */
package inorganic.inorganicclassss.roomnm.Methods;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The request cipher's sending half: AES in CBC mode with the key and IV that the app and the
 * server share, and the cipher text carried as Base64 text (a form field or a JSON value).
 */
public final class EncriptStr {

    static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    static final byte[] KEY = "inorganicclassrm".getBytes();
    static final byte[] IV = "roomnm-cipher-iv".getBytes();

    /**
     * Each call returns a separately initialised Cipher, so callers never share cipher state.
     */
    static Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
        return cipher;
    }

    public byte[] encrypt(String text) throws Exception {
        return cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes("UTF-8"));
    }

    /**
     * NO_WRAP keeps the output on one line, with no line breaks inside a form field or JSON value.
     */
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
