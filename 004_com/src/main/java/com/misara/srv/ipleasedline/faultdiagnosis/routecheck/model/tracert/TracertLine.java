package com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.tracert;

import lombok.Data;

/*
 * Model of the service API, with the fields its callers use.
 */

// @generated-p004
@Data
public class TracertLine {
    private String downStream;
    private String errorInfo;
    private String replier;
    private TracertLineType type;
    private Object unknownCount;
    public TracertLine(TracertLineType arg0) {
    }
    public TracertLine() {
    }
}
