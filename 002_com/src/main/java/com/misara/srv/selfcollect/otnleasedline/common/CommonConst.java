/*
 * Shared constants for the OTN delay collectors: the topic that converted records are sent to, the
 * two TSDN query paths, the JSON field names read from a client delay response, and a latency
 * value that marks a record to be dropped.
 */
package com.misara.srv.selfcollect.otnleasedline.common;

/**
 * common 常量
 */
public interface CommonConst
{
    String TOPIC = "topic_collect_u2kpms_10013030";

    // P1-001 连接ID的后缀
    String R13030_P1001_POST = "_conn";
    /**
     * 查询 Eos 时延的URL
     */
    public static final String QUERY_EOS_DELAY_URL = "/rest/private-api/tc-eos-eline-service/v1/eos-filter?ctrlOwner=UNDER_CONTROL";

    /**
     * 查询 client 时延的URL
     */
    public static final String QUERY_CLIENT_DELAY_URL = "/netdata/clientsrvs/1.14/service_client_detail.json";

    public static final int TIMEOUT = 180000;

    public static final String INDICATOR_DELAY_ID = "r10013030_i10008";

    public static final String CLIENT_SRV_LIST = "srv_list";
    public static final String ETAG = "etag";
    public static final String CLIENT_LATENCY = "latency";
    public static final String UUID = "uuid";
    public static final String CLIENT_NAME = "srv_name";
    /**
     * Both converters drop any record whose latency equals this exact value, so such a record is
     * never sent.
     */
    public static final long ILLEGAL_LETENCY = 4294967295L;
}
