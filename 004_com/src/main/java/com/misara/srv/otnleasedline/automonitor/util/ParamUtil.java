/*
 * Serialises a task's per-resource instance operators into a JSON string and rebuilds them from
 * it. convertToParam wraps the service type in a ParamProperty, plus one item per operator holding
 * its resource type name, session id and converted instance properties. convertFromParam reverses
 * this: it parses the JSON, looks up each item's resource configuration by service type and
 * resource name, creates a fresh operator from the factory, and restores the session id and
 * properties onto it. The stored resource name is therefore the link between both directions and
 * also rebuilds the map key.
 */
package com.misara.srv.otnleasedline.automonitor.util;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.srv.otnleasedline.automonitor.instance.impl.resource.InstanceResourceOperFactory;
import com.misara.srv.otnleasedline.automonitor.instance.inf.IResourceInstancesOper;
import com.misara.srv.otnleasedline.automonitor.model.AutoMonitorResourceConfig;
import com.misara.srv.otnleasedline.automonitor.model.InstanceDBProperties;
import com.misara.srv.otnleasedline.automonitor.model.InstanceProperties;
import com.misara.srv.otnleasedline.automonitor.model.ParamProperty;
import com.misara.srv.otnleasedline.automonitor.model.ResInsDBItem;
import com.misara.srv.otnleasedline.automonitor.setting.InstanceResource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * convert param property to string, and convert string to param property.
 *
 */
public final class ParamUtil {

    private ParamUtil() {
    }

    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(ParamUtil.class);

    /**
     * convert param property from operMap .
     */
    public static String convertToParam(final Map<InstanceResource, IResourceInstancesOper> operMap,
        final String serviceType) {
        ParamProperty paramProperty = new ParamProperty();
        paramProperty.setServiceType(serviceType);
        List<ResInsDBItem> items = new ArrayList<>(operMap.values().size());

        // Map keys are not stored; on the way back, each key is rebuilt from the item's resource
        // name.
        for (IResourceInstancesOper oper : operMap.values()) {
            ResInsDBItem item = new ResInsDBItem();
            item.setResName(oper.getResourceConfig().getResTypeName());
            item.setSessionId(oper.getInstanceSessionId());
            List<InstanceDBProperties> infos = new ArrayList<>(
                oper.getInstanceProperties().size());
            for (InstanceProperties instanceProperties : oper.getInstanceProperties()) {
                // Each property is stored in its DB form; convertFromParam turns the items back
                // through item.convert().
                infos.add(instanceProperties.convert());
            }

            item.setInfos(infos);
            items.add(item);
        }

        paramProperty.setDbItems(items);
        LOGGER.warn("[CommonInfo]:Convert to {}.", JsonUtil.toJson(paramProperty));
        return JsonUtil.toJson(paramProperty);
    }

    /**
     * convert param property from String .
     */
    public static ParamProperty convertToParamProperty(final String param) {
        // Empty or null input yields null without a parse attempt, so callers must check for null.
        if (StringUtils.isEmpty(param)) {
            LOGGER.error("[Error]:convertToParamProperty failed. param is null");
            return null;
        }

        return JsonUtil.fromJson(param, ParamProperty.class);
    }

    /**
     * convert operationMap from string.
     */
    public static Map<InstanceResource, IResourceInstancesOper> convertFromParam(final String param) {
        // The result starts empty and is returned on every path, so callers get an empty map on
        // bad input, never null.
        Map<InstanceResource, IResourceInstancesOper> operMap = new HashMap<>();
        ParamProperty paramProperty = ParamUtil.convertToParamProperty(param);
        if (paramProperty == null) {
            LOGGER.error("[Error]:convertToParamProperty failed. {}", param);
            return operMap;
        }

        String servceType = paramProperty.getServiceType();
        List<ResInsDBItem> instanceItems = paramProperty.getDbItems();
        for (ResInsDBItem item : instanceItems) {
            AutoMonitorResourceConfig resourceConfig = AutoMonitorConfigUtil.getAutoMonitorResoureConfig(servceType,
                item.getResName());

            // Items whose resource config is not found are dropped, while the remaining items are
            // still restored.
            if (resourceConfig == null) {
                LOGGER.error("[Error]:fail to get config from file , servicetype:{}, resourcename:{}", servceType,
                    item.getResName());
                continue;
            }

            IResourceInstancesOper instancesOper;
            try {
                instancesOper = InstanceResourceOperFactory.getResourceInstancesOper(resourceConfig);
            } catch (ServiceException e) {
                // A factory failure stops the rebuild and returns only the operators restored so
                // far. For example, a failure on the third item leaves at most two entries.
                LOGGER.error("[Error]:Create InstanceResourceOper fails. {} ", JsonUtil.toJson(resourceConfig));
                return operMap;
            }

            instancesOper.setInstanceSessionId(item.getSessionId());
            instancesOper.setInstanceProperties(item.convert());

            // Items that map to the same InstanceResource overwrite each other, and the later one
            // wins.
            InstanceResource instanceResource = InstanceResource.convert(item.getResName());

            operMap.put(instanceResource, instancesOper);
        }

        return operMap;
    }
}
