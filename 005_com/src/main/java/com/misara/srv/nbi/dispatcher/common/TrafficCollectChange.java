/*
 * Converts PeLink records into flat, string-keyed maps for analysis, adding properties looked up
 * in caller-supplied lists. For each link, a base map is built from the link's own fields and
 * fixed flags. queryAnlyPropertyMap then gathers service type, device, area and interface values
 * by matching each lookup entry's dsrcResID against the link's native, device and interface ids.
 * These values are merged into the base map with "" for anything not found, and the result is
 * appended to the caller's output list. No state is kept between calls.
 */
package com.misara.srv.nbi.dispatcher.common;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.cbb.sdk.idgen.IDGenerate;
import com.misara.srv.nbi.dispatcher.model.PeLink;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The class support traffic collection ChangeToPeLinkAnlyData.
 *
 */
public final class TrafficCollectChange {
    private static final Logger LOG = OssLogFactory.getLogger(TrafficCollectChange.class);

    private static final String SERVICE_TYPE = "serviceType";

    /**
     * Key holding a resource's native id in lookup entries and in the output; all lookups match on
     * it.
     */
    private static final String DSRCRESID = "dsrcResID";

    /**
     * Key of the generated numeric instance id, read from lookup entries and written to the
     * output.
     */
    private static final String RES_INS_ID = "res_ins_id";

    private static final String AREA1 = "area1";

    private static final String AREA2 = "area2";

    private static final String AREA3 = "area3";

    private static final String SHOWNAME = "showName";

    private static final String AEND_DEV_NAME = "aEndDeviceName";

    private static final String AEND_DEV_ID = "aEndDeviceID";

    private static final String ZEND_DEV_NAME = "zEndDeviceName";

    private static final String ZEND_DEV_ID = "zEndDeviceID";


    /**
     * Eagerly created single instance returned by getInstance.
     */
    private static final TrafficCollectChange INSTANCE = new TrafficCollectChange();

    private TrafficCollectChange() {
    }

    /**
     * the create object.
     *
     * @return TrafficCollectChange, the create object.
     */
    public TrafficCollectChange getInstance() {
        return INSTANCE;
    }

    /**
     * Converts peLinks into peLink analysis maps.
     *
     * @param peLinks peLinks
     * @param peLinkAnlyMapList peLinkAnlyMapList
     * @param anlyDataList  anlyDataList
     *
     */
    public static void peLinkDataChangeToPeLinkAnlyData(
            List<PeLink> peLinks,
            List<Map<String, Object>> peLinkAnlyMapList,
            Map<String, List<Map<String, Object>>> anlyDataList) {
        LOG.warn("ChangeToPeLink start!");
        // The caller owns the output list and the lookups. Each PeLink with a non-null resId
        // appends exactly one map to peLinkAnlyMapList, and any other link appends none.
        for (PeLink peLink : peLinks) {
            if (peLink.getResId() == null) {
                continue;
            }
            // Created fresh for each link, so values found for one link never carry over to the
            // next.
            Map<String, Object> anlyPropertyMap = new HashMap<>();
            queryAnlyPropertyMap(peLink, anlyPropertyMap, anlyDataList);

            // The base map holds the link's own fields; the looked-up values are merged in after
            // it.
            Map<String, Object> peLinkAnlyMap = getPeLinkAnlyMap(peLink);
            // serviceType always ends up containing L3VPNService. A missing value becomes
            // L3VPNService, a value already containing it is kept, and any other value gets it
            // appended, e.g. L2VPNService becomes L2VPNService,L3VPNService.
            peLinkAnlyMap.put(
                    SERVICE_TYPE,
                    anlyPropertyMap.get(SERVICE_TYPE) == null
                            ? "L3VPNService"
                            : String.valueOf(anlyPropertyMap.get(SERVICE_TYPE)).contains("L3VPNService")
                            ? anlyPropertyMap.get(SERVICE_TYPE)
                            : anlyPropertyMap.get(SERVICE_TYPE) + ",L3VPNService");
            // Each copied property becomes "" when the lookup found nothing, so every output map
            // carries the same keys.
            changePropertyToPelink(anlyPropertyMap, peLinkAnlyMap, AREA1);
            changePropertyToPelink(anlyPropertyMap, peLinkAnlyMap, AREA2);
            changePropertyToPelink(anlyPropertyMap, peLinkAnlyMap, AREA3);
            changePropertyToPelink(anlyPropertyMap, peLinkAnlyMap, "aEndInterfaceName");
            changePropertyToPelink(anlyPropertyMap, peLinkAnlyMap, "zEndInterfaceName");
            changePropertyToPelink(anlyPropertyMap, peLinkAnlyMap, AEND_DEV_NAME);
            changePropertyToPelink(anlyPropertyMap, peLinkAnlyMap, ZEND_DEV_NAME);
            changePropertyToPelink(anlyPropertyMap, peLinkAnlyMap, AEND_DEV_ID);
            changePropertyToPelink(anlyPropertyMap, peLinkAnlyMap, ZEND_DEV_ID);

            changePropertyToPelink(anlyPropertyMap, peLinkAnlyMap, "domainType");

            // The interface id prefers the value from neIntPropertyList, then the one from
            // ethPropertyList, and falls back to "".
            peLinkAnlyMap.put(
                    "aEndInterfaceID",
                    anlyPropertyMap.get("aendInterfaceIdInt") != null
                            ? anlyPropertyMap.get("aendInterfaceIdInt")
                            : anlyPropertyMap.get("aendInterfaceIdEth") != null
                            ? anlyPropertyMap.get("aendInterfaceIdEth")
                            : "");
            peLinkAnlyMap.put(
                    "zEndInterfaceID",
                    anlyPropertyMap.get("zendInterfaceIdInt") != null
                            ? anlyPropertyMap.get("zendInterfaceIdInt")
                            : anlyPropertyMap.get("zendInterfaceIdEth") != null
                            ? anlyPropertyMap.get("zendInterfaceIdEth")
                            : "");

            LOG.warn("peLinkAnlyMap = {}", peLinkAnlyMap);
            peLinkAnlyMapList.add(peLinkAnlyMap);
        }
    }

