/*
 * Stand-in for the RNCryptor JNI library (tgio.rncryptor), whose native code can't be had here.
 * Only the members the SDK calls; the work (RNCryptor v3, password based, Base64 text) is handed to
 * org.cryptonode.jncryptor, which reads and writes the same format.
 */
package tgio.rncryptor;

import org.cryptonode.jncryptor.AES256JNCryptor;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class RNCryptorNative {

    public interface RNCryptorNativeCallback {
        void done(String decryptedText, Exception exception);
    }

    /** Encrypts the text under the password; answers the Base64 text of the RNCryptor v3 data. */
    public byte[] encrypt(String raw, String password) {
        try {
            byte[] data = new AES256JNCryptor().encryptData(raw.getBytes(StandardCharsets.UTF_8), password.toCharArray());
            return Base64.getEncoder().encode(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Decrypts Base64 RNCryptor v3 text on a thread of its own and hands the result to the callback. */
    public static void decryptAsync(final String encrypted, final String password, final RNCryptorNativeCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String text = null;
                Exception error = null;
                try {
                    byte[] data = Base64.getMimeDecoder().decode(encrypted);
                    text = new String(new AES256JNCryptor().decryptData(data, password.toCharArray()), StandardCharsets.UTF_8);
                } catch (Exception e) {
                    error = e;
                }
                callback.done(text, error);
            }
        }).start();
    }
}
