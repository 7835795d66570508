/*
 * Checks in order a non-empty service type, its configuration, then every database item.
 */
package com.misara.srv.otnleasedline.automonitor.model;

import com.misara.srv.otnleasedline.automonitor.util.AutoMonitorConfigUtil;

import java.util.List;

import lombok.Data;

import org.apache.commons.lang3.StringUtils;

@Data
public class ParamProperty {

    private String serviceType;

    private List<ResInsDBItem> dbItems;

    public boolean isInvValid(){
        if( StringUtils.isEmpty( serviceType )){
            return false;
        }

        // A service type with no configuration is rejected.
        if( null == AutoMonitorConfigUtil.getAutoMonitorServiceConfig( serviceType ) ){
            return false;
        }

        // Each item is checked against the same service type; an empty list passes, while a null
        // dbItems throws NullPointerException.
        for( ResInsDBItem item:dbItems){
            if( !item.isInvValid( serviceType ) ){
                return false;
            }
        }

        return true;
    }
}
