/*
 * Seals and opens message bodies by route name: each name looks up a Base64 AES key in a JSON map,
 * encrypt puts a fresh random nonce in front of the GCM output, and decrypt splits it off again.
 * loadKeys must run before either call, because both read the maps it sets.
 */
package app.crypto;

import android.util.Base64;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

/**
 * Per-route encryption of message bodies: AES-GCM with the route's key (Base64) from the handshake,
 * the 12-byte nonce in front of the cipher text.
 */
public class Encryptor {

    private static final SecureRandom random = new SecureRandom();

    private JSONObject encryptKeys;
    private JSONObject decryptKeys;

    public void loadKeys(JSONObject params, JSONObject keys) {
        this.encryptKeys = params;
        this.decryptKeys = keys;
    }

    private static Cipher cipher(int mode, String key, byte[] nonce) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(mode, new SecretKeySpec(Base64.decode(key, Base64.DEFAULT), "AES"), new GCMParameterSpec(128, nonce));
        return cipher;
    }

    public byte[] encrypt(String topic, String body) throws Exception {
        byte[] nonce = new byte[12];
        random.nextBytes(nonce);
        // The result is 12 nonce bytes, then cipher text as long as the UTF-8 body, then a 16-byte
        // tag, so a 5-byte body gives 33 bytes.
        byte[] sealed = cipher(Cipher.ENCRYPT_MODE, encryptKeys.getString(topic), nonce).doFinal(body.getBytes(StandardCharsets.UTF_8));
        return ByteBuffer.allocate(nonce.length + sealed.length).put(nonce).put(sealed).array();
    }

    public String decrypt(String topic, byte[] payload) throws Exception {
        byte[] nonce = new byte[12];
        System.arraycopy(payload, 0, nonce, 0, nonce.length);
        // A wrong key or an altered payload fails the tag check and throws; a payload shorter than
        // 12 bytes throws in the copy.
        byte[] plain = cipher(Cipher.DECRYPT_MODE, decryptKeys.getString(topic), nonce).doFinal(payload, nonce.length, payload.length - nonce.length);
        return new String(plain, StandardCharsets.UTF_8);
    }
}
