/*
 * Lombok data holder for one collected record with latency plus service, SLA, etag and name
 * fields.
 */
package com.misara.srv.selfcollect.model;

import lombok.Data;

@Data
public class EosDataRecord {
    private String uuid;
    private float latency;
    private String srvType;
    private String sla;
    private String etag;
    private String srvName;
    private String vcTrunkShare;
}
