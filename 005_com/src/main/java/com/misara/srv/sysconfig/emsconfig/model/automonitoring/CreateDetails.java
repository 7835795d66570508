package com.misara.srv.sysconfig.emsconfig.model.automonitoring;

/**
 * Ids start at -1, so a value of -1 means the id was never set.
 */
public class CreateDetails {
    /**
     * Default -1 rather than 0, so an unset id can be told apart from a real id of 0.
     */
    private long insId = -1;
    private long aEndId = -1;
    private long zEndId = -1;

    /**
     * @return the aEndId
     */
    public long getaEndId() {
        return aEndId;
    }

    /**
     * @param aEndId
     *            the aEndId to set
     */
    public void setaEndId( long aEndId ) {
        this.aEndId = aEndId;
    }

    /**
     * @return the zEndId
     */
    public long getzEndId() {
        return zEndId;
    }

    /**
     * @param zEndId
     *            the zEndId to set
     */
    public void setzEndId( long zEndId ) {
        this.zEndId = zEndId;
    }

    /**
     * @return the insId
     */
    public long getInsId() {
        return insId;
    }

    /**
     * @param insId
     *            the insId to set
     */
    public void setInsId( long insId ) {
        this.insId = insId;
    }

}
