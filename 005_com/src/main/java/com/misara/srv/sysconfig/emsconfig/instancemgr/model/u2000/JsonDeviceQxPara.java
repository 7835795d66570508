/*
 * Groups a device's gateway, address, port and credential values as boxed Integers and Strings,
 * each null until its setter runs, with no accessor validating or converting what it stores. It
 * parallels ExtendedQxDevInfo, but that class keeps the gateway indicator as a boolean and the
 * numbers as int. Moving data between the two therefore needs a rule for turning the Integer here
 * into a boolean, and a null check before each unboxing.
 */
package com.misara.srv.sysconfig.emsconfig.instancemgr.model.u2000;

public class JsonDeviceQxPara {
    /**
     * Held as an Integer rather than a boolean, so any value including null may be stored; nothing
     * here says which values mean a gateway.
     */
    private  Integer iGatewayNE ;
    private  Integer devProtocol ;
    private  Integer nGatewayNeID ;
    private  Integer nGatewayType ;
    private  Integer nIPPort ;
    private  Integer nPhysicalNeId ;
    private  Integer nTopoNeID ;
    private  String strGatewayIP ;
    private  String strPassword ;
    private  String strTP4Address ;
    private  String strTP4Port ;
    private  String strUserName ;

    /**
     * The accessors capitalise the letter after get or set (getNGatewayNeID), whereas
     * ExtendedQxDevInfo writes getnGatewayNeID, so the two classes expose the same fields under
     * differently cased method names.
     */
    public Integer getIGatewayNE() {
        return iGatewayNE;
    }

    public Integer getDevProtocol() {
        return devProtocol;
    }

    public Integer getNGatewayNeID() {
        return nGatewayNeID;
    }

    public Integer getNGatewayType() {
        return nGatewayType;
    }

    public Integer getNIPPort() {
        return nIPPort;
    }

    public Integer getNPhysicalNeId() {
        return nPhysicalNeId;
    }

    public Integer getNTopoNeID() {
        return nTopoNeID;
    }

    public String getStrGatewayIP() {
        return strGatewayIP;
    }

    public String getStrPassword() {
        return strPassword;
    }

    public String getStrTP4Address() {
        return strTP4Address;
    }

    public String getStrTP4Port() {
        return strTP4Port;
    }

    public String getStrUserName() {
        return strUserName;
    }

    public void setIGatewayNE(Integer iGatewayNE) {
        this.iGatewayNE = iGatewayNE;
    }

    public void setDevProtocol(Integer devProtocol) {
        this.devProtocol = devProtocol;
    }

    public void setNGatewayNeID(Integer nGatewayNeID) {
        this.nGatewayNeID = nGatewayNeID;
    }

    public void setNGatewayType(Integer nGatewayType) {
        this.nGatewayType = nGatewayType;
    }

    public void setNIPPort(Integer nIPPort) {
        this.nIPPort = nIPPort;
    }

    public void setNPhysicalNeId(Integer nPhysicalNeId) {
        this.nPhysicalNeId = nPhysicalNeId;
    }

    public void setNTopoNeID(Integer nTopoNeID) {
        this.nTopoNeID = nTopoNeID;
    }

    public void setStrGatewayIP(String strGatewayIP) {
        this.strGatewayIP = strGatewayIP;
    }

    public void setStrPassword(String strPassword) {
        this.strPassword = strPassword;
    }

    public void setStrTP4Address(String strTP4Address) {
        this.strTP4Address = strTP4Address;
    }

    public void setStrTP4Port(String strTP4Port) {
        this.strTP4Port = strTP4Port;
    }

    public void setStrUserName(String strUserName) {
        this.strUserName = strUserName;
    }
}
