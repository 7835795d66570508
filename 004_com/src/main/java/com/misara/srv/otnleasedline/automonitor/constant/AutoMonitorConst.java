/*
 * Holds the shared constants for automatic performance monitoring of leased lines. They cover
 * wait, retry and sleep limits, numeric spec and attribute identifiers for leased line,
 * connection, NE, ethmep and TP resources, and REST paths for creating, deleting and polling
 * performance instances. They also include the marker session id for resources that need no
 * instance, the paging and conversion factors, and one shared success result.
 */
package com.misara.srv.otnleasedline.automonitor.constant;

import com.misara.srv.otnleasedline.automonitor.model.OperResult;
import com.misara.srv.otnleasedline.automonitor.setting.ResultStatusEnum;

/**
 * Interface fields are implicitly public, static and final, so every value here is fixed once the
 * interface is initialized. OPER_SUCCESS is a single OperResult instance with an empty message,
 * shared by all code that returns it.
 */
public interface AutoMonitorConst {
    /* 最大等待超时时间为2 h*/
    int OVER_TIME_SECOND = 7200;

    /* 最大重试次数*/
    int RETRY_TIME = 60;

    /* 休眠时间  1min*/
    long SLEEP_TIME = 60 * 1000L;

    /* ---------leasedline spec---------*/
    String LEASEDLINE_SPEC_ID = "13020";
    /**
     * The attribute identifiers are kept as strings next to the spec id they belong to.
     */
    String LEASEDLINE_FDN = "1001";
    String LEASEDLINE_TYPE = "1119";

    /* ---------connectiongspec---------*/
    String CONNECTION_SPEC_ID = "13030";
    String CONNECTION_ATP = "1014";
    String CONNECTION_ZTP = "1016";

    /* 用于标识不需要创建instance，避免视为空 */
    String SESSION_NO_NEED_CHECK = "NoNeedCreateInstanceSeesion";

    /* NE型号 */
    String NE_OSN_550 = "OptiX OSN 550";

    /* 网元型号 */
    String NE_SPEC_ID = "1010";
    String NE_PRODUCT_NAME = "1017";

    /* ---------otn_ethmep---------- */
    String OTN_NE_SPEC_ID = "7001";
    String OTN_ETHMEP = "7036";
    String U2000_UUID = "1902";
    String ETHMEP_VUNI_ID = "1012";
    String ETHMEP_NE_ID = "1008";

    /*默认超时时间*/
    int TENANT_OUT = 240000;

    /*采集粒度 15min*/
    int COLLECT_PERIOD = 15;

    /* ethmep清单创建接口 */
    String ETHMEP_INVENTORY_CREATE_URL = "/rest/txl0l1/v1/service/mep/create";

    /* instance interface*/
    String INSTANCE_CREATE_URL = "/rest/trafficcollectorservice/v1/restconf/operations/sd-performance:create-performance-instance";
    /**
     * Create, delete and session-status calls share the same trafficcollectorservice restconf
     * operations prefix and differ only in the operation name.
     */
    String INSTANCE_DELETE_URL = "/rest/trafficcollectorservice/v1/restconf/operations/sd-performance:delete-performance-instance";
    String INSTANCE_STATUS_URL = "/rest/trafficcollectorservice/v1/restconf/operations/sd-performance:sessionStatus";
    /**
     * The HTTP method names are kept as lower-case strings.
     */
    String HTTP_POST = "post";
    String HTTP_GET = "get";
    String HTTP_DELETE = "delete";

    /* instance会话前缀 */
    String INSTANCE_SESSION_HSET_PRE = "instance_creation";

    /* 分页大小 */
    int PAGE_SIZE = 100;

    /* 时间转换 毫秒转秒 */
    long MILL_TO_SEC = 1000L;

    /* ethmep总数量 */
    int ETHMEP_SIZE = 2;

    /* filter item id*/
    String INV_CONDITION_ID = "invCondi";

    /* instance resource is existing.*/
    String INSTANCE_EXSIT_FLAG = "The instance already exists";

    /*操作成功结果 */
    OperResult OPER_SUCCESS = new OperResult(ResultStatusEnum.OPERATION_SUCCESS, "");

    /*one minute */
    long ONT_MINIUTE_TIME = 60 * 1000L;

    /*tp spce id*/
    String TP_SPEC_ID = "13050";
    String TP_TRAFFICINFTYPE_ID = "1112";
    String TP_VLANNUM_ID = "1117";
}
