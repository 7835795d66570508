/*
 * Carries the result for one template: resource type and template name identify it, and an error
 * code and message describe the outcome. Fields are plain values set and read unchanged, with code
 * 0 and a null message until set.
 */
package com.misara.srv.sysconfig.emsconfig.model.automonitoring;

public class TemplateResp {

    private int resType;

    private String templateName;

    private int errorCode;

    private String errorMessage;

    public int getResType() {
        return resType;
    }

    public String getTemplateName() {
        return templateName;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setResType( int resType ) {
        this.resType = resType;
    }

    public void setTemplateName( String templateName ) {
        this.templateName = templateName;
    }

    public void setErrorCode( int errorCode ) {
        this.errorCode = errorCode;
    }

    public void setErrorMessage( String errorMessage ) {
        this.errorMessage = errorMessage;
    }

}
