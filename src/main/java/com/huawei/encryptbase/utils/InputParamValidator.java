/*
 * Guards for method arguments: each check returns normally when the value is acceptable and
 * otherwise throws InputParamException with a message naming the problem, so callers can validate
 * in one line before doing work.
 */
package com.huawei.encryptbase.utils;

import com.huawei.encryptbase.exception.InputParamException;

import java.io.File;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

/**
 * PARAM VALIDATION
 *
 */
public class InputParamValidator {

    /**
     * private constructor
     */
    private InputParamValidator() {
    }

    /**
     * checkInputPublicKey
     *
     * @param publicKey 公钥PublicKey
     */
    public static void checkInputPublicKey(PublicKey publicKey) {
        if (publicKey == null) {
            throw new InputParamException("Input publicKey is null.");
        }
    }

    /**
     * checkInputPrivateKey
     *
     * @param privateKey 私钥PrivateKey
     */
    public static void checkInputPrivateKey(PrivateKey privateKey) {
        if (privateKey == null) {
            throw new InputParamException("Input privateKey is null.");
        }
    }

    /**
     * checkByteInput
     *
     * @param inputByte byte数组
     */
    public static void checkByteInput(byte[] inputByte) {
        if (inputByte == null || inputByte.length == 0) {
            throw new InputParamException("Input byte is null or empty.");
        }
    }

    /**
     * checkInputStr
     *
     * @param inputStr 入参字符串
     */
    public static void checkInputStr(String inputStr) {
        // Whitespace-only strings are rejected along with null and "".
        if (StringUtils.isBlank(inputStr)) {
            throw new InputParamException("Input string is blank.");
        }
    }

    /**
     * checkInputIntNotLessThanZero
     *
     * @param inputInt 入参int
     */
    public static void checkInputIntNotLessThanZero(int inputInt) {
        // Zero is accepted; only negative values are rejected.
        if (inputInt < 0) {
            throw new InputParamException("Input int can not be less than 0.");
        }
    }

    /**
     * checkInputObjectIsByteOrFile
     *
     * @param object 要检测的对像
     */
    public static void checkInputObjectIsByteOrFile(Object object) {
        if (Objects.isNull(object)) {
            throw new InputParamException("objects can not be null.");
        }
        // Any byte array passes here, including an empty one, unlike checkByteInput.
        if (object instanceof byte[]) {
            return;
        }
        if (object instanceof File) {
            // A File passes only if it exists at call time; a directory passes too, since exists()
            // does not tell files from directories.
            if (!((File) object).exists()) {
                throw new InputParamException("the file is not exists.");
            }
            return;
        }

        // Any other type, such as a String path, is rejected.
        throw new InputParamException("object is neither byte[] nor file.");
    }
}
