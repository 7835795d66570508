/*
 * Maps four SLA configuration entries to two fixed codes each: an inventory ID and a second code
 * formed by prefixing that same ID with "r13020_p". Both are set once in the constructor and
 * exposed through read-only getters.
 */
package com.misara.srv.dataquery.settings;

/**
 * 配置文件信息
 *
 */
public enum SlaConfig {
    /**
     * 配置文件信息
     */
    GUARANTEED_BANDWIDTH_THRESHOLD("1113", "r13020_p1113"), //网络保证带宽阈值配置
    LINK_AVALIABILITY_CONFIG("1114", "r13020_p1114"), //链路可用性配置
    LINK_AVALIABILITY_THRESHOLD("1115", "r13020_p1115"), //链路可用性阈值
    DELAY_CONFIG("1116", "r13020_p1116"); //时延配置

    private final String inventoryId;
    private final String longJingId;

    SlaConfig(String inventoryId, String longJingId) {
        this.inventoryId = inventoryId;
        this.longJingId = longJingId;
    }

    /**
     * getInventoryId
     *
     * @return String
     */
    public String getInventoryId() {
        return inventoryId;
    }

    /**
     * 获取龙晶的编码
     *
     * @return 龙晶的编码
     */
    public String getLongJingId() {
        return longJingId;
    }
}
