package com.huawei.u2020.callchain.extinfo;

/**
 * Stand-in for the call-chain tracker's operation status.
 */
public enum OpsStatus {
    SUCCESS,
    ERROR
}
