package com.huawei.encryptbase.utils;

import com.huawei.encryptbase.service.IAesEncryptService;
import com.huawei.encryptbase.service.impl.AesEncryptImpl;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AesEncryptUtils {
    private static final Logger log = LoggerFactory.getLogger(AesEncryptUtils.class);

    private static final IAesEncryptService ENCRYPT_SERVICE = new AesEncryptImpl();

    private AesEncryptUtils() {

    }

    /**
     * Use AES to decrypt, padding mode use PKCS5Padding.
     *
     * @param cipherText the ciphertext to decrypt.
     * @return AES decrypted result.
     */
    public static String decryptByAes(String cipherText) {
        return ENCRYPT_SERVICE.decrypt(cipherText);
    }

    /**
     * Use AES to decrypt, padding mode use PKCS5Padding.
     *
     * @param cipherText the ciphertext to decrypt.
     * @return AES decrypted byte array.
     */
    public static byte[] decryptByAes(byte[] cipherText) {
        return ENCRYPT_SERVICE.decryptByte(cipherText);
    }

    /**
     * Use AES to decrypt, padding mode use PKCS5Padding.
     *
     * @param cipherText the ciphertext to decrypt.
     * @param domainId the domainId of the work key
     * @return AES decrypted byte array.
     */
    public static byte[] decryptByAes(byte[] cipherText, int domainId) {
        return ENCRYPT_SERVICE.decryptByte(cipherText, domainId);
    }

    /**
     * AES encryption, The filling mode is PKCS5Padding.
     * This tool generating a new IV(128bits, 16Bytes) for every calling of this method.
     * If iv is lost, the plaintext can not be decrypt.
     *
     * @param plaintext the plaintext to encrypt.
     * @return the encrypted content.
     */
    public static String encryptByAes(String plaintext) {
        return ENCRYPT_SERVICE.encrypt(plaintext);
    }

    /**
     * AES encryption, The filling mode is PKCS5Padding.
     * This tool generating a new IV(128bits, 16Bytes) for every calling of this method.
     * If iv is lost, the plaintext can not be decrypt.
     *
     * @param plaintext the plaintext to encrypt.
     * @return the encrypted byte array containing iv.
     */
    public static byte[] encryptByAes(byte[] plaintext) {
        return ENCRYPT_SERVICE.encryptByte(plaintext);
    }

    /**
     * AES encryption, The filling mode is PKCS5Padding.
     * This tool generating a new IV(128bits, 16Bytes) for every calling of this method.
     * If iv is lost, the plaintext can not be decrypt.
     *
     * @param plaintext the plaintext to encrypt.
     * @param domainId the domainId of the work key
     * @return the encrypted byte array containing iv.
     */
    public static byte[] encryptByAes(byte[] plaintext, int domainId) {
        return ENCRYPT_SERVICE.encryptByte(plaintext, domainId);
    }

    /**
     * import the work key of the given domain
     *
     * @param domainId the domainId of the work key
     * @param content work key in plain text
     */
    public static void importWorkKeyByDomainId(int domainId, byte[] content) {
        ENCRYPT_SERVICE.importWorkKeyByDomainId(domainId, content);
    }

    /**
     * security random key generate function
     *
     * @param length the length of the key
     * @return the security random key of the given length
     */
    public static byte[] generateSecurityKey(int length) {
        return ENCRYPT_SERVICE.generateSecurityKey(length);
    }

}
