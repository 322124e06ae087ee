package com.huawei.encryptbase.service.impl;

import com.huawei.encryptbase.service.IWorkKeyUpdateObserver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * If you want to implement the automatic update of the work key,
 * you need to implement the work key update observer and call the addWorkKeyObservers method of the
 * WorkKeyUpdateService instance to add the implemented work key update observer to the list it.
 *
 */
public final class WorkKeyUpdateService {

    private static final WorkKeyUpdateService INSTANCE = new WorkKeyUpdateService();

    /**
     * Guarded by this object's monitor; it is reached only through synchronized methods.
     */
    private final List<IWorkKeyUpdateObserver> observerPool = new ArrayList<>();

    private WorkKeyUpdateService() {
        // do nothing
    }

    public static WorkKeyUpdateService getInstance() {
        return INSTANCE;
    }

    /**
     * The add method cannot be added first, and then deleted.
     *
     * @param observer IWorkKeyUpdateObserver
     */
    public synchronized void addWorkKeyObservers(IWorkKeyUpdateObserver observer) {
        // Drops earlier observers of the same class first, so at most one per class is kept and
        // re-adding replaces it. A null observer throws before the list changes.
        clearOldObserver(observer.getClass());
        observerPool.add(observer);
    }

    /**
     * clear old.
     *
     * @param clazz class
     */
    private void clearOldObserver(Class<? extends IWorkKeyUpdateObserver> clazz) {
        Iterator<IWorkKeyUpdateObserver> iter = observerPool.iterator();
        String obClsName = clazz.getName();
        while (iter.hasNext()) {
            // Compares class names, so classes with the same name from different class loaders
            // also replace each other.
            if (iter.next().getClass().getName().equals(obClsName)) {
                iter.remove();
            }
        }
    }

    public synchronized List<IWorkKeyUpdateObserver> getAllWorkKeyObservers() {
        // Returns a copy so callers can iterate without holding the lock while observers are
        // added.
        return new ArrayList<>(observerPool);
    }

}
