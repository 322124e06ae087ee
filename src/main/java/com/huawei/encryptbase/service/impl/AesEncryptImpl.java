/*
 * Implements the encryption service over the KMC CryptoAPI singleton, which a static initializer
 * sets up once when the class loads: first the change callback, logger and log level, then a
 * Properties object built from CryptParamPropUtils values, then initialize. Each public method
 * checks its arguments with InputParamValidator before its try block, so a validation exception
 * reaches the caller as thrown. It then calls CryptoAPI inside the try and wraps any exception in
 * a ProcessEncryptException that keeps the cause. String methods convert through ConvertUtils,
 * while byte methods pass arrays directly.
 */
package com.huawei.encryptbase.service.impl;

import com.huawei.encryptbase.callback.UpdateWkCallback;
import com.huawei.encryptbase.exception.ProcessEncryptException;
import com.huawei.encryptbase.service.IAesEncryptService;
import com.huawei.encryptbase.utils.ConvertUtils;
import com.huawei.encryptbase.utils.CryptParamPropUtils;
import com.huawei.encryptbase.utils.InputParamValidator;
import com.huawei.kmc.common.AppException;
import com.huawei.kmc.common.ILogger;
import com.huawei.kmc.crypt.CryptoAPI;

import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AesEncryptImpl implements IAesEncryptService {
    private static final Logger log = LoggerFactory.getLogger(AesEncryptImpl.class);

    /**
     * Declared above the static block because static initializers run in textual order, so
     * CRYPTO_API is already set when initKmc uses it.
     */
    private static final CryptoAPI CRYPTO_API = CryptoAPI.getInstance();

    static {
        // initBase runs before initKmc so the notify callback and logger are registered before
        // initialize is called.
        initBase();
        Properties appConfig = initConfigParam();
        initKmc(appConfig);
    }

    private static void initBase() {
        // UpdateWkCallback's mkHasChanged runs the registered work key observers when KMC reports
        // a master key change.
        CryptoAPI.setJniNotifyCallback(new UpdateWkCallback());
        CryptoAPI.setJniLogger(new KmcLoggerImpl());
        CryptoAPI.setLogLevel(ILogger.LogLevel.INFO);
    }

    /**
     * init encrypt config param.
     */
    private static Properties initConfigParam() {
        // Each key set here is a property name read by CryptoAPI.initialize, and each value comes
        // from CryptParamPropUtils.
        Properties appConfig = new Properties();

        appConfig.setProperty("auto_update_mk_enabled", CryptParamPropUtils.getAutoUpdateMkEnabled());
        appConfig.setProperty("crypt_key_lifetime_days",
                CryptParamPropUtils.getCryptKeyLifetimeDays());

        // initialize main key
        appConfig.setProperty("primary_key_store_file", CryptParamPropUtils.getPrimaryKeyStoreFile());
        appConfig.setProperty("standby_key_store_file", CryptParamPropUtils.getStandbyKeyStoreFile());

        // number of kmc domains.
        appConfig.setProperty("domain_count", CryptParamPropUtils.getDomainCount());

        return appConfig;
    }

    private static void initKmc(Properties appConfig) {
        try {
            CRYPTO_API.initialize(appConfig);
        } catch (AppException e) {
            // The AppException is only logged, not rethrown, so class loading completes whether or
            // not initialization succeeded.
            log.error("initialize EncryptService error.", e);
        }
    }

    /**
     * Use kmc to encrypt, this method will not be re-taken for the time being.
     *
     * @param content the str that need to received
     * @return return encrypted string data.
     */
    @Override
    public String encrypt(String content) {
        InputParamValidator.checkInputStr(content);
        byte[] contentArr = ConvertUtils.strToByte(content);
        try {
            byte[] cipherByte = CRYPTO_API.encrypt(contentArr);
            // An empty Optional from byteToStr is returned as an empty string, not null.
            return ConvertUtils.byteToStr(cipherByte).orElse("");
        } catch (Exception e) {
            throw new ProcessEncryptException("encrypt error.", e);
        }
    }

    @Override
    public byte[] encryptByte(byte[] content) {
        // Uses domain 0, the default domain, so encryptByte(data) and encryptByte(data, 0) behave
        // the same.
        return encryptByte(content, 0);
    }

    @Override
    public byte[] encryptByte(byte[] originalContent, int domainId) {
        InputParamValidator.checkByteInput(originalContent);
        // The domain id is checked before CryptoAPI is reached, so a rejected id never touches
        // KMC.
        InputParamValidator.checkInputIntNotLessThanZero(domainId);
        try {
            return CRYPTO_API.encrypt(domainId, originalContent);
        } catch (Exception e) {
            throw new ProcessEncryptException("encrypt byte error.", e);
        }
    }

    @Override
    public String decrypt(String content) {
        InputParamValidator.checkInputStr(content);
        byte[] contentByte = ConvertUtils.strToByte(content);
        try {
            byte[] plainTextArr = CRYPTO_API.decrypt(contentByte);
            return ConvertUtils.byteToStr(plainTextArr).orElse("");
        } catch (Exception  e) {
            throw new ProcessEncryptException("decrypt error.", e);
        }
    }

    @Override
    public byte[] decryptByte(byte[] content) {
        // Uses domain 0, mirroring the single-argument encryptByte.
        return decryptByte(content, 0);
    }

    @Override
    public byte[] decryptByte(byte[] encryptContent, int domainId) {
        InputParamValidator.checkByteInput(encryptContent);
        try {
            return CRYPTO_API.decrypt(encryptContent);
        } catch (Exception e) {
            throw new ProcessEncryptException("decrypt byte error.", e);
        }
    }

    @Override
    public void importWorkKeyByDomainId(int domainId, byte[] content) {
        InputParamValidator.checkInputIntNotLessThanZero(domainId);
        InputParamValidator.checkByteInput(content);
        try {
            // Registers the given key material in KMC under this domain id.
            CRYPTO_API.registerByteKey(domainId, content);
        } catch (Exception e) {
            throw new ProcessEncryptException("importWorkKeyByDomainId error.", e);
        }
    }

    @Override
    public byte[] generateSecurityKey(int keyLength) {
        InputParamValidator.checkInputIntNotLessThanZero(keyLength);
        try {
            return CRYPTO_API.genSecByteKey(keyLength);
        } catch (Exception e) {
            throw new ProcessEncryptException("genSecByteKey error.", e);
        }
    }
}
