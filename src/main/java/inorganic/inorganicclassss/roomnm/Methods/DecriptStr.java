/*
 * Reverses EncriptStr. It decodes the NO_WRAP Base64 text, then decrypts with a cipher from
 * EncriptStr.cipher and returns raw bytes for the caller to turn into text.
 */
package inorganic.inorganicclassss.roomnm.Methods;

import android.util.Base64;

import javax.crypto.Cipher;

/**
 * The request cipher's receiving half: Base64 text back to bytes, then AES/CBC with the shared key
 * and IV of EncriptStr.
 */
public final class DecriptStr {

    public byte[] decrypt(String text) throws Exception {
        return EncriptStr.cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(text, Base64.NO_WRAP));
    }
}
