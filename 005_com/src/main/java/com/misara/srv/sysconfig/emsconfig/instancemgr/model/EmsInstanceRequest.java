package com.misara.srv.sysconfig.emsconfig.instancemgr.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * Class to hold request object of EMSInstance
 */
@Getter
@Setter
@JsonIgnoreProperties
public class EmsInstanceRequest {

    /**
     * Instance List
     */
    private List<Instance> instance;

    /**
     * Devices list per EMSInstance
     */
    private List<DeviceInfo> ne = new ArrayList<DeviceInfo>();

    /**
     * Index list per EMSInstance
     */
    private List<Long> indiList = new ArrayList<Long>();

    /**
     * Period
     */
    private Integer period = 0;

    /**
     * Monitor status
     */
    private int monitorStatus;

    /**
     * Resource list
     */
    private List<ResourceList> resourceList;

    /**
     * Instance type
     */
    private int instanceType = 0;

}
