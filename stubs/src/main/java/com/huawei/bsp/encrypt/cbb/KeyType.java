package com.huawei.bsp.encrypt.cbb;

/**
 * Stand-in for the platform's key types: which key of the installation a text is encrypted with.
 */
public enum KeyType {
    /** The key shared by the services of the installation. */
    SHARE
}
