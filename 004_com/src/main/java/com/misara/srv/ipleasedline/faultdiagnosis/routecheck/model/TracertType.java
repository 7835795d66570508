package com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model;

/**
 * traceroute track路由追踪类型
 */
public enum TracertType {
    /**
     * pw tracert
     */
    PW,
    /**
     * lsp tracert
     */
    LSP,
    /**
     * vrf-ip tracert
     */
    VRFIP
}
