/*
 * Maps each asymmetric cipher choice to its JCA transformation string; the RSA entry fixes ECB
 * mode with SHA-256 OAEP padding.
 */
package com.huawei.encryptbase.asymmetric;

public enum AsymmetricCipherAlgorithm {
    /**
     * rsa algorithm
     */
    RSA("RSA/ECB/OAEPWithSHA-256AndMGF1Padding"),

    /**
     * ecies algorithm
     */
    ECIES("ECIES");

    private final String algorithm;

    public String getAlgorithm() {
        return algorithm;
    }

    AsymmetricCipherAlgorithm(String algorithm) {
        this.algorithm = algorithm;
    }
}
