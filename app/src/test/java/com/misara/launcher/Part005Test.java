package com.misara.launcher;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.bsp.roa.host.RestHost;

import org.junit.jupiter.api.Test;

class Part005Test {
    @Test
    void starts() throws Exception {
        RestHost host = Launcher.start(0, "005_com");
        assertTrue(host.getPort() > 0);
        host.stop();
    }
}