    /**
     * Builds the analysis map of a peLink.
     *
     * @param peLink  PeLink
     * @return the peLink analysis map.
     */
    private static Map<String, Object> getPeLinkAnlyMap(PeLink peLink) {
        Map<String, Object> peLinkAnlyMap = new HashMap<>();
        // Link fields that are null are written as ""; the two VRF entries and ipAddress are
        // always empty.
        peLinkAnlyMap.put("aEndIfIP", peLink.getAEndIfIP() == null ? "" : peLink.getAEndIfIP());
        peLinkAnlyMap.put("aEndVrf", "");
        peLinkAnlyMap.put("zEndIfIP", peLink.getZEndIfIP() == null ? "" : peLink.getZEndIfIP());
        peLinkAnlyMap.put("zEndVrf", "");
        peLinkAnlyMap.put("ipAddress", "");
        peLinkAnlyMap.put("linkType", peLink.getLinkType() == null ? "" : peLink.getLinkType());
        peLinkAnlyMap.put("serviceName", peLink.getShowName() == null ? "" : peLink.getShowName());
        peLinkToPeLink(peLink, peLinkAnlyMap);
        return peLinkAnlyMap;
    }

    /**
     * Turns the resource UUID into a generated long id. A ServiceException is logged and gives
     * null, which the caller stores as the res_ins_id value.
     */
    private static Long getResInsId(String commonuuid) {
        long resInsID;
        try {
            resInsID = IDGenerate.getCommonLongID(commonuuid);
        } catch (ServiceException e) {
            LOG.error("ServiceException: {}", e.getMessage());
            return null;
        }

        return resInsID;
    }

    /**
     * Puts the peLink's own properties into peLinkAnlyMap.
     *
     * @param peLink  PeLink
     * @param peLinkAnlyMap peLinkAnlyMap.
     *
     */
    private static void peLinkToPeLink(PeLink peLink, Map<String, Object> peLinkAnlyMap) {
        // res_ins_id holds the generated Long, or null after an id error, when resId is set, and
        // "" otherwise; commonuuid keeps the raw resId.
        peLinkAnlyMap.put(RES_INS_ID, peLink.getResId() == null ? "" : getResInsId(peLink.getResId()));
        peLinkAnlyMap.put("commonuuid", peLink.getResId() == null ? "" : peLink.getResId());
        peLinkAnlyMap.put(DSRCRESID, peLink.getNativeId() == null ? "" : peLink.getNativeId());
        peLinkAnlyMap.put(SHOWNAME, peLink.getShowName() == null ? "" : peLink.getShowName());
        // Fixed flag values written for every link.
        peLinkAnlyMap.put("ismonitored", "1");
        peLinkAnlyMap.put("solutionType", "2");
        peLinkAnlyMap.put("cityTimeStamp", "0");
        peLinkAnlyMap.put("isCityResource", "0");
    }

    /**
     * changePropertyToPelink.
     *
     * @param anlyPropertyMap anlyPropertyMap.
     * @param peLinkAnlyMap peLinkAnlyMap.
     * @param proPerty proPerty.
     *
     */
    private static void changePropertyToPelink(
            Map<String, Object> anlyPropertyMap,
            Map<String, Object> peLinkAnlyMap,
            String proPerty) {
        // A null or absent property is written as "" so the key is always present.
        peLinkAnlyMap.put(
                proPerty, anlyPropertyMap.get(proPerty) == null ? "" : anlyPropertyMap.get(proPerty));
    }

