package com.puer.framework.fileaging.model;

import lombok.Data;

/*
 * Stand-in for the outside class of the same name: only the members the project calls.
 */

@Data
public class AgingPolicy {
    private String agingAbsolutePath;
    private int agingInterval;
}
