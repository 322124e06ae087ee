/*
 * Turns Base64 text into JCA private and public key objects for EC or RSA. Two KeyFactory
 * instances are built once when the class loads and reused by every conversion, with getKeyFactory
 * picking one by enum value. Private keys are parsed as PKCS#8 bytes and public keys as X.509
 * bytes. Any failure inside the conversion, including decoding, parsing or an unsupported
 * algorithm, reaches the caller as ProcessEncryptException.
 */
package com.huawei.encryptbase.asymmetric;

import com.huawei.encryptbase.exception.ProcessEncryptException;
import com.huawei.encryptbase.utils.InputParamValidator;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import org.apache.commons.codec.binary.Base64;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AsymmetricKeyConverter {
    private static final Logger log = LoggerFactory.getLogger(AsymmetricKeyConverter.class);

    private static final KeyFactory ECC_KEY_FACTORY;
    private static final KeyFactory RSA_KEY_FACTORY;

    static {
        try {
            // If either algorithm is unavailable, the static initializer throws, class
            // initialization fails, and every later use of this class errors instead of
            // converting.
            ECC_KEY_FACTORY = KeyFactory.getInstance(AsymmetricKeyAlgorithm.EC.getAlgorithm());
            RSA_KEY_FACTORY = KeyFactory.getInstance(AsymmetricKeyAlgorithm.RSA.getAlgorithm());
        } catch (NoSuchAlgorithmException e) {
            throw new ProcessEncryptException("init keyFactory error.", e);
        }
    }

    /**
     * Convert strings to private key objects
     * @param privateKey Base64编码后的私钥（去掉头尾、换行符）
     */
    public static PrivateKey convertToPrivateKey(String privateKey, AsymmetricKeyAlgorithm keyAlgorithm){
        InputParamValidator.checkInputStr(privateKey);
        try {
            // An unsupported algorithm rejected by getKeyFactory is thrown inside this try, so it
            // is caught and rewrapped under the conversion message.
            return getKeyFactory(keyAlgorithm).generatePrivate(
                    new PKCS8EncodedKeySpec(Base64.decodeBase64(privateKey)));
        } catch (Exception e) {
            throw new ProcessEncryptException("Convert To PrivateKey error.", e);
        }
    }

    /**
     * Convert strings to public key objects
     * @param publicKey Base64编码后的公钥（去掉头尾、换行符）
     */
    public static PublicKey convertToPublicKey(String publicKey, AsymmetricKeyAlgorithm keyAlgorithm){
        InputParamValidator.checkInputStr(publicKey);
        try {
            return getKeyFactory(keyAlgorithm).generatePublic(
                    new X509EncodedKeySpec(Base64.decodeBase64(publicKey)));
        } catch (Exception e) {
            throw new ProcessEncryptException("Convert To PublicKey error.", e);
        }
    }

    /**
     * Only EC and RSA have a factory; any other value, including null, falls to the else branch
     * and is rejected.
     */
    private static KeyFactory getKeyFactory(AsymmetricKeyAlgorithm keyAlgorithm){
        if(keyAlgorithm == AsymmetricKeyAlgorithm.EC){
            return ECC_KEY_FACTORY;
        } else if (keyAlgorithm == AsymmetricKeyAlgorithm.RSA){
            return RSA_KEY_FACTORY;
        } else {
            throw new ProcessEncryptException("KeyFactory not exist for this keyAlgorithm: " + keyAlgorithm);
        }
    }

    private AsymmetricKeyConverter(){

    }
}
