/*
 * Maps each key type to the algorithm name AsymmetricKeyConverter uses to obtain its KeyFactory
 * instances.
 */
package com.huawei.encryptbase.asymmetric;

public enum  AsymmetricKeyAlgorithm {
    /**
     * ecc
     */
    EC("EC"),

    /**
     * rsa
     */
    RSA("RSA");

    private final String algorithm;

    public String getAlgorithm() {
        return algorithm;
    }

    AsymmetricKeyAlgorithm(String algorithm) {
        this.algorithm = algorithm;
    }
}
