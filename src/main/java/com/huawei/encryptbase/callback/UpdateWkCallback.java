package com.huawei.encryptbase.callback;

import com.huawei.encryptbase.service.IWorkKeyUpdateObserver;
import com.huawei.encryptbase.service.impl.WorkKeyUpdateService;
import com.huawei.kmc.common.INotifyCallback;
import com.huawei.kmc.common.KmcMkInfo;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * JNI callback function, when KMC update the root key, the method will be called.
 * Developer can update work key in this method.
 */
public class UpdateWkCallback implements INotifyCallback {
    /**
     * Registered with CryptoAPI as the JNI notify callback in AesEncryptImpl's static setup.
     */
    private static final Logger log = LoggerFactory.getLogger(UpdateWkCallback.class);

    /**
     * updateKsfDone with root_key.
     * 
     * @param ksf - key store file
     */
    @Override
    public void updateKsfDone(String ksf) {
        // no need to do anything.
    }
    
    /**
     * Master key changes; runs each registered work key observer through prepareUpdate and doUpdate,
     * and doRollback when either fails.
     * 
     * @param info - master key information, will not be used here. 
     */
    @Override
    public void mkHasChanged(KmcMkInfo info) {
        for (IWorkKeyUpdateObserver observer : WorkKeyUpdateService.getInstance().getAllWorkKeyObservers()) {
            if (observer.prepareUpdate() && observer.doUpdate()) {
                log.info("update work key {} success.", observer.getName());
            } else {
                observer.doRollback();
                log.error("update work key {} fail, rolled back.", observer.getName());
            }
        }
    }
}
