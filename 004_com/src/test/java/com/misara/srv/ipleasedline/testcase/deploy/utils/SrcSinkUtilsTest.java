/*
 * Checks SrcSinkUtils.coverSrcToSink, which turns a leased line test around so that the sink
 * device becomes the source. The helper fills the source map with src-prefixed keys and the sink
 * map with target-prefixed keys. It sets the target single-point flag to true and the source flag
 * to the given value. The tests then read the swapped maps and flags under the same keys.
 */
package com.misara.srv.ipleasedline.testcase.deploy.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.huawei.cloudsop.analyzerleasedlineservice.model.LeasedLineTestVO;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

class SrcSinkUtilsTest {
    private static LeasedLineTestVO test(Boolean srcSinglePoint) {
        LeasedLineTestVO test = new LeasedLineTestVO();
        Map<String, String> src = new HashMap<>();
        src.put("srcDeviceName", "NE40E-V5");
        src.put("srcDeviceUuid", "ne-a");
        src.put("srcDeviceIFUuid", "if-a");
        Map<String, String> sink = new HashMap<>();
        sink.put("targetName", "NE40E-V8");
        sink.put("targetDeviceUuid", "ne-z");
        sink.put("targetDeviceIFUuid", "if-z");
        test.setSourceDevParams(src);
        test.setSinkDevParams(sink);
        test.setSrcDevSinglePointFlag(srcSinglePoint);
        test.setTargetDevSinglePointFlag(true);
        return test;
    }

    @Test
    void swapKeepsEachDeviceWithItsInterface() {
        // Each device uuid must arrive together with its own interface uuid under the key names of
        // its new side: ne-z with if-z as source, ne-a with if-a as sink.
        LeasedLineTestVO swapped = SrcSinkUtils.coverSrcToSink(test(true));
        assertEquals("ne-z", swapped.getSourceDevParams().get("srcDeviceUuid"));
        assertEquals("if-z", swapped.getSourceDevParams().get("srcDeviceIFUuid"));
        assertEquals("ne-a", swapped.getSinkDevParams().get("targetDeviceUuid"));
        assertEquals("if-a", swapped.getSinkDevParams().get("targetDeviceIFUuid"));
    }

    @Test
    void swapKeepsAnUnsetSinglePointFlagUnset() {
        // A null source flag and a true target flag swap to a true source flag and a null target
        // flag, so null must stay null and not become false.
        LeasedLineTestVO swapped = SrcSinkUtils.coverSrcToSink(test(null));
        assertNull(swapped.getTargetDevSinglePointFlag());
        assertEquals(true, swapped.getSrcDevSinglePointFlag());
    }
}
