/*
 * Stand-in for the key-management component, which cannot be had here: the key information handed to
 * INotifyCallback.mkHasChanged. Nothing reads it.
 */
package com.huawei.kmc.common;

public class KmcMkInfo {
}
