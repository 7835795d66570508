package com.huawei.nce.anly.inv.cbb.rssinv;

import com.huawei.bsp.roa.host.Settings;

/**
 * Stand-in for the inventory library's EM flag proxy (the EM service is not here): the flag of the
 * element manager, "EM=" and its name, from the setting ems.flag; empty when none is set.
 */
public enum EmsFlagProxy {
    INSTANCE;

    public String getEmsFlag() {
        return Settings.get("ems.flag", "");
    }
}
