package com.huawei.encryptbase.asymmetric;

/**
 * Key pair as produced by AsymmetricKeyGenerator: Base64 X.509 public key and Base64 PKCS#8 private key.
 */
public class AsymmetricKeyPair {
    private String publicKey;

    private String privateKey;

    public String getPublicKey() {
        return publicKey;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public String getPrivateKey() {
        return privateKey;
    }

    public void setPrivateKey(String privateKey) {
        this.privateKey = privateKey;
    }
}
