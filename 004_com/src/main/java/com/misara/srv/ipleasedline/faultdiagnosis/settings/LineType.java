package com.misara.srv.ipleasedline.faultdiagnosis.settings;

/**
 * <h1>连线类型</h1>
 */
public enum  LineType {
    /**
     * 实线
     */
    REAL_LINE,

    /**
     * 虚线
     */
    DOTTED_LINE;
}
