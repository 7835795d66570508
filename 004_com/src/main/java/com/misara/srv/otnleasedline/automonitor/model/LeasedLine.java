/*
 * Lombok data holder for a leased line: IDs, FDN, service type, connections, CPEs and network
 * elements.
 */
package com.misara.srv.otnleasedline.automonitor.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Data;

@Data
public class LeasedLine {

    private String outerId;

    private String innerId;

    private String outerFdn;

    private String serviceType;

    /**
     * All three collections start empty rather than null, so callers can add directly.
     */
    private List<String> connectionList = new ArrayList<>( );

    private List<String> cpeList = new ArrayList<>(  );

    private Map<String,NetworkElement> nesMap = new HashMap<>(  );
}
