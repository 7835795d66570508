package com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.tracert;

/**
 * Each constant carries the string used for the LSP type, not the enum name. Code that sends or
 * reads values should use getValue.
 */
public enum LspType {
    /**
     * Traffic Engineering tunnel
     */
    TE_LSP("te"),

    /**
     * Static label switched path
     */
    STATIC_LSP("static-lsp"),

    /**
     * BGP label route
     */
    BGP_LSP("bgp-lsp");

    private final String value;

    LspType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
