/*
 * Encrypts strings with AES in CBC mode with PKCS7 padding through the Bouncy Castle provider and
 * returns the ciphertext as hex text. Each encrypt method first calls init, which builds the key
 * from a fixed string and obtains the cipher. It then initializes that cipher with a fixed IV and
 * encrypts the string's default-charset bytes. encrypt wraps the input in double quotes first,
 * while encrypt_No encrypts it as given.
 */
package com.obderen.pub;

import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Security;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.util.Arrays;
import org.bouncycastle.util.encoders.Hex;

public class SecretUtil {

    private Key secretKey;
    /**
     * Assigned by init and reused by both encrypt methods; it stays null until init succeeds.
     */
    private Cipher cipher;
    final String algorithm = "AES";
    //加密
    final String transformation = "AES/CBC/PKCS7Padding";
    //CBC  模式需要偏移向量IV
    final String keyString = "12345678900000001234567890000000";
    final String ivString = "1234567890000000";

    boolean initialized = false;
    byte[] ivBytes = ivString.getBytes();


    public SecretUtil() {

    }

    public String encrypt(String json) {
       // The added quotes change the ciphertext, so encrypt and encrypt_No give different output
       // for the same input.
       String st = "\"" + json + "\"";
        init();
        byte[] cipherText = null;
        System.out.println("IV：" + new String(ivBytes));
        try {
            // Re-initializing on every call resets the cipher, so each call encrypts independently
            // of earlier calls.
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, new IvParameterSpec(ivBytes));
            cipherText = cipher.doFinal(st.getBytes());
        } catch (Exception ex) {
            cipherText = null;
            ex.printStackTrace();
        }
        byte[] hex = Hex.encode(cipherText);
        return new String(hex);
    }

    public String encrypt_No(String json) {
        init();
        byte[] cipherText = null;
        System.out.println("IV：" + new String(ivBytes));
        try {
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, new IvParameterSpec(ivBytes));
            cipherText = cipher.doFinal(json.getBytes());
        } catch (Exception ex) {
            cipherText = null;
            ex.printStackTrace();
        }
        byte[] hex = Hex.encode(cipherText);
        return new String(hex);
    }

    public void init() {

        byte[] bb = keyString.getBytes();
        // 密钥长度补齐为16的倍数，不足部分填0
        if (bb.length % 16 != 0) {
            // This rounds up to whole 16-byte blocks: a 20-byte key gives groups = 2, so a 32-byte
            // array holds the 20 key bytes followed by 12 zeros.
            int groups = bb.length / 16 + (bb.length % 16 != 0 ? 1 : 0);
            byte[] temp = new byte[groups * 16];
            Arrays.fill(temp, (byte) 0);
            System.arraycopy(bb, 0, temp, 0, bb.length);
            bb = temp;
        }

        // The provider must be registered before the lookup by the name "BC" below; re-adding an
        // already installed provider does not add it a second time.
        Security.addProvider(new BouncyCastleProvider());
        secretKey = new SecretKeySpec(bb, algorithm);
        try {
            // If the lookup fails, the error is only printed and cipher keeps its previous value.
            cipher = Cipher.getInstance(transformation, "BC");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (NoSuchProviderException e) {
            e.printStackTrace();
        }

    }

}
