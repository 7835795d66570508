/*
 * Holds one device's gateway and access settings as plain mutable state: primitive flags, numeric
 * ids and a port, plus string addresses and credentials, each read and written through its own
 * getter and setter with no checks. An instance is attached to an NE through its devQxPara field.
 * Every field starts at the Java default, so an instance that was never filled reports false, 0 or
 * null rather than signalling that values are missing.
 */
package com.misara.srv.sysconfig.emsconfig.instancemgr.model.u2000;

public class ExtendedQxDevInfo {
    /**
     * The fields have no access modifier, so other classes in this package can read and write them
     * directly and bypass the setters.
     */
    boolean bIsGatewayNE = false;
    int nGatewayNeID = 0;
    int nGatewayType = 0;
    int nIPPort = 0;
    int nPhysicalNeId = 0;
    int nTopoNeID = 0;
    int devProtocol = 0;
    String strGatewayIP = null;
    String strPassword = null;
    String strTP4Address = null;
    String strTP4Port = null;
    String strUserName = null;

    /**
     * The getter names keep the field prefixes (isbIs..., getn..., getStr...), while
     * JsonDeviceQxPara capitalises the letter after get and holds the gateway flag as an Integer.
     * Code that copies between the two classes therefore cannot pair accessors by identical names,
     * and it has to convert the flag.
     */
    public boolean isbIsGatewayNE() {
        return bIsGatewayNE;
    }

    public void setbIsGatewayNE(boolean bIsGatewayNE) {
        this.bIsGatewayNE = bIsGatewayNE;
    }

    public int getnGatewayNeID() {
        return nGatewayNeID;
    }

    public void setnGatewayNeID(int nGatewayNeID) {
        this.nGatewayNeID = nGatewayNeID;
    }

    public int getnGatewayType() {
        return nGatewayType;
    }

    public void setnGatewayType(int nGatewayType) {
        this.nGatewayType = nGatewayType;
    }

    public int getnIPPort() {
        return nIPPort;
    }

    public void setnIPPort(int nIPPort) {
        this.nIPPort = nIPPort;
    }

    public int getnPhysicalNeId() {
        return nPhysicalNeId;
    }

    public void setnPhysicalNeId(int nPhysicalNeId) {
        this.nPhysicalNeId = nPhysicalNeId;
    }

    public int getnTopoNeID() {
        return nTopoNeID;
    }

    public void setnTopoNeID(int nTopoNeID) {
        this.nTopoNeID = nTopoNeID;
    }

    public int getDevProtocol() {
        return devProtocol;
    }

    public void setDevProtocol(int devProtocol) {
        this.devProtocol = devProtocol;
    }

    public String getStrGatewayIP() {
        return strGatewayIP;
    }

    public void setStrGatewayIP(String strGatewayIP) {
        this.strGatewayIP = strGatewayIP;
    }

    public String getStrPassword() {
        return strPassword;
    }

    public void setStrPassword(String strPassword) {
        this.strPassword = strPassword;
    }

    public String getStrTP4Address() {
        return strTP4Address;
    }

    public void setStrTP4Address(String strTP4Address) {
        this.strTP4Address = strTP4Address;
    }

    public String getStrTP4Port() {
        return strTP4Port;
    }

    public void setStrTP4Port(String strTP4Port) {
        this.strTP4Port = strTP4Port;
    }

    public String getStrUserName() {
        return strUserName;
    }

    public void setStrUserName(String strUserName) {
        this.strUserName = strUserName;
    }
}
