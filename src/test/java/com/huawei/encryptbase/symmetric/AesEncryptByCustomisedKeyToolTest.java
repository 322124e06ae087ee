/*
 * Tests AES under a caller-supplied 16-character key, for both byte arrays and text. A key given
 * as a String and the same key given as UTF-8 bytes are expected to be interchangeable. Decrypting
 * with a wrong key is expected to yield empty output instead of throwing.
 */
package com.huawei.encryptbase.symmetric;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class AesEncryptByCustomisedKeyToolTest {
    private static final String KEY = "0123456789abcdef";

    @Test
    void bytesRoundTripWithStringAndByteKey() {
        byte[] content = "hello".getBytes(StandardCharsets.UTF_8);
        assertArrayEquals(content,
            AesEncryptByCustomisedKeyTool.decryptByte(AesEncryptByCustomisedKeyTool.encryptByte(content, KEY), KEY));
        // Encrypts with the byte form of the key and decrypts with the String form, showing the
        // two are treated as the same key.
        byte[] cipherText = AesEncryptByCustomisedKeyTool.encryptByte(content, KEY.getBytes(StandardCharsets.UTF_8));
        assertArrayEquals(content, AesEncryptByCustomisedKeyTool.decryptByte(cipherText, KEY));
        assertEquals(0, AesEncryptByCustomisedKeyTool.decryptByte(cipherText, "fedcba9876543210").length);
    }

    @Test
    void textRoundTrip() {
        String cipherText = AesEncryptByCustomisedKeyTool.encrypt("some text", KEY);
        assertEquals("some text", AesEncryptByCustomisedKeyTool.decrypt(cipherText, KEY));
        assertEquals("", AesEncryptByCustomisedKeyTool.decrypt(cipherText, "fedcba9876543210"));
        // Blank text is expected to give an empty string instead of cipher text.
        assertEquals("", AesEncryptByCustomisedKeyTool.encrypt(" ", KEY));
    }
}
