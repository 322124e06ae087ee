package com.huawei.encryptbase.service;

/**
 * Encrypt Service. Provide encryption and decryption services and manage working keys.
 */
public interface IAesEncryptService {

    /**
     * Encrypt string.
     *
     * @param input the str that need to received
     * @return return encrypt string value.
     */
    String encrypt(String input);

    /**
     * Encrypt byte type data.
     *
     * @param input byte type data that need to encrypt
     * @return encrypt data
     */
    byte[] encryptByte(byte[] input);

    /**
     * Encrypt byte by specific domainId.
     *
     * @param input - the data that need to encrypt
     * @param domainId - the id of domain
     * @return - encrypt data
     */
    byte[] encryptByte(byte[] input, int domainId);

    /**
     * Decrypt string.
     *
     * @param input the str that need to received
     * @return plain text
     */
    String decrypt(String input);

    /**
     * Decrypt byte type data.
     *
     * @param input byte type data that need to decrypt
     * @return decrypt data
     */
    byte[] decryptByte(byte[] input);

    /**
     * Decrypt byte by specific domainId.
     *
     * @param input - the data that need to decrypt
     * @param domainId - the id of domain
     * @return - decrypt data
     */
    byte[] decryptByte(byte[] input, int domainId);

    /**
     * Import the domain's work key. domainId data for forward compatibility, please transfer default value 0 by now.
     *
     * @param domainId default value 0
     * @param key apply symmetric key material data
     */
    void importWorkKeyByDomainId(int domainId, byte[] key);

    /**
     * Generate security key.
     * 
     * @param keyLength key length
     * @return KMC's key
     */
    byte[] generateSecurityKey(int keyLength);
}
