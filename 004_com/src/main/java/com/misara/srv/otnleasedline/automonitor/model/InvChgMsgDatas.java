/*
 * Lombok data holder for a resource type, an action type and leased line IDs.
 */
package com.misara.srv.otnleasedline.automonitor.model;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class InvChgMsgDatas {

    private String resType;

    private String actionType;

    /**
     * Starts empty, not null.
     */
    private List<String> leasedlineIdList = new ArrayList<>(  );
}
