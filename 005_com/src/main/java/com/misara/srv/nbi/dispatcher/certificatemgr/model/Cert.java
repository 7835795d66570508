/*
 * Describes one certificate entry: its id, file name, serial number, type and file format, issuer
 * and subject, the file content, the store and key passwords, validity bounds, an update time, a
 * status, the key algorithm type and a remark. Every field is a mutable property with a plain
 * getter and setter and no checks. Object fields start null and the int status starts at 0.
 * ServiceCerts groups these entries per service.
 */
package com.misara.srv.nbi.dispatcher.certificatemgr.model;

public class Cert {
    /**
     * 证书名
     */
    private String certId;
    /**
     * 证书文件名
     */
    private String certName;
    /**
     * 证书序列号
     */
    private String serialNumber;
    /**
     * 证书类型
     */
    private String certType;
    /**
     * 证书文件格式
     */
    private String fileFormat;
    /**
     * 证书颁发者
     */
    private String issuedBy;
    /**
     * 证书所有者
     */
    private String issuedTo;
    /**
     * 证书文件内容
     */
    private String content;
    /**
     * 文件容器密码
     */
    private String storePass;
    /**
     * 证书密码
     */
    private String keyPass;
    /*
    * 证书更新时间
    * */
    private Long certUpdate;
    /*
    * 证书开始日期
    * */
    private String validFrom;
    /*
    * 证书终止日期
    * */
    private String validTo;
    /**
     * 证书状态
     */
    private int default_status;
    /*
    * 证书键算法类型
    * */
    private String keyType;
    /**
     * 证书描述
     */
    private String remark;

    public String getCertId() {
        return certId;
    }

    public String getCertName() {
        return certName;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getCertType() {
        return certType;
    }

    public String getFileFormat() {
        return fileFormat;
    }

    public String getIssuedBy() {
        return issuedBy;
    }

    public String getIssuedTo() {
        return issuedTo;
    }

    /**
     * content is a String, so any binary certificate file must be turned into text before it is
     * stored here.
     */
    public String getContent() {
        return content;
    }

    public String getStorePass() {
        return storePass;
    }

    public String getKeyPass() {
        return keyPass;
    }

    /**
     * certUpdate is a boxed Long, so unlike default_status it is null when no update time was set,
     * and unboxing it straight into a long would then throw NullPointerException.
     */
    public Long getCertUpdate() {
        return certUpdate;
    }

    /**
     * validFrom and validTo are kept as unparsed text; nothing here checks their format or that
     * the start comes before the end.
     */
    public String getValidFrom() {
        return validFrom;
    }

    public String getValidTo() {
        return validTo;
    }

    /**
     * The getter and setter keep the underscore, so bean-style mapping sees the property as
     * default_status.
     */
    public int getDefault_status() {
        return default_status;
    }

    public String getKeyType() {
        return keyType;
    }

    public String getRemark() {
        return remark;
    }

    public void setCertId(String certId) {
        this.certId = certId;
    }

    public void setCertName(String certName) {
        this.certName = certName;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setCertType(String certType) {
        this.certType = certType;
    }

    public void setFileFormat(String fileFormat) {
        this.fileFormat = fileFormat;
    }

    public void setIssuedBy(String issuedBy) {
        this.issuedBy = issuedBy;
    }

    public void setIssuedTo(String issuedTo) {
        this.issuedTo = issuedTo;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setStorePass(String storePass) {
        this.storePass = storePass;
    }

    public void setKeyPass(String keyPass) {
        this.keyPass = keyPass;
    }

    public void setCertUpdate(Long certUpdate) {
        this.certUpdate = certUpdate;
    }

    public void setValidFrom(String validFrom) {
        this.validFrom = validFrom;
    }

    public void setValidTo(String validTo) {
        this.validTo = validTo;
    }

    public void setDefault_status(int default_status) {
        this.default_status = default_status;
    }

    public void setKeyType(String keyType) {
        this.keyType = keyType;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
