/*
 * Lombok's @Data generates accessors, equals, hashCode and toString for these fields.
 */
package com.misara.app.sysconfig.ems;

import lombok.Data;

@Data
public class UserInfo {
    private int emsID;

    private int srvID;

    private String authtype;

    private String u;

    private String p;
}
