/*
 * Decides which resource types and indicator IDs take part in conversion, and maps indicator IDs
 * to output field names through DataField. A static table, filled once at class load, maps the
 * optical port type to a translation of its receive and transmit power IDs into the interface IDs.
 * isNeedAdd filters with that table, and getKafKaIndicatorID translates with it before the field
 * lookup.
 */
package com.misara.srv.syncoindi.utils;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.mbbcbb.constant.DataField;
import com.misara.mbbcbb.syncinv.setting.leasedline.LeasedlineResType;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.MapUtils;

public final class DataConvertUtils {
    private static final int IP_OPTICAL_PORT_RX_POWER_ID = 10005;
    private static final int IP_OPTICAL_PORT_TR_POWER_ID = 10006;
    private static final int IP_INTERFACE_RX_POWER_ID = 10125;
    private static final int IP_INTERFACE_TR_POWER_ID = 10126;

    private static final List<String> BASE_RES_TYPE_IDS =
        Arrays.asList(LeasedlineResType.NE.getValue(), LeasedlineResType.IPOPTICALPORT.getValue(),
            LeasedlineResType.IPINTERFACE.getValue());

    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(DataConvertUtils.class);

    /**
     * Keyed by resource type as a string, so int type IDs are looked up through String.valueOf. It
     * is written only in the static block below.
     */
    private static final Map<String, Map<Integer, Integer>> RES_TYPE_INDICATOR_MAP = new HashMap<>();

    private DataConvertUtils() {
    }

    static {
        Map<Integer, Integer> ipOpticalPortIndicatorMap = new HashMap<>(2);
        ipOpticalPortIndicatorMap.put(IP_OPTICAL_PORT_RX_POWER_ID, IP_INTERFACE_RX_POWER_ID);
        ipOpticalPortIndicatorMap.put(IP_OPTICAL_PORT_TR_POWER_ID, IP_INTERFACE_TR_POWER_ID);
        RES_TYPE_INDICATOR_MAP.put(LeasedlineResType.IPOPTICALPORT.getValue(), ipOpticalPortIndicatorMap);
    }

    public static boolean isCommonResTypeIds(String resTypeId) {
        return BASE_RES_TYPE_IDS.contains(resTypeId);
    }

    /**
     * True when the type has no translation entry, so every indicator passes, or when the
     * indicator is a key of that entry; for the optical port type only 10005 and 10006 pass.
     */
    public static boolean isNeedAdd(int resTypeId, int indicatorID) {
        return MapUtils.isEmpty(RES_TYPE_INDICATOR_MAP.get(String.valueOf(resTypeId)))
            || RES_TYPE_INDICATOR_MAP.get(String.valueOf(resTypeId)).containsKey(indicatorID);
    }

    public static String getKafKaIndicatorID(int resTypeId, int indicatorID, int emsResourceTypeId)
        throws ServiceException {
        Map<Integer, Integer> indicatorMap = RES_TYPE_INDICATOR_MAP.get(String.valueOf(resTypeId));
        // Types that have a table translate first, so 10005 becomes 10125 before
        // DataField.getIndiField; an unmapped ID on such a type is rejected rather than passed
        // through.
        if (MapUtils.isNotEmpty(indicatorMap)) {
            if (indicatorMap.get(indicatorID) != null) {
                return DataField.getIndiField(emsResourceTypeId, indicatorMap.get(indicatorID));
            } else {
                LOGGER.error("no support, pls check it. resTypeId:{} indicatorID:{} emsResourceTypeId:{}", resTypeId,
                    indicatorID, emsResourceTypeId);
                throw new ServiceException("no support, pls check it");
            }
        }
        return DataField.getIndiField(emsResourceTypeId, indicatorID);
    }
}
