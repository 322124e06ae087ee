package com.huawei.encryptbase.context;

import com.huawei.encryptbase.utils.FileUtil;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Lookup order for the config path is the JVM system property, then the value set here, then the
 * default file under user.dir.
 */
public final class ApplicationContext {

    private static final Logger log = LoggerFactory.getLogger(ApplicationContext.class);
    
    /**
     * Environment variable. If you have configured this environment variable,
     * will preferentially use it. The folder means the path there storing cipher's random number factor 
     * and the complete key store file path. May has two or more of this file: primaryKeyStoreFile and
     * standbyKeyStoreFile. And their storing path normally use /config. So you just need to configure the 
     * config path, then authenticate the specific path according under the config path.
     */
    public static final String ENV_SET_ENCRYPT_PARAM_CONFIG_PATH = "eservice.tools.encrypt.param.config.path";

    /**
     * Static, so a path set here is shared across the whole JVM.
     */
    private static final ConcurrentHashMap<String, String> PATH_MAP = new ConcurrentHashMap<>();

    private static final ApplicationContext INSTANCE = new ApplicationContext();

    private ApplicationContext() {
        // do nothing
    }

    /**
     * A null path throws NullPointerException, because ConcurrentHashMap rejects null values.
     */
    public void setAppEncryptConfigPath(String path) {
        PATH_MAP.put(ENV_SET_ENCRYPT_PARAM_CONFIG_PATH, path);
    }

    public synchronized Optional<String> getAppEncryptConfigPath() {

        // get environment variable information
        String environmentHomePath = System.getProperty(ENV_SET_ENCRYPT_PARAM_CONFIG_PATH);
        // A non-blank system property always wins over a value set through
        // setAppEncryptConfigPath.
        if (StringUtils.isNotBlank(environmentHomePath)) {
            return FileUtil.normalizePath(environmentHomePath);
        }

        // get setting information
        String settingHomePath = PATH_MAP.get(ENV_SET_ENCRYPT_PARAM_CONFIG_PATH);
        if (StringUtils.isNotBlank(settingHomePath)) {
            Optional<String> path = FileUtil.normalizePath(settingHomePath);
            log.info("the path of config is :{}", path);
            return path;
        }

        // get default program
        if (Files.exists(Paths.get(PROGRAM_OWNED_ENCRYPT_PARAM_CONFIG_PATH))) {
            Optional<String> path = FileUtil.normalizePath(PROGRAM_OWNED_ENCRYPT_PARAM_CONFIG_PATH);
            log.info("the path of config is :{}", path);
            return path;
        }
        return Optional.empty();
    }

    public static ApplicationContext getInstance() {
        return INSTANCE;
    }

    /**
     * Resolved once, when the class loads; later changes to user.dir are not seen.
     */
    private static final String PROGRAM_OWNED_ENCRYPT_PARAM_CONFIG_PATH = System.getProperty("user.dir")
            + "/config/mm/appConfig.properties";

}
