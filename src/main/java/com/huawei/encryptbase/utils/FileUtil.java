/*
 * Turns a path string into its canonical absolute form, returning an empty Optional instead of
 * throwing.
 */
package com.huawei.encryptbase.utils;

import java.io.File;
import java.io.IOException;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * FileUtil
 *
 */
public class FileUtil {
    private static final Logger log = LoggerFactory.getLogger(FileUtil.class);
    /**
     * LEFT_SLASH
     */
    public static final String LEFT_SLASH = "/";

    /**
     * private constructor
     */
    private FileUtil() {
    }

    /**
     * 获得标准路径
     *
     * @param path 路径
     * @return 标准路径，路径为空或解析失败时为空
     */
    public static Optional<String> normalizePath(String path) {
        if (StringUtils.isBlank(path)) {
            return Optional.empty();
        }
        try {
            // getCanonicalPath makes the path absolute, removes "." and ".." parts and may resolve
            // symbolic links; a relative input resolves against the working directory.
            return Optional.of(new File(path).getCanonicalPath());
        } catch (IOException e) {
            log.error("normalizePath IOException", e);
            return Optional.empty();
        }
    }

}
