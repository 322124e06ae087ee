/*
 * Holds the JCA signature name for SHA-256 RSA with MGF1, passed to Signature.getInstance.
 */
package com.huawei.encryptbase.asymmetric;

public enum AsymmetricSignAlgorithm {
    RSA("SHA256withRSAandMGF1");

    private final String algorithm;

    public String getAlgorithm() {
        return algorithm;
    }

    AsymmetricSignAlgorithm(String algorithm) {
        this.algorithm = algorithm;
    }
}
