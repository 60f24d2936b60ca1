/*
 * Checks that BillingManager.verifyPurchase accepts a purchase only when its JSON carries a
 * SHA1withRSA signature from the private half of the given Base64 public key. A fresh 2048-bit RSA
 * pair is made for each test object. Each helper Base64-encodes with NO_WRAP, so no line breaks
 * enter the key or the signature. Any malformed key or signature must give false rather than
 * throw. The last two tests pin SecurityHelper's SHA-1 hex output and its string helpers.
 */
package com.synofen.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.Base64;

import com.android.billingclient.api.Purchase;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.Signature;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SecurityHelperTest {
    private static final String JSON = "{\"orderId\":\"GPA.1\",\"productId\":\"gem_pack\",\"purchaseToken\":\"token-1\"}";

    // The test's own key pair: the project holds no key
    private final KeyPair mKeyPair = newKeyPair();

    private static KeyPair newKeyPair() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            return generator.generateKeyPair();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static String sign(PrivateKey key, String data) throws Exception {
        Signature signature = Signature.getInstance("SHA1withRSA");
        signature.initSign(key);
        signature.update(data.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
    }

    private boolean verify(String publicKeyBase64, String json, String signature) throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // The activity is only built, never set up, and the null listener is never reached because
        // verifying starts no purchase flow.
        return new BillingManager(activity, publicKeyBase64, null).verifyPurchase(new Purchase(json, signature));
    }

    private String publicKey() {
        return Base64.encodeToString(mKeyPair.getPublic().getEncoded(), Base64.NO_WRAP);
    }

    @Test
    public void verifiesOnlyPurchasesSignedWithTheKey() throws Exception {
        String signature = sign(mKeyPair.getPrivate(), JSON);
        assertTrue(verify(publicKey(), JSON, signature));
        // The signature is kept but one field of the JSON changes, so verification must fail.
        assertFalse(verify(publicKey(), JSON.replace("gem_pack", "gem_chest"), signature));
    }

    @Test
    public void verificationErrorsGiveFalse() throws Exception {
        // In turn: a signature from another key, text that is not Base64, an empty signature, and
        // a public key whose bytes are not a key.
        assertFalse(verify(publicKey(), JSON, sign(newKeyPair().getPrivate(), JSON)));
        assertFalse(verify(publicKey(), JSON, "not*base64!"));
        assertFalse(verify(publicKey(), JSON, ""));
        assertFalse(verify(Base64.encodeToString("no key".getBytes(), Base64.NO_WRAP), JSON, sign(mKeyPair.getPrivate(), JSON)));
    }

    @Test
    public void sha1HashesUtf8Bytes() throws Exception {
        // The hash is lowercase hex, 40 characters; the second case checks that non-ASCII text is
        // hashed as its UTF-8 bytes.
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", SecurityHelper.SHA1("abc"));
        assertEquals("24e9f5c07847ff8a2a9fa77456655792f5bc7f9f", SecurityHelper.SHA1("héllo wörld"));
    }

    @Test
    public void stringHelpers() {
        // Sixteen characters, each a digit or a lowercase letter.
        assertTrue(SecurityHelper.generateRandomString(16).matches("[0-9a-z]{16}"));
        assertEquals("abc", SecurityHelper.generateSortedString(new String[] {"c", "x", "a", "b"}, new int[] {3, 0, 1, 2}));
        assertEquals("", SecurityHelper.generateSortedString(new String[0], new int[0]));
        // One string with two indexes is expected to give an empty string.
        assertEquals("", SecurityHelper.generateSortedString(new String[] {"a"}, new int[] {1, 2}));
    }
}
