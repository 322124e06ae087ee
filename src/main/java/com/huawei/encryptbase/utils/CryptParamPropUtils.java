/*
 * Reads encryption settings from a properties file once, when the class is first loaded, and
 * serves them through getters that fall back to built-in defaults when a key is absent or blank.
 * The file path comes from the application context; without one, a resource on the classpath is
 * read instead. editKmcConfig changes only the in-memory copy, so later getter calls see the new
 * value but nothing is written back to the file.
 */
package com.huawei.encryptbase.utils;

import com.huawei.encryptbase.context.ApplicationContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.regex.Matcher;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * CryptParamPropUtils
 *
 */
public final class CryptParamPropUtils {
    private static final Logger log = LoggerFactory.getLogger(CryptParamPropUtils.class);
    private static final String AUTO_UPDATE_MK_ENABLED = "auto_update_mk_enabled";
    private static final String AUTO_UPDATE_MK_ENABLED_DEFAULT = "false";
    private static final String CRYPT_KEY_LIFETIME_DAYS = "crypt_key_lifetime_days";
    private static final String CRYPT_KEY_LIFETIME_DAYS_DEFAULT = "179";
    private static final String PRIMARY_KEY_STORE_FILE =
            "primary_key_store_file";
    private static final String PRIMARY_KEY_STORE_FILE_DEFAULT =
            "config/k1.ks";
    private static final String STANDBY_KEY_STORE_FILE =
            "standby_key_store_file";
    private static final String STANDBY_KEY_STORE_FILE_DEFAULT =
            "config/s1.ks";
    private static final String DOMAIN_COUNT =
            "domain_count";
    private static final String DOMAIN_COUNT_DEFAULT =
            "2";
    private static final String CONFIG_PATH = "/config/appConfig.properties";

    /**
     * Shared by every getter and by editKmcConfig; filled by the static block below before any
     * static method of this class can run.
     */
    private static final Properties PROPERTIES = new Properties();

    static {
        loadProperties();
    }

    /**
     * 私有构造器，工具类
     */
    private CryptParamPropUtils() {
    }

    private static void loadProperties() {
        // An absent configured path becomes "", which selects the classpath branch below.
        String cfgPath = ApplicationContext.getInstance().getAppEncryptConfigPath().orElse("");
        // 未指定配置路径时读取classpath下的配置，否则读取指定路径的文件
        try (InputStream inputStream = StringUtils.isBlank(cfgPath)
            ? CryptParamPropUtils.class.getResourceAsStream(CONFIG_PATH)
            : new FileInputStream(cfgPath)) {
            // getResourceAsStream returns null when the resource is missing; the properties then
            // stay empty and every getter returns its default. A missing external file instead
            // throws FileNotFoundException, which the catch logs.
            if (inputStream != null) {
                PROPERTIES.load(inputStream);
            }
        } catch (IOException e) {
            // Load failures are only logged, so the class still initializes and callers receive
            // the defaults.
            log.error("read properties failed", e);
        }
    }

    /**
     * get Domain Count from properties
     *
     * @return Domain Count
     */
    public static String getDomainCount() {
        String domainCount = PROPERTIES.getProperty(DOMAIN_COUNT);
        // Values are returned as unparsed strings; a non-numeric domain_count is passed through as
        // is.
        return StringUtils.isBlank(domainCount) ? DOMAIN_COUNT_DEFAULT : domainCount;
    }

    /**
     * getAutoUpdateMkEnabled
     *
     * @return getAutoUpdateMkEnabled
     */
    public static String getAutoUpdateMkEnabled() {
        String autoUpdateMkEnabled = PROPERTIES.getProperty(AUTO_UPDATE_MK_ENABLED);
        return StringUtils.isBlank(autoUpdateMkEnabled) ? AUTO_UPDATE_MK_ENABLED_DEFAULT : autoUpdateMkEnabled;
    }

    /**
     * getCryptKeyLifetimeDays
     *
     * @return getCryptKeyLifetimeDays
     */
    public static String getCryptKeyLifetimeDays() {
        String cryptKeyLifetimeDays = PROPERTIES.getProperty(CRYPT_KEY_LIFETIME_DAYS);
        return StringUtils.isBlank(cryptKeyLifetimeDays) ? CRYPT_KEY_LIFETIME_DAYS_DEFAULT : cryptKeyLifetimeDays;
    }

    /**
     * getPrimaryKeyStoreFile
     *
     * @return getPrimaryKeyStoreFile，路径中的"/"替换为当前系统的文件分隔符
     */
    public static String getPrimaryKeyStoreFile() {
        String primaryKeyStoreFile = PROPERTIES.getProperty(PRIMARY_KEY_STORE_FILE);
        // The separator goes through Matcher.quoteReplacement because a backslash is special in a
        // replacement string; on Windows the default "config/k1.ks" becomes "config\k1.ks". The
        // pattern "/" has no special regex meaning.
        return StringUtils.isBlank(primaryKeyStoreFile) ? PRIMARY_KEY_STORE_FILE_DEFAULT
            .replaceAll("/", Matcher.quoteReplacement(File.separator)) : primaryKeyStoreFile
            .replaceAll("/", Matcher.quoteReplacement(File.separator));
    }

    /**
     * getStandbyKeyStoreFile
     *
     * @return getStandbyKeyStoreFile，路径中的"/"替换为当前系统的文件分隔符
     */
    public static String getStandbyKeyStoreFile() {
        String standbyKeyStoreFile = PROPERTIES.getProperty(STANDBY_KEY_STORE_FILE);
        return StringUtils.isBlank(standbyKeyStoreFile) ? STANDBY_KEY_STORE_FILE_DEFAULT
            .replaceAll("/", Matcher.quoteReplacement(File.separator)) : standbyKeyStoreFile
            .replaceAll("/", Matcher.quoteReplacement(File.separator));
    }

    /**
     * editKmcConfig 修改内存中的配置项，key或value为空时不修改
     *
     * @param key 配置项名称
     * @param value 配置项的值
     */
    public static void editKmcConfig(String key, String value) {
        // Blank keys or values are ignored, so a setting cannot be cleared to blank through this
        // method.
        if (StringUtils.isNotBlank(key) && StringUtils.isNotBlank(value)) {
            PROPERTIES.setProperty(key, value);
        }
    }
}
