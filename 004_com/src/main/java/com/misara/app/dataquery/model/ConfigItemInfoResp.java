package com.misara.app.dataquery.model;

import java.math.BigInteger;

import lombok.Data;

/**
 * ConfigItemInfoResp
 *
 */
@Data
public class ConfigItemInfoResp {
    /**
     * valueItemId
     */
    private BigInteger valueItemId;
    
    /**
     * level
     */
    private String level;
    
    /**
     * opt
     */
    private String opt;
    
    /**
     * value
     */
    private String value;
    
    /**
     * valueCN
     */
    private String valueCN;
    
    /**
     * valueEN
     */
    private String valueEN;

}
