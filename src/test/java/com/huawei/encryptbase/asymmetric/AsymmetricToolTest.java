/*
 * Tests the asymmetric tools with one EC and one RSA key pair, generated once and shared by every
 * test. The tests cover ECIES and RSA encryption round trips, turning Base64 key strings into key
 * objects, and RSA signing and verifying of both byte arrays and a file. Each test also checks one
 * rejected input and the exception type it raises. Bad parameters give InputParamException, and a
 * key string that passes the input check but cannot be converted gives ProcessEncryptException.
 */
package com.huawei.encryptbase.asymmetric;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.encryptbase.exception.InputParamException;
import com.huawei.encryptbase.exception.ProcessEncryptException;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.PrivateKey;
import java.security.PublicKey;

import org.apache.commons.codec.binary.Base64;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class AsymmetricToolTest {
    private static final byte[] CONTENT = "secret content".getBytes(StandardCharsets.UTF_8);

    private static AsymmetricKeyPair ecPair;

    private static AsymmetricKeyPair rsaPair;

    /**
     * JUnit needs a static method here under its default per-method lifecycle, so the pairs are
     * held in static fields.
     */
    @BeforeAll
    static void generateKeys() throws Exception {
        ecPair = AsymmetricKeyGenerator.generateEciesPublicPrivateKey();
        rsaPair = AsymmetricKeyGenerator.generateRsaPublicPrivateKey();
    }

    @Test
    void eciesRoundTripWithKeyStrings() {
        String cipherText = AsymmetricEncryptTool.encryptByEcies(CONTENT, ecPair.getPublicKey());
        // Cipher text is Base64 while decryption takes raw bytes, and the plain result is Base64
        // too, hence both decodes before comparing with CONTENT.
        String plain = AsymmetricEncryptTool.decryptByEcies(Base64.decodeBase64(cipherText), ecPair.getPrivateKey());
        assertArrayEquals(CONTENT, Base64.decodeBase64(plain));
        // Empty content is expected to be rejected as an input error rather than encrypted.
        assertThrows(InputParamException.class,
            () -> AsymmetricEncryptTool.encryptByEcies(new byte[0], ecPair.getPublicKey()));
    }

    @Test
    void rsaRoundTripByTransformationName() {
        PublicKey publicKey = AsymmetricKeyConverter.convertToPublicKey(rsaPair.getPublicKey(), AsymmetricKeyAlgorithm.RSA);
        PrivateKey privateKey =
            AsymmetricKeyConverter.convertToPrivateKey(rsaPair.getPrivateKey(), AsymmetricKeyAlgorithm.RSA);
        // Expects the generator to make 4096-bit RSA keys; the modulus bit length is the key size.
        assertEquals(4096, ((java.security.interfaces.RSAKey) publicKey).getModulus().bitLength());
        // encrypt and decrypt take the transformation name, here read from the RSA constant of
        // AsymmetricCipherAlgorithm.
        String algorithm = AsymmetricCipherAlgorithm.RSA.getAlgorithm();
        String cipherText = AsymmetricEncryptTool.encrypt(CONTENT, publicKey, algorithm);
        String plain = AsymmetricEncryptTool.decrypt(Base64.decodeBase64(cipherText), privateKey, algorithm);
        assertArrayEquals(CONTENT, Base64.decodeBase64(plain));
        // A null key counts as an input error.
        assertThrows(InputParamException.class, () -> AsymmetricEncryptTool.encrypt(CONTENT, null, algorithm));
    }

    @Test
    void converterRejectsBlankAndGarbage() {
        // A whitespace-only key string fails the input check.
        assertThrows(InputParamException.class,
            () -> AsymmetricKeyConverter.convertToPublicKey(" ", AsymmetricKeyAlgorithm.EC));
        // This string is not blank, so it gets past the input check and fails during conversion,
        // which is why the expected type is ProcessEncryptException.
        assertThrows(ProcessEncryptException.class,
            () -> AsymmetricKeyConverter.convertToPrivateKey("bm90IGEga2V5", AsymmetricKeyAlgorithm.RSA));
    }

    @Test
    void signAndVerifyBytesAndFile() throws Exception {
        String signature = AsymmetricSignTool.getRsaSignature(CONTENT, rsaPair.getPrivateKey());
        assertTrue(AsymmetricSignTool.verifyRsaSignature(CONTENT, signature, rsaPair.getPublicKey()));
        // Verifying against different content must fail, so the signature is tied to the exact
        // bytes that were signed.
        assertFalse(AsymmetricSignTool.verifyRsaSignature("changed".getBytes(StandardCharsets.UTF_8), signature,
            rsaPair.getPublicKey()));

        // The file is created in the working directory and removed when the JVM exits.
        File file = File.createTempFile("sign", ".txt", new File("."));
        file.deleteOnExit();
        Files.write(file.toPath(), CONTENT);
        PrivateKey privateKey =
            AsymmetricKeyConverter.convertToPrivateKey(rsaPair.getPrivateKey(), AsymmetricKeyAlgorithm.RSA);
        // These overloads sign a File and take already converted key objects instead of Base64
        // strings.
        String fileSignature = AsymmetricSignTool.getRsaSignature(file, privateKey);
        PublicKey publicKey = AsymmetricKeyConverter.convertToPublicKey(rsaPair.getPublicKey(), AsymmetricKeyAlgorithm.RSA);
        // verifySignature is the generic form, and the algorithm name comes from
        // AsymmetricSignAlgorithm.RSA.
        assertTrue(AsymmetricSignTool.verifySignature(file, fileSignature, publicKey,
            AsymmetricSignAlgorithm.RSA.getAlgorithm()));
        // Content that is neither a byte array nor a file, here a String, is expected to be an
        // input error.
        assertThrows(InputParamException.class,
            () -> AsymmetricSignTool.verifyRsaSignature("not bytes", signature, publicKey));
    }
}
