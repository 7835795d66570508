/*
 * Lombok data holder for a network element's IDs, FDN and product name.
 */
package com.misara.srv.otnleasedline.automonitor.model;

import lombok.Data;

@Data
public class NetworkElement {

    private String innerId;

    private String outerId;

    private String outerFdn;

    private String productName;

}
