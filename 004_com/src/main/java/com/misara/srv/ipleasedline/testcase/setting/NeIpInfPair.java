/*
 * Each constant carries its own key: for MASTER_NE_LONG_ID, getName() returns "masterNeLongId"
 * while name() returns "MASTER_NE_LONG_ID".
 */
package com.misara.srv.ipleasedline.testcase.setting;

/**
 * Twamp请求/响应参数键名
 */
public enum NeIpInfPair {
    MASTER_NE_LONG_ID("masterNeLongId"),
    MASTER_IPINF_LONG_ID("masterIpInfLongId"),
    SLAVE_NE_LONG_ID("slaveNeLongId"),
    SLAVE_IPINF_LONG_ID("slaveIpInfLongId"),
    REF_TP_LONG_ID("refTpLongId");

    String name;

    NeIpInfPair(final String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
