/*
 * Holds one inventory change: the resource type, whether resources were added, updated or deleted,
 * and the affected resource instance IDs. Lombok generates the accessors and no-arg constructor.
 */
package com.misara.srv.ipleasedline.testcase.automonitor.model;

import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class InvChgMsg {

    private String resType;

    private InvChgType modifyType;

    private List<String> resInsIds;

    public enum InvChgType {
        ADD,
        UPDATE,
        DELETE,
    }
}
