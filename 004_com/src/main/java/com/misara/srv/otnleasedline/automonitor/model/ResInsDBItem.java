/*
 * Wraps a resource name, a session ID and a list of per-instance database records, converting the
 * records and judging whether the item is valid for a service type.
 */
package com.misara.srv.otnleasedline.automonitor.model;

import com.misara.srv.otnleasedline.automonitor.util.AutoMonitorConfigUtil;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

import org.apache.commons.lang3.StringUtils;

@Data
public class ResInsDBItem {

    List<InstanceDBProperties> infos;
    private String resName;
    private String sessionId;

    /**
     * A null infos list yields an empty list, not null; otherwise there is one converted entry per
     * record, in the same order.
     */
    public List<InstanceProperties> convert() {
        List<InstanceProperties> instancePropertiesList = new ArrayList<>();
        if (infos == null) {
            return instancePropertiesList;
        }
        for (InstanceDBProperties info : infos) {
            instancePropertiesList.add(info.convert());
        }
        return instancePropertiesList;
    }

    /**
     * The order of checks matters: a missing resource config fails even with the no-session
     * marker; the marker then passes without reading infos; otherwise every record needs both
     * outer UUIDs, and an empty list passes.
     */
    public boolean isInvValid(String serviceType) {
        if (null == AutoMonitorConfigUtil.getAutoMonitorResoureConfig(serviceType, resName)) {
            return false;
        }

        if ("NoNeedCreateInstanceSeesion".equals(sessionId)) {
            return true;
        }

        if (infos == null) {
            return false;
        }

        for (InstanceDBProperties instanceDBProperties : infos) {
            if (StringUtils.isEmpty(instanceDBProperties.getNeOuterUUID()) ||
                    StringUtils.isEmpty(instanceDBProperties.getResOuterUUID())) {
                return false;
            }
        }

        return true;
    }
}