    /**
     * Collects the analysis properties of a peLink from anlyDataList.
     *
     * @param peLink peLink.
     * @param anlyPropertyMap anlyPropertyMap.
     * @param anlyDataList anlyDataList.
     *
     */
    private static void queryAnlyPropertyMap(
            PeLink peLink,
            Map<String, Object> anlyPropertyMap,
            Map<String, List<Map<String, Object>>> anlyDataList) {

        // Each loop keeps scanning after a match, so when several entries share an id the last one
        // wins.
        List<Map<String, Object>> peLinkPropertyList = anlyDataList.get("peLinkPropertyList");
        // Reset on each call and stored even as null, which the caller turns into L3VPNService.
        Object serviceType = null;
        if (null != peLinkPropertyList) {
            for (Map<String, Object> peLinkPropertyMap : peLinkPropertyList) {
                // equals is called on the entry's dsrcResID, so every entry in these lists needs a
                // non-null dsrcResID.
                if (peLinkPropertyMap.get(DSRCRESID).equals(peLink.getNativeId())) {
                    serviceType = peLinkPropertyMap.get(SERVICE_TYPE);
                }
            }
        }
        anlyPropertyMap.put(SERVICE_TYPE, serviceType);

        List<Map<String, Object>> nePropertyList = anlyDataList.get("nePropertyList");
        queryAnlyNeProperty(peLink, anlyPropertyMap, nePropertyList);

        List<Map<String, Object>> intPropertyList = anlyDataList.get("neIntPropertyList");
        if (null != intPropertyList) {
            for (Map<String, Object> neIntPropertyMap : intPropertyList) {
                // An interface entry can match both ends, so the A and Z checks are separate ifs
                // rather than if-else.
                if (neIntPropertyMap.get(DSRCRESID).equals(peLink.getAEndInterfaceID())) {
                    anlyPropertyMap.put("aEndInterfaceName", neIntPropertyMap.get(SHOWNAME));
                    anlyPropertyMap.put("aendInterfaceIdInt", neIntPropertyMap.get(RES_INS_ID));
                }
                if (neIntPropertyMap.get(DSRCRESID).equals(peLink.getZEndInterfaceID())) {
                    anlyPropertyMap.put("zEndInterfaceName", neIntPropertyMap.get(SHOWNAME));
                    anlyPropertyMap.put("zendInterfaceIdInt", neIntPropertyMap.get(RES_INS_ID));
                }
            }
        }

        List<Map<String, Object>> ethPropertyList = anlyDataList.get("ethPropertyList");
        if (null != ethPropertyList) {
            for (Map<String, Object> ethPropertyMap : ethPropertyList) {
                if (ethPropertyMap.get(DSRCRESID).equals(peLink.getAEndInterfaceID())) {
                    // The Eth id is stored as text via String.valueOf, while the Int id keeps the
                    // type it had in the entry.
                    anlyPropertyMap.put("aendInterfaceIdEth", String.valueOf(ethPropertyMap.get(RES_INS_ID)));
                }
                if (ethPropertyMap.get(DSRCRESID).equals(peLink.getZEndInterfaceID())) {
                    anlyPropertyMap.put("zendInterfaceIdEth", String.valueOf(ethPropertyMap.get(RES_INS_ID)));
                }
            }
        }
    }

    /**
     * queryAnlyNeProperty.
     *
     * @param peLink peLink.
     * @param anlyPropertyMap anlyPropertyMap.
     * @param nePropertyList nePropertyList.
     *
     */
    private static void queryAnlyNeProperty(
            PeLink peLink, Map<String, Object> anlyPropertyMap, List<Map<String, Object>> nePropertyList) {
        // With no NE list the device and area keys stay absent here, and the caller fills them
        // with "".
        if (null != nePropertyList) {
            for (Map<String, Object> nePropertyMap : nePropertyList) {
                // Only the A-end device supplies domainType and area1 to area3; the Z-end device
                // contributes just its name and id.
                if (nePropertyMap.get(DSRCRESID).equals(peLink.getAEndDeviceID())) {
                    anlyPropertyMap.put("domainType", nePropertyMap.get("domainType"));
                    anlyPropertyMap.put(AEND_DEV_NAME, nePropertyMap.get(SHOWNAME));
                    anlyPropertyMap.put(AEND_DEV_ID, nePropertyMap.get(RES_INS_ID));
                    anlyPropertyMap.put(AREA1, nePropertyMap.get(AREA1));
                    anlyPropertyMap.put(AREA2, nePropertyMap.get(AREA2));
                    anlyPropertyMap.put(AREA3, nePropertyMap.get(AREA3));
                }
                // Checked independently of the A-end test, so one device can supply both ends.
                if (nePropertyMap.get(DSRCRESID).equals(peLink.getZEndDeviceID())) {
                    anlyPropertyMap.put(ZEND_DEV_NAME, nePropertyMap.get(SHOWNAME));
                    anlyPropertyMap.put(ZEND_DEV_ID, nePropertyMap.get(RES_INS_ID));
                }
            }
        }
    }
}
