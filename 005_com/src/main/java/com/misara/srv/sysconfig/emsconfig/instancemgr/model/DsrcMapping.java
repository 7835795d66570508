/*
 * Plain bean pairing a dsrc name, ID and type with a solution type and ID.
 */
package com.misara.srv.sysconfig.emsconfig.instancemgr.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DsrcMapping {

    String dsrc;
    Long dsrcID;
    String dsrcType;
    String solutionType;
    Long solutionTypeID;
}
