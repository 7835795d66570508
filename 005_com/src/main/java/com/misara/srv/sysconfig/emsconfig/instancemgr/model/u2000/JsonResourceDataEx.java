/*
 * Names one resource by an int id and a resFDN string; neID is package-private and reads 0 until
 * set.
 */
package com.misara.srv.sysconfig.emsconfig.instancemgr.model.u2000;

public class JsonResourceDataEx {
    int neID;
    String resFDN;

    public int getNeID() {
        return neID;
    }

    public String getResFDN() {
        return resFDN;
    }

    public void setNeID(int neID) {
        this.neID = neID;
    }

    public void setResFDN(String resFDN) {
        this.resFDN = resFDN;
    }
}
