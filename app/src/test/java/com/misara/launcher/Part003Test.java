package com.misara.launcher;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.bsp.roa.host.RestHost;

import org.junit.jupiter.api.Test;

class Part003Test {
    @Test
    void starts() throws Exception {
        RestHost host = Launcher.start(0, "003_com");
        assertTrue(host.getPort() > 0);
        Thread.sleep(3000);
        host.stop();
    }
}
