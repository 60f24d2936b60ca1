package com.synofen.util;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.Random;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * This utility class helps to verify the purchase signature with the supplied Public Key (RSA)
 */
public class SecurityHelper {
    private static final String TAG = "SecurityHelper";


    /**
     * Convert bytes to a lowercase hex string
     *
     * @param bytes
     * @return convertedHex
     */
    private static String convertToHex(byte[] bytes) {
        StringBuilder sbHex = new StringBuilder();

        for (byte bt : bytes) {
            // The mask removes sign-extension bits. Byte -81 (0xAF) shifts to a negative int, and
            // & 0x0F leaves 0xA.
            int nHigh = ((bt >>> 4) & 0x0F);
            int nLow = bt & 0x0F;

            for (int i = 0; i < 2; i++) {
                char ch = (char) (i == 0 ? nHigh : nLow);

                // Nibbles 0-9 map to '0'-'9' (0x30 is '0'), and 10-15 map to 'a'-'f'. So 0xAF
                // becomes "af", and every byte gives exactly two characters.
                if (ch >= 0 && ch <= 9) {
                    ch += 0x30;
                } else {
                    ch -= 10;
                    ch += 'a';
                }

                sbHex.append(ch);
            }
        }
        return sbHex.toString();
    }

    /**
     * Hash the string with SHA-1
     *
     * @param text
     * @return hex string of the digest
     * @throws NoSuchAlgorithmException
     * @throws UnsupportedEncodingException
     */
    public static String SHA1(String text) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        MessageDigest md = MessageDigest.getInstance("SHA-1");

        md.update(text.getBytes(MD_ENCODING));
        // A SHA-1 digest is 20 bytes, so the result is always 40 lowercase hex characters.
        byte[] digest = md.digest();

        return convertToHex(digest);
    }

    /**
     * generate a random string having "length" number of alphanumeric code
     *
     * @param length
     * @return an alphanumeric string
     */
    public static String generateRandomString(int length) {
        // Draws from a 36-character alphabet, and repeats are allowed. A length of 0 or less
        // returns "".
        Random rnd = new Random();
        String chars = "0123456789abcdefghijklmnopqrstuvwxyz";
        StringBuilder ret = new StringBuilder();

        for (int n = 0; n < length; n++) {
            ret.append(chars.charAt(rnd.nextInt(chars.length())));
        }
        return ret.toString();
    }

    // Concatenate the strings in ascending order of their positive order values
    public static String generateSortedString(String[] chars, int[] orders) {
        // Empty or mismatched arrays give "" instead of throwing.
        if ((chars.length == 0) || (orders.length == 0) || (chars.length != orders.length))
            return "";

        // Sort by ascending.
        SortedMap<Integer, String> sortedRandomDigits = new TreeMap<>();
        for (int i = 0; i < chars.length; i++) {
            int order = orders[i];
            String alphanumeric = chars[i];
            // Orders of zero or below are dropped, and for a repeated order the later string
            // replaces the earlier one. For example, chars {"b","a","c","d"} with orders {2,1,0,2}
            // give "ad".
            if (order > 0)
                sortedRandomDigits.put(order, alphanumeric);
        }

        // merge elements of TreeMap into a string
        StringBuffer signatureData = new StringBuffer();
        for (String alphNumeric : sortedRandomDigits.values()) {
            signatureData.append(alphNumeric);
        }

        return signatureData.toString();
    }


    private static final String KEY_FACTORY_ALGORITHM = "RSA";
    private static final String SIGNATURE_ALGORITHM = "SHA1withRSA";
    private static final String MD_ENCODING = "UTF-8";


    /**
     * Verifies that the data was signed with the given signature.
     *
     * @param publicKeyBase64 public key used to verify the signature, Base64-encoded.
     * @param signedData      signed data (in JSON format)
     * @param signature    signature of the data, Base64-encoded.
     * @return true if the data is correctly signed
     * @throws IOException   if key specification is invalid
     */
    public static boolean verifyPurchase(String publicKeyBase64, String signedData, String signature) throws IOException {
        // Missing input is reported as false, not as an exception.
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(publicKeyBase64) || TextUtils.isEmpty(signature)) {
            Log.w(TAG, "Purchase verification failed: missing data.");
            return false;
        }

        PublicKey key = generatePublicKey(publicKeyBase64);
        return verify(key, signedData, signature);
    }

    /**
     * Generates a PublicKey instance from a string containing the Base64-encoded public key.
     *
     * @param encodedPublicKey Base64-encoded public key
     * @throws IOException if key specification is invalid
     */
    public static PublicKey generatePublicKey(String encodedPublicKey) throws IOException {
        try {
            // A malformed Base64 key makes decode throw IllegalArgumentException, which is not
            // caught here and reaches the caller.
            byte[] decodedKey = Base64.decode(encodedPublicKey, Base64.DEFAULT);
            KeyFactory keyFactory = KeyFactory.getInstance(KEY_FACTORY_ALGORITHM);
            return keyFactory.generatePublic(new X509EncodedKeySpec(decodedKey));
        } catch (NoSuchAlgorithmException e) {
            // "RSA" is guaranteed to be available.
            throw new RuntimeException(e);
        } catch (InvalidKeySpecException e) {
            String msg = "Invalid key specification: " + e;
            Log.w(TAG, msg);
            // Wrapped as IOException so BillingManager.verifyPurchase can turn it into false.
            throw new IOException(msg);
        }
    }

    /**
     * Verifies that the signature from the server matches the computed signature on the data. Returns true if the data is
     * correctly signed, false otherwise.
     *
     * @param publicKey public key associated with the developer account
     * @param signedData signed data from server
     * @param signature server signature
     * @return true if the data and signature match
     */
    public static boolean verify(PublicKey publicKey, String signedData, String signature) {
        byte[] signatureBytes;
        try {
            // A signature that is not valid Base64 counts as unverified.
            signatureBytes = Base64.decode(signature, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            Log.w(TAG, "Base64 decoding failed.");
            return false;
        }

        try {
            Signature sig = Signature.getInstance(SIGNATURE_ALGORITHM);
            sig.initVerify(publicKey);
            sig.update(signedData.getBytes());
            if (!sig.verify(signatureBytes)) {
                Log.w(TAG, "Signature verification failed.");
                return false;
            }
            return true;
        } catch (NoSuchAlgorithmException e) {
            // A missing SHA1withRSA provider is treated as a programming error, not as a failed
            // verification.
            throw new RuntimeException(e);
        } catch (InvalidKeyException e) {
            Log.w(TAG, "Invalid key specification.");
        } catch (SignatureException e) {
            Log.w(TAG, "Signature exception.");
        }
        // An invalid key or a signature error ends here as false.
        return false;
    }
}
