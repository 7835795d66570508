package com.misara.srv.sysconfig.emsconfig.instancemgr.model;

import java.util.Arrays;

/**
 * QX上行网元ID类
 * @title : QXDevicePara
 */
public class QXDevicePara {

    /** device ID */
    private long iDevID;

    /** 设备物理ID */
    private int devPhysicalID;
    
    /** 网关元素（GNE）的ID号 */
    private int gneNum;

    /** 设备的网关元素（GNE）IP地址 */
    private String devGNEIPAddress;

    /** 端口号 */
    private int portNumber;

    /** TP4端口 */
    private String strTP4Port;
    
    /** TP4地址 */
    private String strTP4Address;

    /** 本设备的网关元素（GNE）的ID号 */
    private int devGNEId;

    /** iGatewayType */
    private int iGatewayType;

    /** 连接模式，0为TL1模式，1为CORBA模式 */
    private int connectionMode;

    /** 用户名 */
    private String userName;

    /** 密码 */
    private char[] cipher;

    /**
     * Returns a copy so callers cannot change the stored array. A null cipher comes back as an
     * empty array.
     */
    public char[] getCipher() {
        return this.cipher == null ? new char[0] : this.cipher.clone();
    }

    /**
     * Stores a copy, so later changes to the caller's array have no effect. A null argument throws
     * NullPointerException.
     */
    public void setCipher(char[] cipher) {
        this.cipher = Arrays.copyOf(cipher, cipher.length);
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // userName and password are printed as empty labels, so these values never appear in logs.
        return "QXDevicePara [iDevID=" + iDevID + ", devPhysicalID=" + devPhysicalID
                + ", gneNum=" + gneNum + ", devGNEIPAddress=" + devGNEIPAddress + ""
                + ", portNumber=" + portNumber + ", strTP4Port=" + strTP4Port
                + ", strTP4Address=" + strTP4Address + ", devGNEId=" + devGNEId
                + ", iGatewayType=" + iGatewayType + ", connectionMode=" + connectionMode
                + ", userName=" + ", password=" + "]";
    }

    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object o) {
        // Equality uses only iDevID. The other fields do not affect equals or hashCode.
        if (o == this)
            return true;
        if (!(o instanceof QXDevicePara))
            return false;
        QXDevicePara other = (QXDevicePara) o;
        if (!other.canEqual(this))
            return false;
        if (this.getIDevID() != other.getIDevID())
            return false;

        return true;
    }

    /**
     * Allows a subclass to refuse equality with this class by overriding this method, so that
     * equals stays symmetric.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof QXDevicePara;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final long $iDevID = this.getIDevID();
        // Folds the upper and lower 32 bits of the long together, as Long.hashCode does.
        result = result * PRIME + (int) ($iDevID >>> 32 ^ $iDevID);
        return result;
    }

    /**
     * @return the iDevID
     */
    public long getIDevID() {
        return iDevID;
    }

    /**
     * @param iDevID the iDevID to set
     */
    public void setIDevID(long iDevID) {
        this.iDevID = iDevID;
    }

    /**
     * @return the devPhysicalID
     */
    public int getDevPhysicalID() {
        return devPhysicalID;
    }

    /**
     * @param devPhysicalID the devPhysicalID to set
     */
    public void setDevPhysicalID(int devPhysicalID) {
        this.devPhysicalID = devPhysicalID;
    }

    /**
     * @return the gneNum
     */
    public int getGneNum() {
        return gneNum;
    }

    /**
     * @param gneNum the gneNum to set
     */
    public void setGneNum(int gneNum) {
        this.gneNum = gneNum;
    }

    /**
     * @return the devGNEIPAddress
     */
    public String getDevGNEIPAddress() {
        return devGNEIPAddress;
    }

    /**
     * @param devGNEIPAddress the devGNEIPAddress to set
     */
    public void setDevGNEIPAddress(String devGNEIPAddress) {
        this.devGNEIPAddress = devGNEIPAddress;
    }

    /**
     * @return the portNumber
     */
    public int getPortNumber() {
        return portNumber;
    }

    /**
     * @param portNumber the portNumber to set
     */
    public void setPortNumber(int portNumber) {
        this.portNumber = portNumber;
    }

    /**
     * @return the strTP4Port
     */
    public String getStrTP4Port() {
        return strTP4Port;
    }

    /**
     * @param strTP4Port the strTP4Port to set
     */
    public void setStrTP4Port(String strTP4Port) {
        this.strTP4Port = strTP4Port;
    }

    /**
     * @return the strTP4Address
     */
    public String getStrTP4Address() {
        return strTP4Address;
    }

    /**
     * @param strTP4Address the strTP4Address to set
     */
    public void setStrTP4Address(String strTP4Address) {
        this.strTP4Address = strTP4Address;
    }

    /**
     * @return the devGNEId
     */
    public int getDevGNEId() {
        return devGNEId;
    }

    /**
     * @param devGNEId the devGNEId to set
     */
    public void setDevGNEId(int devGNEId) {
        this.devGNEId = devGNEId;
    }

    /**
     * @return the iGatewayType
     */
    public int getIGatewayType() {
        return iGatewayType;
    }

    /**
     * @param iGatewayType the iGatewayType to set
     */
    public void setIGatewayType(int iGatewayType) {
        this.iGatewayType = iGatewayType;
    }

    /**
     * @return the connectionMode
     */
    public int getConnectionMode() {
        return connectionMode;
    }

    /**
     * @param connectionMode the connectionMode to set
     */
    public void setConnectionMode(int connectionMode) {
        this.connectionMode = connectionMode;
    }

    /**
     * @return the userName
     */
    public String getUserName() {
        return userName;
    }

    /**
     * @param userName the userName to set
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }
}
