/*
 * Triggers key updates through the CryptoAPI singleton, wrapping its AppException in
 * EncryptBaseException so callers handle one checked type. The combined method runs the root-key
 * update, pauses, then runs the work-key update.
 */
package com.huawei.encryptbase.utils;

import com.huawei.encryptbase.exception.EncryptBaseException;
import com.huawei.kmc.common.AppException;
import com.huawei.kmc.crypt.CryptoAPI;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @Description updateAesEncryptKeyUtils
 */
public class UpdateAesEncryptKeyUtils {
    private static final Logger log = LoggerFactory.getLogger(UpdateAesEncryptKeyUtils.class);
    /**
     * Pause in milliseconds between the root-key and work-key updates in updateAllKeyImmediate.
     */
    private static final int ROOT_WORK_KEY_UPDATE_INTERVAL_MILLS = 100;

    /**
     * 立即升级根密钥
     *
     * @throws EncryptBaseException 升级根密钥失败时抛出
     */
    public static void updateRootKeyImmediate() throws EncryptBaseException {
        log.info("start update root key.");
        try {
            // If this throws, updateAllKeyImmediate stops here and the work key is not updated.
            CryptoAPI.getInstance().updateRootKey();
        } catch (AppException e) {
            log.error("update root key fail.");
            // The AppException is kept as the cause; the log line itself carries no stack trace.
            throw new EncryptBaseException("update root key fail", e);
        }
        log.info("update root key success.");
    }

    /**
     * 立即升级工作密钥
     *
     * @throws EncryptBaseException 升级工作密钥失败时抛出
     */
    public static void updateWorkKeyImmediate() throws EncryptBaseException {
        log.info("start update work key.");
        try {
            // WaitUtil swallows an interrupt during the pause, so in updateAllKeyImmediate this
            // call still runs after an interrupted wait.
            CryptoAPI.getInstance().activeNewKey();
        } catch (AppException e) {
            log.error("update work key fail.");
            throw new EncryptBaseException("update work key fail", e);
        }
        log.info("update work key success.");
    }

    /**
     * 先升级KMC根密钥，再升级KMC工作密钥
     *
     * @throws EncryptBaseException 任一升级失败时抛出
     */
    public static void updateAllKeyImmediate() throws EncryptBaseException {
        // 先更新根密钥
        updateRootKeyImmediate();

        // 两次更新之间等待一段时间
        WaitUtil.waitMills(ROOT_WORK_KEY_UPDATE_INTERVAL_MILLS);

        // 更新根密钥成功后更新工作密钥
        updateWorkKeyImmediate();
    }

}
