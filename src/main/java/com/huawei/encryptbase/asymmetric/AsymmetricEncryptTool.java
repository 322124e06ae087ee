/*
 * Encrypts with a public key and decrypts with a private key through a JCE Cipher from the
 * BouncyCastle provider, and returns the output of both as Base64 text. The generic encrypt and
 * decrypt take any algorithm name. The ECIES overloads fix that name from
 * AsymmetricCipherAlgorithm.ECIES and can also take a Base64 key string, which
 * AsymmetricKeyConverter turns into an EC key. Each call checks its inputs first and then builds
 * its own Cipher, so no state is shared between calls. A round trip needs care: encrypt returns
 * Base64 text, but decrypt takes raw bytes, so the caller must Base64-decode the ciphertext first.
 */
package com.huawei.encryptbase.asymmetric;

import com.huawei.encryptbase.exception.ProcessEncryptException;
import com.huawei.encryptbase.utils.InputParamValidator;

import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Security;

import javax.crypto.Cipher;

import org.apache.commons.codec.binary.Base64;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *
 * 非对称密钥加解密工具类（目前支持ECIES）
 *
 */
public class AsymmetricEncryptTool {
    // 日志输出句柄
    private static final Logger log = LoggerFactory.getLogger(AsymmetricEncryptTool.class);

    static {
        // Registering the provider once, when the class loads, is what lets getInstance(..., "BC")
        // find it; without this, every call would fail and surface as ProcessEncryptException.
        Security.addProvider(new BouncyCastleProvider());
    }

    private AsymmetricEncryptTool() {
    }

    /**
     * 使用非对称加密算法加密明文
     *
     * @param plainText 明文
     * @param publicKey 公钥
     * @param algorithm 加密算法
     * @return 密文
     */
    public static String encrypt(final byte[] plainText, final PublicKey publicKey, final String algorithm) {
        // The checks run outside the try, so their exceptions reach the caller as they are and are
        // not wrapped.
        checkEncryptInputParam(plainText, publicKey, algorithm);
        try {
            // A new Cipher for each call keeps concurrent calls apart, since one Cipher instance
            // is not thread-safe.
            final Cipher cipher = Cipher.getInstance(algorithm, "BC");
            // 使用公钥加密
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            return Base64.encodeBase64String(cipher.doFinal(plainText));
        } catch (Exception e) {
            // Any failure, such as an unknown algorithm name, a key the algorithm can't use or bad
            // ciphertext, comes out as this one exception type with the cause attached.
            throw new ProcessEncryptException("Process encrypt error.", e);
        }
    }

    private static void checkEncryptInputParam(final byte[] plainText, final PublicKey publicKey,
                                               final String algorithm) {
        InputParamValidator.checkByteInput(plainText);
        InputParamValidator.checkInputPublicKey(publicKey);
        InputParamValidator.checkInputStr(algorithm);
    }

    /**
     * 使用非对称加密算法解密密文
     *
     * @param cipherText 密文
     * @param privateKey 私钥
     * @param algorithm  解密算法
     * @return Base64编码的明文
     */
    public static String decrypt(final byte[] cipherText, final PrivateKey privateKey, final String algorithm) {
        checkDecryptInputParam(cipherText, privateKey, algorithm);
        try {
            final Cipher cipher = Cipher.getInstance(algorithm, "BC");
            cipher.init(Cipher.DECRYPT_MODE, privateKey);
            // The plaintext comes back Base64-encoded, not as readable text, so callers must
            // decode it to get the original bytes.
            return Base64.encodeBase64String(cipher.doFinal(cipherText));
        } catch (Exception e) {
            throw new ProcessEncryptException("Process decrypt error.", e);
        }
    }

    private static void checkDecryptInputParam(final byte[] cipherText, final PrivateKey privateKey,
                                               final String algorithm) {
        InputParamValidator.checkByteInput(cipherText);
        InputParamValidator.checkInputPrivateKey(privateKey);
        InputParamValidator.checkInputStr(algorithm);
    }

    /**
     * 使用ECIES算法加密明文
     *
     * @param plainText 明文
     * @param publicKey 公钥
     * @return 密文
     */
    public static String encryptByEcies(final byte[] plainText, final PublicKey publicKey) {
        return encrypt(plainText, publicKey, AsymmetricCipherAlgorithm.ECIES.getAlgorithm());
    }

    /**
     * 使用ECIES算法加密明文
     *
     * @param plainText      明文
     * @param publicKeyBase64Str 公钥
     * @return 密文
     */
    public static String encryptByEcies(final byte[] plainText, final String publicKeyBase64Str) {
        // The Base64 key string is turned into an EC key before encrypt's try block, so a
        // conversion failure is not wrapped by encrypt's handler.
        return encryptByEcies(plainText, AsymmetricKeyConverter.convertToPublicKey(publicKeyBase64Str,
                AsymmetricKeyAlgorithm.EC));
    }

    /**
     * 使用ECIES算法解密密文
     *
     * @param cipherText 密文
     * @param privateKey 私钥
     * @return Base64编码的明文
     */
    public static String decryptByEcies(final byte[] cipherText, final PrivateKey privateKey) {
        return decrypt(cipherText, privateKey, AsymmetricCipherAlgorithm.ECIES.getAlgorithm());
    }

    /**
     * 使用ECIES算法解密密文
     *
     * @param cipherText       密文
     * @param privateKeyBase64Str 私钥
     * @return Base64编码的明文
     */
    public static String decryptByEcies(final byte[] cipherText, final String privateKeyBase64Str) {
        // As with encryption, a failure while converting the key happens before decrypt's try
        // block and is not wrapped.
        return decrypt(cipherText, AsymmetricKeyConverter.convertToPrivateKey(privateKeyBase64Str, AsymmetricKeyAlgorithm.EC),
                AsymmetricCipherAlgorithm.ECIES.getAlgorithm());
    }
}
