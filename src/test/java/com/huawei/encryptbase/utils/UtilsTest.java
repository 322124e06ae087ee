/*
 * Checks the small helpers: the sizes of secure random output, hex and charset conversions, path
 * normalization, waiting, and the check that input is a byte array or an existing file.
 */
package com.huawei.encryptbase.utils;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.encryptbase.exception.InputParamException;

import java.io.File;
import java.util.Optional;

import org.apache.commons.codec.binary.Base64;
import org.junit.jupiter.api.Test;

class UtilsTest {
    @Test
    void randomValues() {
        assertEquals(32, SecureRandomGenerateUtil.generateByteSecureRandom().length);
        assertEquals(10, SecureRandomGenerateUtil.generateByteSecureRandom(10).length);
        // The string form is Base64 of the requested number of random bytes, so decoding it gives
        // 16 bytes back.
        assertEquals(16, Base64.decodeBase64(SecureRandomGenerateUtil.generateStrSecureRandom(16)).length);
        assertTrue(KeyIvGenerateUtil.generateKeyBySecureRandom(128).matches("[0-9a-f]{16}"));
    }

    @Test
    void conversions() {
        byte[] bytes = {0, 15, -1};
        // Bytes 0, 15 and -1 become 00, 0F and FF, since -1 is the byte 0xFF. parseByte2HexStr
        // writes uppercase, asHex writes lowercase, and asBin reads the lowercase form back.
        assertEquals("000FFF", ConvertUtils.parseByte2HexStr(bytes));
        assertEquals("000fff", ConvertUtils.asHex(bytes));
        assertArrayEquals(bytes, ConvertUtils.asBin("000fff"));
        // The accented round trip shows the conversion uses a charset that keeps non-ASCII
        // characters.
        assertEquals("\u00e9t\u00e9", ConvertUtils.byteToStr(ConvertUtils.strToByte("\u00e9t\u00e9")).get());
        assertEquals(0, ConvertUtils.strToByte(" ").length);
        assertEquals("AES", ConvertUtils.convertToSecretKey(new byte[16]).getAlgorithm());
    }

    @Test
    void helpers() throws Exception {
        assertEquals(Optional.empty(), FileUtil.normalizePath(" "));
        // The ".." segment is resolved away, giving the canonical path of b; blank input gives
        // Optional.empty.
        assertEquals(new File("b").getCanonicalPath(), FileUtil.normalizePath("a/../b").get());
        long start = System.nanoTime();
        WaitUtil.waitMills(-1);
        WaitUtil.waitMills(20);
        // The negative wait returns without error, and the elapsed time must be at least the 20 ms
        // of the second call, which is 20,000,000 ns.
        assertTrue(System.nanoTime() - start >= 20_000_000L);
        // A file that does not exist is rejected as an input error.
        assertThrows(InputParamException.class,
            () -> InputParamValidator.checkInputObjectIsByteOrFile(new File("missing.file")));
    }
}
