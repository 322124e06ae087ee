package com.huawei.encryptbase.clear;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 明文敏感数据物理清除工具类
 *
 */
public class PlainSensitiveDataClearTool {
    // 日志输出句柄
    private static final Logger log = LoggerFactory.getLogger(PlainSensitiveDataClearTool.class);

    private static final PlainSensitiveDataClearTool INSTANCE = new PlainSensitiveDataClearTool();

    private PlainSensitiveDataClearTool() {
    }

    public static PlainSensitiveDataClearTool getInstance() {
        return INSTANCE;
    }

    /**
     * 明文敏感数据物理清除
     *
     * @param plainSensitiveDataStr 明文敏感数据
     */
    public void clearPlainSensitiveData(final String plainSensitiveDataStr) {
        // Null, empty and whitespace-only strings are left alone.
        if (StringUtils.isBlank(plainSensitiveDataStr)) {
            return;
        }

        Field field;
        Object valueArr;
        Class<? extends String> clazz = plainSensitiveDataStr.getClass();
        try {
            // Overwrites the String's own backing array in place through reflection; that field
            // holds a char[] up to Java 8 and a byte[] since Java 9, which needs
            // --add-opens java.base/java.lang=ALL-UNNAMED.
            field = clazz.getDeclaredField("value");
            field.setAccessible(true);
            valueArr = field.get(plainSensitiveDataStr);
        } catch (NoSuchFieldException | IllegalAccessException | RuntimeException e) {
            log.error("getDeclaredField  value error", e);
            // On a reflection failure (also a closed java.lang on Java 9+) the content is not cleared, only logged.
            return;
        }
        // Every reference to this String instance sees the overwritten content afterwards.
        if (valueArr instanceof byte[]) {
            clearPlainSensitiveData((byte[]) valueArr);
        } else {
            clearPlainSensitiveData((char[]) valueArr);
        }
    }

    /**
     * 明文敏感数据物理清除
     *
     * @param plainSensitiveDataByteArr 明文敏感数据
     */
    public void clearPlainSensitiveData(final byte[] plainSensitiveDataByteArr) {
        // Null throws NullPointerException.
        Arrays.fill(plainSensitiveDataByteArr, (byte) 0);
    }

    /**
     * 明文敏感数据物理清除
     *
     * @param plainSensitiveDataCharArr 明文敏感数据
     */
    public void clearPlainSensitiveData(final char[] plainSensitiveDataCharArr) {
        // Fills with the character '0', not '\0'.
        Arrays.fill(plainSensitiveDataCharArr, '0');
    }
}
