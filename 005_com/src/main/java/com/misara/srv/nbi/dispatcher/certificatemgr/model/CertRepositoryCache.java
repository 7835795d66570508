/*
 * Holds one certificate repository entry in memory: file name, type, file format, store password,
 * file path and a list of X509Certificate objects. The fields are package-private, so same-package
 * code can read or set them without the accessors. Nothing here ties certPath to the certificate
 * list or checks either one.
 */
package com.misara.srv.nbi.dispatcher.certificatemgr.model;

import java.security.cert.X509Certificate;
import java.util.List;

public class CertRepositoryCache {
    /**
     * 证书文件名
     */
    String certName;
    /**
     * 证书类型
     */
    String certType;
    /**
     * 证书文件格式
     */
    String fileFormat;
    /**
     * 证书文件口令
     */
    String storePass;
    /**
     * 证书文件路径
     */
    String certPath;
    /**
     * 证书内容
     */
    List<X509Certificate> x509CertificateList;

    public String getCertName() {
        return certName;
    }

    public String getCertType() {
        return certType;
    }

    public String getFileFormat() {
        return fileFormat;
    }

    public String getStorePass() {
        return storePass;
    }

    public String getCertPath() {
        return certPath;
    }

    /**
     * The list is returned by reference, so a caller that changes it changes this entry too; it is
     * null until set.
     */
    public List<X509Certificate> getX509CertificateList() {
        return x509CertificateList;
    }

    public void setCertName(String certName) {
        this.certName = certName;
    }

    public void setCertType(String certType) {
        this.certType = certType;
    }

    public void setFileFormat(String fileFormat) {
        this.fileFormat = fileFormat;
    }

    public void setStorePass(String storePass) {
        this.storePass = storePass;
    }

    public void setCertPath(String certPath) {
        this.certPath = certPath;
    }

    public void setX509CertificateList(List<X509Certificate> x509CertificateList) {
        this.x509CertificateList = x509CertificateList;
    }
}
