/*
 * Per owning device, caches the performance-instance resources gathered for it: each uuid maps to
 * its resource type, record id and long id, and a separate map links a related resource's long id
 * to its resource long id. Lombok @Data generates the accessors, equals, hashCode and toString.
 */
package com.misara.srv.ipleasedline.testcase.deploy.perfinstance.model;

import lombok.Data;

import java.util.HashMap;
import java.util.Map;

@Data
public class InstanceCache {
    /**
     * Initial capacity hint for every map; a HashMap still grows past four entries.
     */
    private static final int MAX_RES_NUM = 4;
    /**
     * 所属设备
     */
    private String ownerId;
    /**
     * 缓存的性能实例资源
     */
    private Map<String, PerfInstanceResource.PerfInstanceResType> uuidResTypeMap = new HashMap<>(MAX_RES_NUM);

    private long createTime;
    /**
     * uuid -> recordId
     */
    private Map<String, Long> uuidRecordIdMap = new HashMap<>(MAX_RES_NUM);
    /**
     * uuid -> resLongId
     */
    private Map<String, String> uuidLongIdMap = new HashMap<>(MAX_RES_NUM);
    /**
     * relativeResLongId -> resLongId
     */
    private Map<String, String> relativeResLongIdMap = new HashMap<>(MAX_RES_NUM);

}
