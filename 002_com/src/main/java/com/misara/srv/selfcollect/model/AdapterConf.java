/*
 * Lombok-backed name and details pair for an adapter configuration property.
 */
package com.misara.srv.selfcollect.model;

import lombok.Data;

@Data
public class AdapterConf {
    private String propertyName;
    private String propertyDetails;
}
