package com.misara.srv.sysconfig.emsconfig.instancemgr.model;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * Represents EMSInstance  Response.
 */
@Setter
@Getter
public class EmsInstanceResponse {
    /**
     * Error code of Resp.
     */
    int errorCode;

    /**
     * List of instanceResp.
     */
    List<InstanceResp> failure;
}
