package com.huawei.clouddragon.perfalarmmgmtwebsite.model;

/**
 * ServerDetail of the REST API; same fields as ServerDetail.
 */
public class ServerDetail extends com.misara.app.sysconfig.as.model.ServerDetail {
}
