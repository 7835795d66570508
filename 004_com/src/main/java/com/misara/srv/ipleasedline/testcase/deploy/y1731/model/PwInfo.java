/*
 * Describes one resource whose identity is three entries of keyVals plus neEmsUuid. equals and
 * hashCode read only the l2VcId, eviName and iTestID entries and neEmsUuid, so two instances that
 * differ only in resType, dsrcResID, uuid or resInsId are equal. toString prints the identity
 * entries plus resType, dsrcResID and uuid.
 */
package com.misara.srv.ipleasedline.testcase.deploy.y1731.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import javax.validation.constraints.NotNull;

public class PwInfo {
    private static final String L2V_CID = "l2VcId";

    private static final String EVI_NAME = "eviName";

    private static final String I_TEST_ID = "iTestID";

    @NotNull
    private Map<String, Object> keyVals = new HashMap<>();

    @NotNull
    private String resType;

    @NotNull
    private String neEmsUuid;

    private String dsrcResID;

    private String uuid;

    /**
     * Jackson leaves this field out of JSON reads and writes.
     */
    @JsonIgnore
    private String resInsId;

    public PwInfo() {
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("PwInfo [").append(keyVals.get(L2V_CID)).append(',').append(keyVals.get(EVI_NAME))
                .append(',').append(keyVals.get(I_TEST_ID)).append(',').append(resType).append(',')
                .append(neEmsUuid).append(',').append(dsrcResID).append(',').append(uuid).append(']');
        return builder.toString();
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Absent entries and a null neEmsUuid each add 0, so with all four missing the result is 1
        // multiplied by 31 four times, which gives 923521.
        result = prime * result + ((keyVals.get(L2V_CID) == null) ? 0 : keyVals.get(L2V_CID).hashCode());
        result = prime * result + ((keyVals.get(EVI_NAME) == null) ? 0 : keyVals.get(EVI_NAME).hashCode());
        result = prime * result + ((keyVals.get(I_TEST_ID) == null) ? 0 : keyVals.get(I_TEST_ID).hashCode());
        result = prime * result + ((neEmsUuid == null) ? 0 : neEmsUuid.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Requires an exact class match, so a subclass instance never equals a PwInfo, which keeps
        // equals symmetric.
        if (getClass() != obj.getClass()) {
            return false;
        }
        PwInfo other = (PwInfo)obj;
        return Objects.equals(neEmsUuid, other.neEmsUuid)
                && Objects.equals(keyVals.get(L2V_CID), other.keyVals.get(L2V_CID))
                && Objects.equals(keyVals.get(EVI_NAME), other.keyVals.get(EVI_NAME))
                && Objects.equals(keyVals.get(I_TEST_ID), other.keyVals.get(I_TEST_ID));
    }


    public Map<String, Object> getKeyVals() {
        return keyVals;
    }

    public String getResType() {
        return resType;
    }

    public String getNeEmsUuid() {
        return neEmsUuid;
    }

    public String getDsrcResID() {
        return dsrcResID;
    }

    public String getUuid() {
        return uuid;
    }

    public String getResInsId() {
        return resInsId;
    }

    /**
     * Stores the caller's map itself, so later changes to that map change this object's hash;
     * change the identity entries only while the object is outside hash-based collections.
     */
    public void setKeyVals(Map<String, Object> keyVals) {
        this.keyVals = keyVals;
    }

    public void setResType(String resType) {
        this.resType = resType;
    }

    public void setNeEmsUuid(String neEmsUuid) {
        this.neEmsUuid = neEmsUuid;
    }

    public void setDsrcResID(String dsrcResID) {
        this.dsrcResID = dsrcResID;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setResInsId(String resInsId) {
        this.resInsId = resInsId;
    }
}
