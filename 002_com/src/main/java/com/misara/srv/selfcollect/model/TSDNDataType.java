package com.misara.srv.selfcollect.model;

/**
 * TSDN数据类型
 */
public enum TSDNDataType {
    /**
     * 客户端时延数据
     */
    CLIENT_DELLAY,
    /**
     * eos时延数据
     */
    EOS_DELAY
}
