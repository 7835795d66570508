/*
 * Carries a Y.1731 test's reuse flags and its per-end interface, VLAN, VC id and EVI values
 * through Lombok-generated getters and setters. OamConfigUtil.fillRequestOAM reads the MD, MA, MEP
 * and RMEP flags of each end, the MD id, and each end's interface, VLAN and VC id.
 */
package com.misara.srv.ipleasedline.testcase.deploy.y1731.oam.model;

import lombok.Data;

/*
 * Model of the service API, with the fields its callers use.
 */

@Data
public class ReuseLogicParams {
    /**
     * A false flag, the default for a boolean field, makes fillRequestOAM build that object for
     * the end; true leaves it out of the request.
     */
    private boolean dstMAReuse;
    private boolean dstMDReuse;
    private boolean dstMEPReuse;
    private boolean dstRMEPReuse;
    private String maxMdCustomId;
    private boolean noMAReuse;
    private boolean noMDReuse;
    private String sinkEviName;
    private String sinkIFName;
    private boolean sinkMDMAMEPRMEPReuse;
    private boolean sinkMDMAMEPReuse;
    private boolean sinkMDMAReuse;
    private int sinkVcid;
    private String sinkVlanId;
    private String srcEviName;
    private String srcIFName;
    private boolean srcMAReuse;
    private boolean srcMDMAMEPRMEPReuse;
    private boolean srcMDMAMEPReuse;
    private boolean srcMDMAReuse;
    private boolean srcMDReuse;
    private boolean srcMEPReuse;
    private boolean srcRMEPReuse;
    private int srcVcid;
    private String srcVlanId;
}
