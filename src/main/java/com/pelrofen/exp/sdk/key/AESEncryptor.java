/*
 * Encrypts and decrypts with Triple-DES using one key, decoded once from Base64 when the class
 * loads. encrypt and decrypt are a pair for strings: encrypt turns UTF-8 text into ECB ciphertext
 * with PKCS5 padding and then into Base64 text, and decrypt undoes those steps in reverse order.
 * des3EncodeCBC and des3DecodeCBC are a separate pair for raw bytes, using CBC mode with a fixed
 * 8-byte IV. Output from one pair cannot be read by the other, because the modes differ.
 */
package com.pelrofen.exp.sdk.key;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class AESEncryptor {
    /**
     * DESedeKeySpec reads the first 24 bytes of this array as the three DES keys, and throws
     * InvalidKeyException if fewer than 24 are present, so every method depends on its length.
     */
    private static byte[] key = Base64.decode("YWJjZGVmZ2hpamtsbW5vcHFyc3R1dnd4".getBytes(), 0);
    /**
     * A CBC IV must be exactly 8 bytes, the DES block size. Both CBC methods share this IV, which
     * is why encoded output round-trips through des3DecodeCBC.
     */
    private static byte[] keyiv = {1,2,3,4,5,6,7,8};
    
    public static String decrypt(String seed, String cleartext) throws Exception {
        byte[] rawKey = key;
        // Flag 0 is Base64.DEFAULT. Malformed Base64 throws IllegalArgumentException, and
        // ciphertext made under another key usually fails the padding check in doFinal.
        byte[] encrypted = Base64.decode(cleartext.getBytes("UTF-8"), 0);
        DESedeKeySpec keySpec = new DESedeKeySpec(rawKey); // 为我们选择的DES算法生成一个KEY
        SecretKey skey = SecretKeyFactory.getInstance("desede").generateSecret(keySpec);
        Cipher cipher = Cipher.getInstance("desede/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, skey);
        byte[] result = cipher.doFinal(encrypted);
        return new String(result, "UTF-8");
    }
    
    /**
     * Undoes des3EncodeCBC. The input length must be a non-zero multiple of 8, or doFinal throws.
     */
    public static byte[] des3DecodeCBC(byte[] in) throws Exception {
        DESedeKeySpec keySpec2 = new DESedeKeySpec(key);
        SecretKey skey = SecretKeyFactory.getInstance("desede").generateSecret(keySpec2);
        Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, skey, new IvParameterSpec(keyiv));
        byte[] result = cipher.doFinal(in);
        return result;
    }
    
    /**
     * PKCS5 always adds padding, so the output is the input length rounded up to the next multiple
     * of 8: 10 bytes become 16, and 16 bytes become 24.
     */
    public static byte[] des3EncodeCBC(byte[] in) throws Exception {
        DESedeKeySpec keySpec2 = new DESedeKeySpec(key);
        SecretKey skey = SecretKeyFactory.getInstance("desede").generateSecret(keySpec2);
        Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, skey, new IvParameterSpec(keyiv));
        byte[] result = cipher.doFinal(in);
        return result;
    }
    
    public static String encrypt(String seed, String cleartext) throws Exception {
        byte[] rawKey = key;
        byte[] in = cleartext.getBytes("UTF-8");
        DESedeKeySpec keySpec = new DESedeKeySpec(rawKey); // 为我们选择的DES算法生成一个KEY
        SecretKey skey = SecretKeyFactory.getInstance("desede").generateSecret(keySpec);
        Cipher cipher = Cipher.getInstance("desede/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, skey);
        byte[] result = cipher.doFinal(in);
        // DEFAULT flags insert line breaks into long output, and the Base64.decode call in decrypt
        // skips them.
        byte[] result64 = Base64.encode(result, 0);
        return new String(result64, "UTF-8");
    }
    
    public static final String keyStr = "YWJjZGVmZ2hpamtsbW5vcHFyc3R1dnd4";
    
}
