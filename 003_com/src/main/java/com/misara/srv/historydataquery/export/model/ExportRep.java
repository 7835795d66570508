/*
 * Response wrapper holding a return code and message, a list of Data entries and one ExportInfo;
 * it has no annotation to ignore unknown properties.
 */
package com.misara.srv.historydataquery.export.model;

import java.util.List;

public class ExportRep {
    /**
     * Stays null when the response has no data list.
     */
    private List<Data> data;

    /**
     * A primitive, so it reads as 0 when absent.
     */
    private int retCode;

    private String retInfo;

    private ExportInfo exportInfo;

    public List<Data> getData() {
        return data;
    }

    public int getRetCode() {
        return retCode;
    }

    public String getRetInfo() {
        return retInfo;
    }

    public ExportInfo getExportInfo() {
        return exportInfo;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    public void setRetInfo(String retInfo) {
        this.retInfo = retInfo;
    }

    public void setExportInfo(ExportInfo exportInfo) {
        this.exportInfo = exportInfo;
    }
}
