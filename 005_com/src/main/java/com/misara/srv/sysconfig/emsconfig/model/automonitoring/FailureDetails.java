/*
 * Describes one failed resource: its identifier, EMS info, NE number and name, resource name,
 * error reason and operation type, each filled in and read by plain accessors.
 */
package com.misara.srv.sysconfig.emsconfig.model.automonitoring;

public class FailureDetails {

    private String resID;

    private String emsInfo;

    private int neID;

    /**
     * Backs two accessor pairs, setNeName/getNeName and setStrNeName/getStrNeName, so a value set
     * through either pair is read back through both.
     */
    private String strNeName;

    /**
     * Likewise backs both setResName/getResName and setStrResName/getStrResName.
     */
    private String strResName;

    private String errReason;

    /**
     * Kept as text here, whereas AutoMoniSuccessData holds its operation type as an Integer.
     */
    private String operType;

    public void setNeName( String neName ) {
        this.strNeName = neName;
    }

    public String getNeName() {
        return strNeName;
    }

    public void setResName( String resName ) {
        this.strResName = resName;
    }

    public String getResName() {
        return strResName;
    }

    public String getResID() {
        return resID;
    }

    public String getEmsInfo() {
        return emsInfo;
    }

    public int getNeID() {
        return neID;
    }

    public String getStrNeName() {
        return strNeName;
    }

    public String getStrResName() {
        return strResName;
    }

    public String getErrReason() {
        return errReason;
    }

    public String getOperType() {
        return operType;
    }

    public void setResID( String resID ) {
        this.resID = resID;
    }

    public void setEmsInfo( String emsInfo ) {
        this.emsInfo = emsInfo;
    }

    public void setNeID( int neID ) {
        this.neID = neID;
    }

    public void setStrNeName( String strNeName ) {
        this.strNeName = strNeName;
    }

    public void setStrResName( String strResName ) {
        this.strResName = strResName;
    }

    public void setErrReason( String errReason ) {
        this.errReason = errReason;
    }

    public void setOperType( String operType ) {
        this.operType = operType;
    }

}
