/*
 * Mutable bean holding one gRPC template's settings. Lombok equality covers every field,
 * credentials included, while toString leaves out username and password so those values stay out
 * of its text.
 */
package com.misara.srv.sysconfig.emsconfig.model.grpc;

import lombok.EqualsAndHashCode;
import lombok.ToString;

@EqualsAndHashCode
@ToString(exclude = {"username", "password"})
public class GrpcTemplate {

    // Same type as the templateid carried by GrpcDevTemplateMapping.
    private long templateid;
    private String templatename;
    private int encoding;
    private int dscpvalue;
    private int grpcport;
    private int connectiontype;
    private int clientauth;
    private String username;
    // Held as a plain String; it takes part in equals and hashCode but not in toString.
    private String password;
    // An int here, whereas the mapping class stores its default flag as a long.
    private int isdefault;

    public void setTemplateid(long templateid) {
        this.templateid = templateid;
    }

    public void setTemplatename(String templatename) {
        this.templatename = templatename;
    }

    public void setEncoding(int encoding) {
        this.encoding = encoding;
    }

    public void setDscpvalue(int dscpvalue) {
        this.dscpvalue = dscpvalue;
    }

    public void setGrpcport(int grpcport) {
        this.grpcport = grpcport;
    }

    public void setConnectiontype(int connectiontype) {
        this.connectiontype = connectiontype;
    }

    public void setClientauth(int clientauth) {
        this.clientauth = clientauth;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setIsdefault(int isdefault) {
        this.isdefault = isdefault;
    }

    public long getTemplateid() {
        return templateid;
    }

    public String getTemplatename() {
        return templatename;
    }

    public int getEncoding() {
        return encoding;
    }

    public int getDscpvalue() {
        return dscpvalue;
    }

    public int getGrpcport() {
        return grpcport;
    }

    public int getConnectiontype() {
        return connectiontype;
    }

    public int getClientauth() {
        return clientauth;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public int getIsdefault() {
        return isdefault;
    }

}
