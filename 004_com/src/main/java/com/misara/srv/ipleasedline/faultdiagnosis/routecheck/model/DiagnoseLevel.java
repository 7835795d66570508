/*
 * Enumerates three diagnosis levels, each holding a fixed string id that getBuildServiceId returns
 * unchanged; DiagnoseReturnRoute selects results by comparing a DiagnoseType's level with one of
 * these.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model;

/**
 * @className: DiagnoseLevel
 * @description: 故障诊断级别
 */
public enum DiagnoseLevel {
    /**
     * 连通性检测
     */
    CONNECTIVITY("connectivityTaskGenService"),

    /**
     * 流量检测
     */
    TRAFFIC("trafficCheckTaskGenService"),

    /**
     * lsp检测
     */
    LSP("lspCheckTaskGenService");

    private final String buildServiceId;

    public String getBuildServiceId() {
        return buildServiceId;
    }

    DiagnoseLevel(String buildServiceId) {
        this.buildServiceId = buildServiceId;
    }
}
