/*
 * Creates fresh key pairs, either EC keys on the brainpoolP512r1 curve from the BouncyCastle
 * provider or 4096-bit RSA keys from the default providers. The ECIES and RSA entry points each
 * generate a KeyPair and hand both halves to generatePublicPrivateKey, which stores their
 * encodings as Base64 text in an AsymmetricKeyPair. The private key is returned unprotected.
 */
package com.huawei.encryptbase.asymmetric;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Security;
import java.security.spec.ECGenParameterSpec;

import org.apache.commons.codec.binary.Base64;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 获取推荐秘钥组，返回base64后的公钥和私钥
 */
public class AsymmetricKeyGenerator {
    private static final Logger log = LoggerFactory.getLogger(AsymmetricKeyGenerator.class);

    /**
     * RSA密钥长度
     */
    private static final int RSA_KEY_LEN = 4096;
    static {
        // generateEciesKeyPair asks for BouncyCastle by name and would fail with
        // NoSuchProviderException without this registration; a repeat registration from another
        // class is ignored by Security.addProvider.
        Security.addProvider(new BouncyCastleProvider());
    }

    private AsymmetricKeyGenerator(){

    }

    /**
     * 生成ECIES算法的公私秘钥
     * @return 公私秘钥都是base64后返回。如果用户需要加密私钥，需要用户自行加密，本工具不提供加密能力
     */
    public static AsymmetricKeyPair generateEciesPublicPrivateKey() throws Exception {
        KeyPair keyPair = generateEciesKeyPair();
        return generatePublicPrivateKey(keyPair.getPrivate(), keyPair.getPublic());
    }

    /**
     * 生成RSA算法的公私秘钥
     * @return 公私秘钥都是base64后返回。如果用户需要加密私钥，需要用户自行加密，本工具不提供加密能力
     */
    public static AsymmetricKeyPair generateRsaPublicPrivateKey() throws Exception {
        KeyPair keyPair = generateRsaKeyPair();
        return generatePublicPrivateKey(keyPair.getPrivate(), keyPair.getPublic());
    }

    private static AsymmetricKeyPair generatePublicPrivateKey(PrivateKey privateKey, PublicKey publicKey) {
        AsymmetricKeyPair asymmetricKeyPair = new AsymmetricKeyPair();
        // getEncoded gives PKCS#8 for the private key and X.509 for the public key, the formats
        // AsymmetricKeyConverter parses back.
        asymmetricKeyPair.setPrivateKey(Base64.encodeBase64String(privateKey.getEncoded()));
        asymmetricKeyPair.setPublicKey(Base64.encodeBase64String(publicKey.getEncoded()));
        return asymmetricKeyPair;
    }

    /**
     * 获取ecc公私钥
     *
     * @return ecc公私钥对
     */
    public static KeyPair generateEciesKeyPair() throws Exception {
        String recommendedEccAlgorithmName = "brainpoolP512r1";
        // The generator is requested under the cipher name ECIES, which BouncyCastle serves with
        // EC keys; the named curve then sets a 512-bit key size.
        KeyPairGenerator keyPairGenerator =
                KeyPairGenerator.getInstance(AsymmetricCipherAlgorithm.ECIES.getAlgorithm(), BouncyCastleProvider.PROVIDER_NAME);
        keyPairGenerator.initialize(new ECGenParameterSpec(recommendedEccAlgorithmName));
        return keyPairGenerator.generateKeyPair();
    }

    /**
     * 获取Rsa公私钥
     *
     * @return Rsa公私钥对
     */
    public static KeyPair generateRsaKeyPair() throws Exception {
        // Uses the plain RSA name and whichever installed provider supplies it first, unlike the
        // ECIES path, which pins BouncyCastle.
        KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance("RSA");
        keyPairGenerator.initialize(RSA_KEY_LEN);
        return keyPairGenerator.generateKeyPair();
    }
}
