package com.huawei.encryptbase.symmetric;

import com.huawei.encryptbase.utils.ConvertUtils;

import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class AesEncryptByCustomisedKeyTool {

    private static final Logger log = LoggerFactory.getLogger(AesEncryptByCustomisedKeyTool.class);
    private static final String SECRET_IV_SPLIT = ",";
    private static final int IV_LENGTH = 16;
    private static final int PADDING_LENGTH = 16;

    /**
     * private constructor
     */
    private AesEncryptByCustomisedKeyTool() {
    }

    /**
     * AES-GCM encryption (NoPadding).
     * This tool generating a new IV(128bits, 16Bytes) for every call of this method.
     * If iv is lost, the plaintext can not be decrypt.
     *
     * @param content  the plaintext to encrypt.
     * @param password password for AES encryption.
     * @return encrypted byte array containing iv, empty array if content is null or empty or encryption fails.
     */
    public static byte[] encryptByte(byte[] content, String password) {
        return encryptByte(content, password.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Use AES-GCM (NoPadding) to decrypt.
     *
     * @param content  the ciphertext to decrypt.
     * @param password the password for AES decryption.
     * @return AES decrypted byte array, empty array if content is null or empty or decryption fails.
     */
    public static byte[] decryptByte(byte[] content, String password) {
        if (content == null || content.length < IV_LENGTH) {
            return new byte[0];
        }
        byte[] iv = new byte[IV_LENGTH];
        byte[] tmpContent = new byte[content.length - iv.length];
        System.arraycopy(content, 0, tmpContent, 0, tmpContent.length);
        System.arraycopy(content, content.length - iv.length, iv, 0, iv.length);
        try {
            SecretKeySpec secretKey = ConvertUtils.convertToSecretKey(password.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, secretKey, new GCMParameterSpec(128, iv));
            return cipher.doFinal(tmpContent);
        } catch (Exception e) {
            log.error("decryptByte error.", e);
            return new byte[0];
        }

    }

    /**
     * AES-GCM encryption (NoPadding).
     * This tool generating a new IV(128bits, 16Bytes) for every call of this method.
     * If iv is lost, the plaintext can not be decrypt.
     *
     * @param content  the plaintext to encrypt.
     * @param password password for AES encryption.
     * @return encrypted byte array containing iv, empty array if content is null or empty or encryption fails.
     */
    public static byte[] encryptByte(byte[] content, byte[] password) {
        if (content == null || content.length == 0) {
            return new byte[0];
        }
        try {
            return getNewBytes(password, content);
        } catch (Exception e) {
            log.error("encryptByte error.", e);
            return new byte[0];
        }
    }

    private static byte[] getNewBytes(byte[] password, byte[] content) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
        SecretKeySpec secretKey = ConvertUtils.convertToSecretKey(password);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        byte[] iv = new byte[IV_LENGTH];
        SecureRandom.getInstanceStrong().nextBytes(iv);
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, new GCMParameterSpec(128, iv));
        byte[] dofinalByte = cipher.doFinal(content);
        byte[] newBytes = new byte[dofinalByte.length + iv.length];
        System.arraycopy(dofinalByte, 0, newBytes, 0, dofinalByte.length);
        System.arraycopy(iv, 0, newBytes, dofinalByte.length, iv.length);
        return newBytes;
    }

    /**
     * AES-GCM encryption (NoPadding); the content is zero-padded to a multiple of 16 bytes first.
     * This tool generating a new IV(128bits, 16Bytes) for every call of this method.
     * If iv is lost, the plaintext can not be decrypt.
     *
     * @param content  the plaintext to encrypt.
     * @param password the password for AES encryption.
     * @return hex string of encrypted content joined by iv byte array with separator ",",
     * empty string if content blank or encryption fails.
     */
    public static String encrypt(String content, String password) {
        if (StringUtils.isBlank(content)) {
            return "";
        }
        try {
            byte[] contentBytes = content.getBytes(StandardCharsets.UTF_8);
            int contentLength = contentBytes.length;
            int maxLength;
            if (contentLength % PADDING_LENGTH == 0) {
                maxLength = contentLength;
            } else {
                maxLength = (contentLength / PADDING_LENGTH + 1) * PADDING_LENGTH;
            }
            StringBuilder sbr = new StringBuilder();
            for (int i = 0; i < maxLength - contentLength; i++) {
                sbr.append('\0');
            }
            byte[] supplyBytes = sbr.toString().getBytes(StandardCharsets.UTF_8);
            SecretKeySpec key = ConvertUtils.convertToSecretKey(password.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            byte[] iv = new byte[IV_LENGTH];
            SecureRandom.getInstanceStrong().nextBytes(iv);
            cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(128, iv));
            return ConvertUtils.asHex(cipher.doFinal(ArrayUtils.addAll(contentBytes, supplyBytes)))
                    + SECRET_IV_SPLIT + Arrays.toString(iv);
        } catch (Exception e) {
            log.error("encrypt error", e);
            return "";
        }
    }

    /**
     * Use AES-GCM (NoPadding) to decrypt.
     *
     * @param content  the ciphertext to decrypt.
     * @param password the password for AES decryption.
     * @return decrypted string.
     */
    public static String decrypt(String content, String password) {
        if (StringUtils.isBlank(content)) {
            return "";
        }
        byte[] iv = new byte[IV_LENGTH];
        String contentTmp = content;
        if (content.contains(SECRET_IV_SPLIT)) {
            iv = interceptIvParams(content);
            contentTmp = content.substring(0, content.indexOf(SECRET_IV_SPLIT));
        }
        try {
            SecretKeySpec key = ConvertUtils.convertToSecretKey(password.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, iv));
            byte[] rsBytes = cipher.doFinal(ConvertUtils.asBin(contentTmp));
            List<Byte> contentList = new ArrayList<>();
            for (byte rsByte : rsBytes) {
                if (rsByte != 0) {
                    contentList.add(rsByte);
                }
            }
            byte[] decrypt = new byte[contentList.size()];
            for (int i = 0; i < contentList.size(); i++) {
                decrypt[i] = contentList.get(i);
            }
            return new String(decrypt, StandardCharsets.UTF_8);
        } catch (Exception e) {
            log.error("decrypt error", e);
            return "";
        }
    }

    private static byte[] interceptIvParams(String content) {
        String ivParam = content.substring(content.indexOf('[') + 1, content.indexOf(']'));
        String[] ivParams = ivParam.split(SECRET_IV_SPLIT);
        byte[] ret = new byte[ivParams.length];

        for (int i = 0; i < ivParams.length; i++) {
            byte aByte = Byte.parseByte(ivParams[i].trim());
            ret[i] = aByte;
        }
        return ret;
    }

}
