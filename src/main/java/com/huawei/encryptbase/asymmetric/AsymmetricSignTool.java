package com.huawei.encryptbase.asymmetric;

import com.huawei.encryptbase.exception.ProcessEncryptException;
import com.huawei.encryptbase.utils.InputParamValidator;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Security;
import java.security.Signature;
import java.security.SignatureException;

import org.apache.commons.codec.binary.Base64;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Signatures are produced and accepted as Base64 text. The content to sign or verify must be a
 * byte array or a File.
 */
public class AsymmetricSignTool {
    private static final Logger log = LoggerFactory.getLogger(AsymmetricSignTool.class);

    static {
        // Signature.getInstance names no provider, so this registration is what puts Bouncy Castle
        // among the providers searched for the MGF1 algorithm name.
        Security.addProvider(new BouncyCastleProvider());
    }

    private AsymmetricSignTool(){

    }

    /**
     * get RSA signature as byte[] type
     *
     * @param content byte[] type of data to sign
     * @param privateKey signature private key
     *
     * @return signature
     */
    public static String getRsaSignature(byte[] content, PrivateKey privateKey) {
        return getSignature(content, privateKey, AsymmetricSignAlgorithm.RSA.getAlgorithm());
    }

    /**
     * get RSA signature as file type
     *
     * @param content file type of data to sign
     * @param privateKey signature private key
     * @return  signature
     */
    public static String getRsaSignature(File content, PrivateKey privateKey) {
        return getSignature(content, privateKey, AsymmetricSignAlgorithm.RSA.getAlgorithm());
    }

    /**
     * get RSA signature as byte[] type
     *
     * @param content byte[] type of data to sign
     * @param privateKey signature private key in Base64 type without head, tail and special characters.
     *
     * @return signature
     */
    public static String getRsaSignature(byte[] content, String privateKey) {
        return getRsaSignature(content, AsymmetricKeyConverter.convertToPrivateKey(privateKey, AsymmetricKeyAlgorithm.RSA));
    }

    /**
     * get RSA signature as file type
     *
     * @param content file type of data to sign
     * @param privateKey signature private key in Base64 type without head, tail and special characters.
     * @return  signature
     */
    public static String getRsaSignature(File content, String privateKey) {
        return getRsaSignature(content, AsymmetricKeyConverter.convertToPrivateKey(privateKey, AsymmetricKeyAlgorithm.RSA));
    }

    private static void checkSignInputParam(PrivateKey privateKey, String algorithm) {
        InputParamValidator.checkInputPrivateKey(privateKey);
        InputParamValidator.checkInputStr(algorithm);
    }

    private static String getSignature(Object content, PrivateKey privateKey, String algorithm) {
        checkSignInputParam(privateKey, algorithm);
        // This check must come before updateSignData, which casts anything that is not a byte
        // array to File.
        InputParamValidator.checkInputObjectIsByteOrFile(content);
        try {
            Signature signature = Signature.getInstance(algorithm);
            signature.initSign(privateKey);
            updateSignData(content, signature);
            return Base64.encodeBase64String(signature.sign());
        } catch (Exception e) {
            throw new ProcessEncryptException("Process getSignature error.", e);
        }
    }

    private static void updateSignData(Object content, Signature signature) throws SignatureException, IOException {
        if (content instanceof byte[]) {
            signature.update((byte[])content);
        } else {
            // Files are streamed in 1024-byte chunks, so they are never held whole in memory. The
            // stream is closed even when update or read throws.
            try (InputStream inputStream = new FileInputStream((File) content)) {
                byte[] buffers = new byte[1024];
                int count;
                while ((count = inputStream.read(buffers)) != -1) {
                    signature.update(buffers, 0, count);
                }
            }
        }
    }

    /**
     * verify signature
     *
     * @param content data to verify signature
     * @param signature signature
     * @param publicKey signature public key
     *
     * @return true if successfully verified
     */
    public static boolean verifyRsaSignature(Object content, String signature, PublicKey publicKey) {
        // content is typed as Object so one entry point serves both byte arrays and Files. Any
        // other type is rejected by the validator.
        return verifySignature(content, signature, publicKey, AsymmetricSignAlgorithm.RSA.getAlgorithm());
    }

    /**
     * verify signature
     *
     * @param content data to verify signature
     * @param signature signature
     * @param publicKey signature public key in Base64 type
     *
     * @return true if successfully verified
     */
    public static boolean verifyRsaSignature(Object content, String signature, String publicKey){
        // The key string goes through the RSA key factory, so an EC key string fails with
        // ProcessEncryptException.
        return verifyRsaSignature(content, signature, AsymmetricKeyConverter.convertToPublicKey(publicKey,
                AsymmetricKeyAlgorithm.RSA));
    }

    /**
     * verify signature
     *
     * @param content data to verify signature
     * @param signature signature
     * @param publicKey signature public key
     * @param algorithm algorithm
     *
     * @return true if successfully verified
     */
    public static boolean verifySignature(Object content, String signature, PublicKey publicKey, String algorithm) {
        checkVerifyInputParam(signature, publicKey, algorithm);
        InputParamValidator.checkInputObjectIsByteOrFile(content);
        try{
            byte[] signatureBytes = Base64.decodeBase64(signature);
            Signature verifySignature = Signature.getInstance(algorithm);
            verifySignature.initVerify(publicKey);
            updateSignData(content, verifySignature);
            // A well-formed signature that does not match returns false. An undecodable signature,
            // an unreadable file or an unusable key throws ProcessEncryptException instead.
            return verifySignature.verify(signatureBytes);
        }catch (Exception e){
            throw new ProcessEncryptException("Process verifySignature error.", e);
        }
    }

    private static void checkVerifyInputParam(String signature, PublicKey publicKey, String algorithm){
        InputParamValidator.checkInputPublicKey(publicKey);
        InputParamValidator.checkInputStr(signature);
        InputParamValidator.checkInputStr(algorithm);
    }
}
