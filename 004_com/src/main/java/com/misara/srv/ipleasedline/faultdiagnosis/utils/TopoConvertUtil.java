/*
 * Converts topology data from the common model to the SDK model by writing it to JSON bytes and
 * parsing it back. The same conversion is then applied to route-type maps and to level-keyed maps
 * of those maps. Map keys become enum names, with level names lowercased. LinkedHashMap keeps the
 * input's iteration order in the output.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.utils;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.analyzerleasedlineservice.model.TopoData;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoLevel;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoRoute;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 拓扑数据转换工具类
 *
 */
public final class TopoConvertUtil {
    private static final Logger LOGGER = OssLogFactory.getLogger(TopoConvertUtil.class);

    private TopoConvertUtil() {
    }

    /**
     * 转换拓扑数据，将common中的拓扑经JSON转换为SDK中的拓扑
     *
     * @param topoData common TopoData
     * @return sdk TopoData
     * @throws ServiceException 异常
     */
    public static TopoData convertTopoData(com.misara.mbbcbb.topo.model.TopoData topoData) throws ServiceException {
        if (topoData == null) {
            return null;
        }
        try {
            // Only properties that survive the JSON round trip reach the SDK object. An
            // IllegalArgumentException from writing or parsing is rethrown as ServiceException.
            return JsonUtil.fromJson(JsonUtil.toBytes(topoData), TopoData.class);
        } catch (IllegalArgumentException e) {
            LOGGER.error("[Error]: convertTopoData failed.", e);
            throw new ServiceException("convertTopoData failed.", e);
        }
    }

    /**
     * 将过程中的Common中的TopoData转换为SDK中的TopoData
     *
     * @param topoDatas common Topodata Map
     * @return sdk topodata map
     * @throws ServiceException 自定义异常
     */
    public static Map<String, TopoData> convertTopoData(
            Map<TopoRoute.RouteType, com.misara.mbbcbb.topo.model.TopoData> topoDatas)
            throws ServiceException {
        // Null input gives an immutable empty map. A null value inside the map converts to a null
        // entry rather than being dropped.
        if (topoDatas == null) {
            return Collections.emptyMap();
        }
        Map<String, TopoData> result = new LinkedHashMap<>(topoDatas.size());
        for (Map.Entry<TopoRoute.RouteType, com.misara.mbbcbb.topo.model.TopoData>
                topoDatasEntry : topoDatas.entrySet()) {
            result.put(topoDatasEntry.getKey().name(), convertTopoData(topoDatasEntry.getValue()));
        }
        return result;
    }

    /**
     * 转换分层拓扑数据，将common中的拓扑转换为SDK中的拓扑
     *
     * @param topoDatas common TopoData
     * @return sdk TopoData Map
     */
    public static Map<String, Map<String, TopoData>> convertLevelTopoData(
            Map<TopoLevel, Map<TopoRoute.RouteType, com.misara.mbbcbb.topo.model.TopoData>> topoDatas)
            throws ServiceException {
        if (topoDatas == null) {
            return Collections.emptyMap();
        }
        Map<String, Map<String, TopoData>> result = new LinkedHashMap<>(topoDatas.size());
        for (Map.Entry<TopoLevel, Map<TopoRoute.RouteType, com.misara.mbbcbb.topo.model.TopoData>>
                topoDataEntry : topoDatas.entrySet()) {
            // Example: TopoLevel.CONNECTION becomes the key connection. Locale.ENGLISH keeps this
            // result the same under any default locale.
            result.put(topoDataEntry.getKey().name().toLowerCase(Locale.ENGLISH),
                    convertTopoData(topoDataEntry.getValue()));
        }
        return result;
    }

}
