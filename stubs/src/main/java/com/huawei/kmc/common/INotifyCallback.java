/*
 * Stand-in for the key-management component, which cannot be had here: its key change callback.
 */
package com.huawei.kmc.common;

/**
 * Set with CryptoAPI.setJniNotifyCallback.
 */
public interface INotifyCallback {
    /**
     * Called after a key store file has been written.
     *
     * @param ksf key store file
     */
    void updateKsfDone(String ksf);

    /**
     * Called after a new work key became active.
     *
     * @param info master key information
     */
    void mkHasChanged(KmcMkInfo info);
}
