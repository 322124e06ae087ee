/*
 * Stand-in for the key-management component's crypto API, which cannot be had here. It keeps a root key and
 * AES work keys per domain in a primary and a standby key store file, the work keys sealed by the root key,
 * and encrypts with the JDK's AES-GCM.
 */
package com.huawei.kmc.crypt;

import com.huawei.kmc.common.AppException;
import com.huawei.kmc.common.ILogger;
import com.huawei.kmc.common.INotifyCallback;
import com.huawei.kmc.common.KmcMkInfo;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoAPI {
    private static final CryptoAPI INSTANCE = new CryptoAPI();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final int KEY_LENGTH = 32;
    private static final int IV_LENGTH = 12;
    private static final int HEADER_LENGTH = 8;
    private static final long DAY_MILLS = 24L * 60 * 60 * 1000;
    private static final String ROOT_ENTRY = "root";
    private static final String WORK_KEY_PREFIX = "wk.";

    private static INotifyCallback notifyCallback;
    private static ILogger logger;
    private static ILogger.LogLevel logLevel = ILogger.LogLevel.INFO;

    /**
     * Work keys by domain, then by key id; the highest id is the domain's active key.
     */
    private Map<Integer, TreeMap<Integer, WorkKey>> domains = new TreeMap<>();
    private byte[] rootKey;
    private String[] keyStoreFiles;

    private static final class WorkKey {
        private final byte[] key;
        private final long created;

        private WorkKey(byte[] key, long created) {
            this.key = key;
            this.created = created;
        }
    }

    public static CryptoAPI getInstance() {
        return INSTANCE;
    }

    public static void setJniNotifyCallback(INotifyCallback callback) {
        notifyCallback = callback;
    }

    public static void setJniLogger(ILogger jniLogger) {
        logger = jniLogger;
    }

    public static void setLogLevel(ILogger.LogLevel level) {
        logLevel = level;
    }

    /**
     * Loads the key store from the primary file, else from the standby file; creates both when neither exists.
     *
     * @param config auto_update_mk_enabled, crypt_key_lifetime_days, primary_key_store_file,
     *               standby_key_store_file, domain_count
     * @throws AppException on a bad setting or when no key store can be loaded or written
     */
    public synchronized void initialize(Properties config) throws AppException {
        rootKey = null;
        int domainCount;
        long lifetimeMills;
        try {
            keyStoreFiles = new String[] {config.getProperty("primary_key_store_file"),
                config.getProperty("standby_key_store_file")};
            domainCount = Integer.parseInt(config.getProperty("domain_count"));
            lifetimeMills = Long.parseLong(config.getProperty("crypt_key_lifetime_days")) * DAY_MILLS;
            if (!Files.exists(Paths.get(keyStoreFiles[0])) && !Files.exists(Paths.get(keyStoreFiles[1]))) {
                createKeyStore(domainCount);
            } else if (!load(keyStoreFiles[0]) && !load(keyStoreFiles[1])) {
                throw fail("no key store could be loaded", null);
            }
        } catch (RuntimeException e) {
            throw fail("invalid key store settings", e);
        }
        if (Boolean.parseBoolean(config.getProperty("auto_update_mk_enabled"))) {
            boolean changed = false;
            for (Map.Entry<Integer, TreeMap<Integer, WorkKey>> domain : domains.entrySet()) {
                if (domain.getValue().lastEntry().getValue().created + lifetimeMills < System.currentTimeMillis()) {
                    addWorkKey(domain.getKey(), newKey());
                    changed = true;
                }
            }
            if (changed) {
                save();
                log(ILogger.LogLevel.INFO, "expired work keys updated");
                notifyMkChanged();
            }
        }
    }

    public byte[] encrypt(byte[] data) throws AppException {
        return encrypt(0, data);
    }

    /**
     * Encrypts under the domain's active work key.
     *
     * @return Base64 text of domain id, key id, IV and AES-GCM ciphertext
     */
    public synchronized byte[] encrypt(int domainId, byte[] data) throws AppException {
        Map.Entry<Integer, WorkKey> active = workKeys(domainId).lastEntry();
        byte[] header = ByteBuffer.allocate(HEADER_LENGTH).putInt(domainId).putInt(active.getKey()).array();
        byte[] iv = newBytes(IV_LENGTH);
        byte[] sealed = gcm(Cipher.ENCRYPT_MODE, active.getValue().key, iv, header, data);
        return Base64.getEncoder().encode(ByteBuffer.allocate(HEADER_LENGTH + IV_LENGTH + sealed.length)
            .put(header).put(iv).put(sealed).array());
    }

    /**
     * Decrypts what encrypt gave, with the work key named in it, retired keys included.
     */
    public synchronized byte[] decrypt(byte[] data) throws AppException {
        try {
            ByteBuffer raw = ByteBuffer.wrap(Base64.getDecoder().decode(data));
            int domainId = raw.getInt();
            int keyId = raw.getInt();
            WorkKey workKey = workKeys(domainId).get(keyId);
            if (workKey == null) {
                throw fail("unknown work key " + keyId + " of domain " + domainId, null);
            }
            byte[] iv = new byte[IV_LENGTH];
            raw.get(iv);
            byte[] sealed = new byte[raw.remaining()];
            raw.get(sealed);
            return gcm(Cipher.DECRYPT_MODE, workKey.key, iv, Arrays.copyOf(raw.array(), HEADER_LENGTH), sealed);
        } catch (RuntimeException e) {
            throw fail("malformed ciphertext", e);
        }
    }

    /**
     * Makes an AES key from the caller's key material the domain's active work key.
     */
    public synchronized void registerByteKey(int domainId, byte[] key) throws AppException {
        workKeys(domainId);
        try {
            addWorkKey(domainId, MessageDigest.getInstance("SHA-256").digest(key));
        } catch (GeneralSecurityException e) {
            throw fail("register work key failed", e);
        }
        save();
        log(ILogger.LogLevel.INFO, "work key registered for domain " + domainId);
    }

    public byte[] genSecByteKey(int length) {
        return newBytes(length);
    }

    /**
     * Seals all work keys with a new root key and rewrites both key store files.
     */
    public synchronized void updateRootKey() throws AppException {
        checkInitialized();
        rootKey = newKey();
        save();
        log(ILogger.LogLevel.INFO, "root key updated");
    }

    /**
     * Activates a new work key in every domain; the old ones stay for decryption.
     */
    public synchronized void activeNewKey() throws AppException {
        checkInitialized();
        for (Integer domainId : domains.keySet()) {
            addWorkKey(domainId, newKey());
        }
        save();
        log(ILogger.LogLevel.INFO, "work keys updated");
        notifyMkChanged();
    }

    private void createKeyStore(int domainCount) throws AppException {
        rootKey = newKey();
        domains = new TreeMap<>();
        for (int domainId = 0; domainId < domainCount; domainId++) {
            addWorkKey(domainId, newKey());
        }
        save();
        log(ILogger.LogLevel.INFO, "key store created");
    }

    private boolean load(String file) {
        Properties store = new Properties();
        try (InputStream in = Files.newInputStream(Paths.get(file))) {
            store.load(in);
            byte[] root = Base64.getDecoder().decode(store.getProperty(ROOT_ENTRY));
            Map<Integer, TreeMap<Integer, WorkKey>> loaded = new TreeMap<>();
            for (String name : store.stringPropertyNames()) {
                if (!name.startsWith(WORK_KEY_PREFIX)) {
                    continue;
                }
                String[] ids = name.split("\\.");
                String[] value = store.getProperty(name).split(":");
                byte[] sealed = Base64.getDecoder().decode(value[1]);
                byte[] key = gcm(Cipher.DECRYPT_MODE, root, Arrays.copyOf(sealed, IV_LENGTH), null,
                    Arrays.copyOfRange(sealed, IV_LENGTH, sealed.length));
                loaded.computeIfAbsent(Integer.parseInt(ids[1]), id -> new TreeMap<>())
                    .put(Integer.parseInt(ids[2]), new WorkKey(key, Long.parseLong(value[0])));
            }
            rootKey = root;
            domains = loaded;
            log(ILogger.LogLevel.INFO, "key store loaded from " + file);
            return true;
        } catch (IOException | AppException | RuntimeException e) {
            log(ILogger.LogLevel.WARN, "key store " + file + " unreadable: " + e);
            return false;
        }
    }

    private void save() throws AppException {
        Properties store = new Properties();
        store.setProperty(ROOT_ENTRY, Base64.getEncoder().encodeToString(rootKey));
        for (Map.Entry<Integer, TreeMap<Integer, WorkKey>> domain : domains.entrySet()) {
            for (Map.Entry<Integer, WorkKey> workKey : domain.getValue().entrySet()) {
                byte[] iv = newBytes(IV_LENGTH);
                byte[] sealed = gcm(Cipher.ENCRYPT_MODE, rootKey, iv, null, workKey.getValue().key);
                store.setProperty(WORK_KEY_PREFIX + domain.getKey() + "." + workKey.getKey(),
                    workKey.getValue().created + ":" + Base64.getEncoder().encodeToString(
                        ByteBuffer.allocate(IV_LENGTH + sealed.length).put(iv).put(sealed).array()));
            }
        }
        for (String file : keyStoreFiles) {
            Path path = Paths.get(file).toAbsolutePath();
            try {
                Files.createDirectories(path.getParent());
                try (OutputStream out = Files.newOutputStream(path)) {
                    store.store(out, "key store");
                }
            } catch (IOException e) {
                throw fail("write key store " + file + " failed", e);
            }
            if (notifyCallback != null) {
                notifyCallback.updateKsfDone(file);
            }
        }
    }

    private void addWorkKey(int domainId, byte[] key) {
        TreeMap<Integer, WorkKey> workKeys = domains.computeIfAbsent(domainId, id -> new TreeMap<>());
        int keyId = workKeys.isEmpty() ? 1 : workKeys.lastKey() + 1;
        workKeys.put(keyId, new WorkKey(key, System.currentTimeMillis()));
    }

    private TreeMap<Integer, WorkKey> workKeys(int domainId) throws AppException {
        checkInitialized();
        TreeMap<Integer, WorkKey> workKeys = domains.get(domainId);
        if (workKeys == null) {
            throw fail("unknown domain " + domainId, null);
        }
        return workKeys;
    }

    private void checkInitialized() throws AppException {
        if (rootKey == null) {
            throw fail("not initialized", null);
        }
    }

    private void notifyMkChanged() {
        if (notifyCallback != null) {
            notifyCallback.mkHasChanged(new KmcMkInfo());
        }
    }

    private static byte[] gcm(int mode, byte[] key, byte[] iv, byte[] aad, byte[] data) throws AppException {
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(mode, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
            if (aad != null) {
                cipher.updateAAD(aad);
            }
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw fail("AES-GCM failed", e);
        }
    }

    private static byte[] newKey() {
        return newBytes(KEY_LENGTH);
    }

    private static byte[] newBytes(int length) {
        byte[] bytes = new byte[length];
        RANDOM.nextBytes(bytes);
        return bytes;
    }

    private static AppException fail(String msg, Throwable cause) {
        log(ILogger.LogLevel.ERROR, msg);
        return new AppException(msg, cause);
    }

    private static void log(ILogger.LogLevel level, String msg) {
        if (logger == null || level.compareTo(logLevel) < 0) {
            return;
        }
        switch (level) {
            case ERROR:
                logger.error(msg);
                break;
            case WARN:
                logger.warn(msg);
                break;
            case INFO:
                logger.info(msg);
                break;
            case DEBUG:
                logger.debug(msg);
                break;
            default:
                logger.trace(msg);
        }
    }
}
