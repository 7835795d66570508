package com.misara.srv.ipleasedline.testcase.deploy.utils;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.misara.srv.ipleasedline.testcase.deploy.perfinstance.model.InstanceCache;

import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;

/**
 * The instance sessions cache (Redis) gives back each session that was put, until it is deleted.
 */
class PerfInstUtilTest {
    @Test
    void instanceSessionsAreReadBackBySession() {
        // A random session keeps runs against the shared cache from seeing each other's entries.
        String session = UUID.randomUUID().toString();
        PerfInstUtil.putInstanceCache(Map.of(session, new InstanceCache()));
        assertTrue(PerfInstUtil.getInstanceCache().containsKey(session));
        PerfInstUtil.deleteInstanceCache(session);
        assertFalse(PerfInstUtil.getInstanceCache().containsKey(session));
    }
}
