package com.huawei.encryptbase.service;

/**
 * If you want to implement the automatic update of the work key,
 * you need to implement the work key update observer.
 * The get name method is used to return the current work key name.
 * Do not return null or empty string. The work key cannot be changed because it
 * is like a unique ID of the work key from the KMC perspective.
 * The prepareUpdate method is used to prohibit the working key from being read when new data is being generated.
 * The lock operation can be used.
 * The doUpdate method is used to generate,
 * save, or replicate new data. If it fails, you do not need to switch to the new work key.
 * However, you need to ensure that the original work key is available.
 * The doRollback method is used to roll back the cached work key.
 * It may not need to roll back if something has been switched, but you just need to clear the cache.
 * DoRollBack is a better than doUpdate, won't fall, and no transactional operation.
 * Finally, notify the read method to unblock and read the new working key.
 */
public interface IWorkKeyUpdateObserver {

    /**
     * Must be non-null, non-empty and stable, because it identifies the work key to KMC.
     */
    String getName();

    /**
     * Blocks reads of the work key until the update finishes or rolls back.
     */
    boolean prepareUpdate();

    boolean doUpdate();

    /**
     * Expected not to fail; clears cached work key state after a failed update.
     */
    boolean doRollback();
}
