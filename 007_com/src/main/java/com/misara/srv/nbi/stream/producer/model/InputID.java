/*
 * Inputer subtype carrying one longid string, which printOut returns after the text "longid :".
 */
package com.misara.srv.nbi.stream.producer.model;

/**
 * POJO class - With Long ID
 */

public class InputID extends Inputer {
    private String longid;

    @Override
    public String printOut() {
        return "longid :" + longid;
    }

    public String getLongid() {
        return longid;
    }

    public void setLongid(String longid) {
        this.longid = longid;
    }

}
