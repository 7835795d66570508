/*
 * Holds strFDN, strMOC, poSerialNum and neID, with accessors generated by Lombok.
 */
package com.misara.srv.otnleasedline.automonitor.model;

import lombok.Data;

@Data
public class EosUniResID {

    private String strFDN;
    private String strMOC;
    private String poSerialNum;
    private int neID;

}
