/*
 * Converts inventory query responses into typed lists, and narrows a resource's requested property
 * ids to those recorded for its resource spec. The single shared instance holds mapResProps, keyed
 * by resource spec id, which filterResProps reads. transferListRsponce is static and uses no
 * instance state. JSON work goes through JsonUtil, and each list element is decoded on its own
 * into the requested bean class.
 */
package com.misara.srv.alarm.generator.service.invt;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.misara.cbb.common.util.JsonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 查询操作辅助.
 */
public final class InventoryModelMgr {

    /**
     * logger.
     */
    private static final Logger LOGGER = OssLogFactory.getLogger(InventoryModelMgr.class);

    /**
     * 用于list 容量的默认大小.
     */
    public static final int DEFAULT_ARRAY_SIZE = 10;

    /**
     * 单例的实例.
     */
    public static final InventoryModelMgr INSTANCE = new InventoryModelMgr();

    /**
     * 资源properties列表.
     */
    private final Map<String, List<Integer>> mapResProps = new HashMap<>();

    /**
     * 私有构造方法, 单例.
     */
    private InventoryModelMgr() {
    }

    /**
     * 解析inv的获取实例列表的返回数据, 返回结果是一个泛型的List.
     * 
     * @param <E>
     *            泛型
     * @param json
     *            查询资源的返回结果
     * @param field
     *            JSON的消息的源数据的字段
     * @param type
     *            返回值List的内部的Class的类
     * @return 返回值为特定的类型的List. 泛型的List.
     */
    public static <E> List<E> transferListRsponce(final String json, final String field, final Class<E> type) {
        List<E> result = new ArrayList<>(DEFAULT_ARRAY_SIZE);

        @SuppressWarnings("unchecked")
        Map<String, Object> jsonObj = JsonUtil.fromJson(json, Map.class);
        // A missing field makes get return null, so the toString call throws instead of yielding
        // an empty list.
        @SuppressWarnings("unchecked")
        List<Map<String, Object>> elements = JsonUtil.fromJson(jsonObj.get(field).toString(), List.class);
        for (Map<String, Object> value : elements) {
            LOGGER.debug("value: {}", value);
            // Each element is serialized again and then decoded, so that JsonUtil maps the generic
            // map onto the fields of type; elements keep their order in the result.
            String tmpJson = JsonUtil.toJson(value);
            LOGGER.debug("tmpjson: {}", tmpJson);
            E bean = JsonUtil.fromJson(tmpJson, type);
            result.add(bean);
        }
        return result;
    }

    /**
     * filter resource properties.
     * <p>
     * prop will add into result array if in mapResProps; if the resource has no mapping, origin props are returned
     * </p>
     * 
     * @param resSpecId
     *            resource
     * @param originProps
     *            origin properties
     * @return altered properties
     */
    public String[] filterResProps(final String resSpecId, final String[] originProps) {
        // Without a recorded list for this spec nothing is filtered, and the caller's own array is
        // returned rather than a copy.
        if (!mapResProps.containsKey(resSpecId)) {
            LOGGER.error("no model sync ,filter failed,use origin props");
            return originProps;
        }
        List<String> result = new ArrayList<>();
        List<Integer> listAllProps = mapResProps.get(resSpecId);
        LOGGER.debug("filter resource: {} before filter: {}", resSpecId, Arrays.asList(originProps).toString());
        for (String prop : originProps) {
            try {
                // The original string is kept, not the parsed number. With recorded ids [1, 3],
                // input {"01", "2", "x", "3"} yields {"01", "3"}: "2" is dropped as unsupported
                // and "x" as unparseable.
                Integer propId = Integer.parseInt(prop);
                if (listAllProps.contains(propId)) {
                    result.add(prop);
                } else {
                    LOGGER.info("property not supported of resource:{} prop:{}", resSpecId, prop);
                }
            } catch (NumberFormatException ex) {
                LOGGER.error("props id parsenumber failed: {}", prop);
            }
        }
        LOGGER.debug("filter resource: {} after filter: {}", resSpecId, result.toString());
        return result.toArray(new String[0]);
    }

}
