package com.misara.srv.sysconfig.emsconfig.instancemgr.model;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

/**
 * Class to hold value of EMSInstance
 */
@Getter
@Setter
@EqualsAndHashCode(of = "emsResId")
public class Instance {

    /**
     * EMSInstance Id
     */
    private String emsResId;

    /**
     * Device Id(per EMSInstance)
     */
    private Long emsNeId;

    /**
     * EMSInstance Mib index (per EMSInstance)
     */
    private String emsResMibIndex;

    /**
     * EMSInstance Name
     */
    private String emsResName;

    /**
     * Monitor status
     */
    private int monitorStatus;

    /**
     * emsID as string  per EMSInstance)
     */
    private String emsID = "";

    /**
     * Resource id as long
     */
    private long resLongID;


    /**
     * Sets the EmsResMibIndex of the EMSInstance
     *
     * @param emsResMibIndex EMSInstance EmsResMibIndex
     */
    public void setEmsResMibIndex(String emsResMibIndex) {
        // Null is stored as an empty string, so toString and later reads never see null for this
        // field.
        if (null != emsResMibIndex) {
            this.emsResMibIndex = emsResMibIndex;
        } else {
            this.emsResMibIndex = "";
        }
    }

    /**
     * Labels have no separator before the next label, e.g. "emsResId :7emsNeId :3".
     */
    @Override
    public String toString() {
        String strVal = "emsResId :" + emsResId + "emsNeId :" + emsNeId + "emsResMibIndex :" + emsResMibIndex
                + "emsResName : " + emsResName + "monitorStatus :" + monitorStatus + "emsID :" + emsID + "resLongID : " + resLongID;
        return strVal;
    }


}
