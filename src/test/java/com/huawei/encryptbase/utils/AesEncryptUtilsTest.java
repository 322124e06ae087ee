/*
 * Tests AES under keys that the library keeps in its key store. The tests share state through the
 * key store files named by CryptParamPropUtils and through the WorkKeyUpdateService and
 * ApplicationContext singletons, so observers and settings added in one test stay for later ones.
 * The tests cover round trips per domain, rejection of tampered cipher text and of bad domains,
 * importing a work key, rotating all keys with observers, and where the configuration path comes
 * from. Cipher text made before an import or a rotation is expected to stay decryptable.
 */
package com.huawei.encryptbase.utils;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.encryptbase.context.ApplicationContext;
import com.huawei.encryptbase.exception.InputParamException;
import com.huawei.encryptbase.exception.ProcessEncryptException;
import com.huawei.encryptbase.service.IWorkKeyUpdateObserver;
import com.huawei.encryptbase.service.impl.WorkKeyUpdateService;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class AesEncryptUtilsTest {
    private static final byte[] CONTENT = {1, 2, 3, 4};

    @Test
    void textRoundTripAndTamper() {
        String cipherText = AesEncryptUtils.encryptByAes("managed text");
        assertNotEquals("managed text", cipherText);
        assertEquals("managed text", AesEncryptUtils.decryptByAes(cipherText));
        // Changes the character at index 20 to a different letter, picking 'B' when it was 'A', so
        // the text always differs. Decryption must then throw rather than return other data.
        char changed = cipherText.charAt(20) == 'A' ? 'B' : 'A';
        String tampered = cipherText.substring(0, 20) + changed + cipherText.substring(21);
        assertThrows(ProcessEncryptException.class, () -> AesEncryptUtils.decryptByAes(tampered));
        // Whitespace-only text is an input error.
        assertThrows(InputParamException.class, () -> AesEncryptUtils.encryptByAes(" "));
    }

    @Test
    void bytesRoundTripPerDomain() {
        assertArrayEquals(CONTENT, AesEncryptUtils.decryptByAes(AesEncryptUtils.encryptByAes(CONTENT)));
        assertArrayEquals(CONTENT, AesEncryptUtils.decryptByAes(AesEncryptUtils.encryptByAes(CONTENT, 1), 1));
        // A negative domain fails the input check. Domain 7 passes that check but lies beyond the
        // two configured domains, so its failure comes from the encryption step instead.
        assertThrows(InputParamException.class, () -> AesEncryptUtils.encryptByAes(CONTENT, -1));
        assertThrows(ProcessEncryptException.class, () -> AesEncryptUtils.encryptByAes(CONTENT, 7));
    }

    @Test
    void importedWorkKeyKeepsOlderCiphertexts() {
        byte[] older = AesEncryptUtils.encryptByAes(CONTENT, 1);
        // Asks for 32 random bytes to use as key material.
        byte[] key = AesEncryptUtils.generateSecurityKey(32);
        assertEquals(32, key.length);
        AesEncryptUtils.importWorkKeyByDomainId(1, key);
        assertArrayEquals(CONTENT, AesEncryptUtils.decryptByAes(AesEncryptUtils.encryptByAes(CONTENT, 1), 1));
        // Cipher text made before the import still decrypts, so importing a key keeps the earlier
        // one for decryption.
        assertArrayEquals(CONTENT, AesEncryptUtils.decryptByAes(older, 1));
        // Empty key material and a negative length are both expected to be input errors.
        assertThrows(InputParamException.class, () -> AesEncryptUtils.importWorkKeyByDomainId(1, new byte[0]));
        assertThrows(InputParamException.class, () -> AesEncryptUtils.generateSecurityKey(-1));
    }

    @Test
    void keyRotationRunsWorkKeyObservers() throws Exception {
        byte[] older = AesEncryptUtils.encryptByAes(CONTENT, 1);
        // Reads the primary key store file before rotating, so the test can check afterwards that
        // the file was rewritten.
        Path keyStore = Paths.get(CryptParamPropUtils.getPrimaryKeyStoreFile());
        byte[] keyStoreBefore = Files.readAllBytes(keyStore);
        Succeeding replaced = new Succeeding();
        Succeeding succeeding = new Succeeding();
        Failing failing = new Failing();
        WorkKeyUpdateService service = WorkKeyUpdateService.getInstance();
        service.addWorkKeyObservers(replaced);
        service.addWorkKeyObservers(failing);
        service.addWorkKeyObservers(succeeding);
        // getName gives the simple class name, so replaced and succeeding share one name. Three
        // adds leaving two observers, together with replaced never being called, show that an
        // observer with a name already present replaces the earlier one.
        assertEquals(2, service.getAllWorkKeyObservers().size());

        // Every observer is expected to get prepare and then update. One whose update returns
        // false also gets rollback, while the others are not rolled back.
        UpdateAesEncryptKeyUtils.updateAllKeyImmediate();

        assertEquals(Arrays.asList("prepare", "update"), succeeding.calls);
        assertEquals(Arrays.asList("prepare", "update", "rollback"), failing.calls);
        assertTrue(replaced.calls.isEmpty());
        assertFalse(Arrays.equals(keyStoreBefore, Files.readAllBytes(keyStore)));
        // Cipher text from before the rotation must still decrypt after it.
        assertArrayEquals(CONTENT, AesEncryptUtils.decryptByAes(older, 1));
    }

    @Test
    void configurationReachesKeyStore() {
        // Encrypts once first, so the key store is set up even when this test runs before the
        // others.
        AesEncryptUtils.encryptByAes(CONTENT);
        assertEquals("2", CryptParamPropUtils.getDomainCount());
        assertTrue(Files.exists(Paths.get(CryptParamPropUtils.getPrimaryKeyStoreFile())));
        assertTrue(Files.exists(Paths.get(CryptParamPropUtils.getStandbyKeyStoreFile())));
        // Setting domain_count to blank is expected to leave the value read back unchanged.
        CryptParamPropUtils.editKmcConfig("domain_count", " ");
        assertEquals("2", CryptParamPropUtils.getDomainCount());

        ApplicationContext context = ApplicationContext.getInstance();
        context.setAppEncryptConfigPath("set.properties");
        // The path set on the context comes back in the same normalized form that
        // FileUtil.normalizePath gives.
        assertEquals(FileUtil.normalizePath("set.properties"), context.getAppEncryptConfigPath());
        // A system property under this name is expected to win over the path set on the context.
        System.setProperty(ApplicationContext.ENV_SET_ENCRYPT_PARAM_CONFIG_PATH, "property.properties");
        try {
            assertEquals(FileUtil.normalizePath("property.properties"), context.getAppEncryptConfigPath());
        } finally {
            // Both are reset so the singleton context does not carry them into other tests.
            System.clearProperty(ApplicationContext.ENV_SET_ENCRYPT_PARAM_CONFIG_PATH);
            context.setAppEncryptConfigPath("");
        }
    }

    /**
     * Records each callback in calls. prepareUpdate and doRollback always return true, and
     * doUpdate returns the flag given to the constructor.
     */
    private static class Recorder implements IWorkKeyUpdateObserver {
        final List<String> calls = new ArrayList<>();

        private final boolean updates;

        Recorder(boolean updates) {
            this.updates = updates;
        }

        @Override
        public String getName() {
            return getClass().getSimpleName();
        }

        @Override
        public boolean prepareUpdate() {
            calls.add("prepare");
            return true;
        }

        @Override
        public boolean doUpdate() {
            calls.add("update");
            return updates;
        }

        @Override
        public boolean doRollback() {
            calls.add("rollback");
            return true;
        }
    }

    private static final class Succeeding extends Recorder {
        Succeeding() {
            super(true);
        }
    }

    private static final class Failing extends Recorder {
        Failing() {
            super(false);
        }
    }
}
