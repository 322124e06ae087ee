/*
 * Checks that the clear tool overwrites the object passed to it, not a copy. A String's characters
 * are wiped, a byte array is zeroed and a char array is filled with '0' characters. A blank String
 * is left unchanged.
 */
package com.huawei.encryptbase.clear;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

class PlainSensitiveDataClearToolTest {
    private final PlainSensitiveDataClearTool tool = PlainSensitiveDataClearTool.getInstance();

    @Test
    void wipesInPlace() {
        // Built with new String so that the wipe cannot reach an interned literal shared with
        // other code.
        String text = new String(new char[] {'p', 'w', 'd'});
        tool.clearPlainSensitiveData(text);
        assertFalse(text.contains("p") || text.contains("w") || text.contains("d"));

        byte[] bytes = {1, 2, 3};
        tool.clearPlainSensitiveData(bytes);
        assertArrayEquals(new byte[3], bytes);

        char[] chars = {'a', 'b'};
        tool.clearPlainSensitiveData(chars);
        // The characters become the digit '0', not the zero char.
        assertArrayEquals(new char[] {'0', '0'}, chars);

        String blank = new String(new char[] {' ', ' '});
        tool.clearPlainSensitiveData(blank);
        assertEquals("  ", blank);
    }
}
