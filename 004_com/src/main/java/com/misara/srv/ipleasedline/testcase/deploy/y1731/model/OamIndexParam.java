/*
 * Holds index state: two concurrent maps, one from a string key to a Long and one to a
 * Long-to-Long map, plus a MEP id that starts at 1 and grows by one on each incrementMepId call.
 */
package com.misara.srv.ipleasedline.testcase.deploy.y1731.model;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import lombok.Data;

/**
 * index自增时使用
 */
@Data
public class OamIndexParam {
    private ConcurrentHashMap<String, Long> devUuid2MaxOamMdCustomId = new ConcurrentHashMap<>();
    private ConcurrentHashMap<String, Map<Long, Long>> devUuid2MaxOamMaCustomId = new ConcurrentHashMap<>();
    private int golobalMepId = 1;

    public void incrementMepId() {
        golobalMepId++;
    }
}
