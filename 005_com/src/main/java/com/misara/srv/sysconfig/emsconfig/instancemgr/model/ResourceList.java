/*
 * Holds a resource's ID, MIB index and NE ID as plain strings, with no validation or defaults;
 * unset fields stay null.
 */
package com.misara.srv.sysconfig.emsconfig.instancemgr.model;

public class ResourceList {
    private String resId;

    private String resMibIndex;

    private String neId;

   
    public String getResId() {
        return this.resId;
    }

   
    public String getResMibIndex() {
        return resMibIndex;
    }

    
    public String getNeId() {
        return neId;
    }

   
    public void setResId(String resId) {
        this.resId = resId;
    }

    
    public void setResMibIndex(String resMibIndex) {
        this.resMibIndex = resMibIndex;
    }

    
    public void setNeId(String neId) {
        this.neId = neId;
    }

}
