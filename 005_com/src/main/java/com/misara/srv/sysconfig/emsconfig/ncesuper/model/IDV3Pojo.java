package com.misara.srv.sysconfig.emsconfig.ncesuper.model;

import java.util.List;

/**
 * get long id response
 */
public class IDV3Pojo {

    /**
     * Left null until setIds is called. The getter does not create a list, unlike the JAXB model
     * classes.
     */
    private List<IDMapV3> ids;

    public IDV3Pojo() {
        // empty constructor
    }

    /**
     * get ids, list of IDV3
     *
     * @return list of IDV3
     */
    public List<IDMapV3> getIds() {
        return ids;
    }

    /**
     * set ids, list of IDV3
     *
     * @param ids
     *            list of IDV3
     */
    public void setIds(List<IDMapV3> ids) {
        this.ids = ids;
    }

}
