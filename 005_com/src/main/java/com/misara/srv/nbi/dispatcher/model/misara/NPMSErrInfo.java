/*
 * Lombok data record of one NPMS instance's error code and its failed entries.
 */
package com.misara.srv.nbi.dispatcher.model.misara;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class NPMSErrInfo {
    private int npmsInstID;
    private int errCode;
    /**
     * Starts as an empty list so entries can be added without a null check.
     */
    private List<Integer> failedIndiList = new ArrayList<>();//获取Instance配置指标的的标识时，为PM指标组中的指标；或者获取PM指标数据时，为PM指标报告的文件次序
}
