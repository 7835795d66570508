/*
 * Computes the total equivalent number for a set of network element UUIDs and writes it as a
 * License item value. setLicenseEquNum calls getNesEquivalentNum, which first queries RSS element
 * rows keyed by UUID. For UUIDs still without a value, it queries frame rows by their parent
 * element, then sums the merged map. getElementOrFrameEquivalentNum runs one RSS POST query and
 * hands the rows to getElementOrFrameValidEquivalentNum, which drops unusable rows and adds up
 * rows that share a UUID. Double.MIN_VALUE is the failure marker passed between the two summing
 * steps.
 */
package com.huawei.misara.srv.licensededuction.utils;

import com.huawei.nce.anly.inv.cbb.rssinv.RSSInvQueryUtil;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.common.utils.LicenseMgrUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;

public final class EquivalentNeUtil {
    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(EquivalentNeUtil.class);

    private EquivalentNeUtil() {
    }

    /**
     * 设置License项对应资源的等效数
     *
     * @param neList ne list
     * @param licenseInfo license info
     */
    public static void setLicenseEquNum(Set<String> neList, String licenseInfo) {
        Double accEquNum = getNesEquivalentNum(neList);
        // Double.MIN_VALUE is the smallest positive double and is returned only for empty input or
        // when neither query finds data; a real total of 0.0 does not match it, so a zero total is
        // still written.
        if (accEquNum.equals(Double.MIN_VALUE)) {
            LOGGER.warn("[LicenseDeduction] get accEquivalentNum error");
            return;
        }

        LOGGER.info("[LicenseDeduction] the accEquivalentNum is {}", accEquNum);
        // The summed value goes in with an empty string as the second argument and the caller's
        // licenseInfo as the third.
        LicenseMgrUtil.setLicenseItemValue(accEquNum, StringUtils.EMPTY, licenseInfo);
    }

    /**
     * 获取network 的resource equivalent num
     *
     * @param nesUuid network uuid set
     * @return equivalent num
     */
    private static Double getNesEquivalentNum(Set<String> nesUuid) {
        if (CollectionUtils.isEmpty(nesUuid)) {
            LOGGER.warn("[LicenseDeduction] input enabled ne set is empty!");
            return Double.MIN_VALUE;
        }
        LOGGER.info("[LicenseDeduction] input nesUuid {}", JsonUtil.toJson(nesUuid));

        // === 先获取网元的等效数：若是网元关联，直接从RSS查，无结果的再从帧关联
        Map<String, Double> elementEqu = getElementOrFrameEquivalentNum(nesUuid,
                RssConstants.FixedNetworkElement.TYPE_NAME, RssConstants.FixedNetworkElement.COL_UUID,
                RssConstants.FixedNetworkElement.COL_EQUIVALENT_NUM);
        // UUIDs with no element row fall through to the frame lookup; subtract builds a new
        // collection, so the caller's set is left unchanged.
        Set<String> notYetEquUuid = new HashSet<>(CollectionUtils.subtract(nesUuid, elementEqu.keySet()));
        LOGGER.info("[LicenseDeduction] notYetEquUuid {}", JsonUtil.toJson(notYetEquUuid));
        if (CollectionUtils.isNotEmpty(notYetEquUuid)) {
            Map<String, Double> frameEqu = getElementOrFrameEquivalentNum(notYetEquUuid,
                    RssConstants.FixedNetworkFrame.TYPE_NAME, RssConstants.FixedNetworkFrame.COL_NE_UUID,
                    RssConstants.FixedNetworkFrame.COL_EQUIVALENT_NUM);
            // The frame query is filtered to UUIDs missing from the element map, so putAll
            // normally adds new keys. Example: A has element value 2.0, and B has frames of 1.5
            // and 0.5. That gives A=2.0, B=2.0 and a total of 4.0.
            elementEqu.putAll(frameEqu);
        }
        if (elementEqu.isEmpty()) {
            LOGGER.warn("[LicenseDeduction] failed to obtain the equivalent!");
            return Double.MIN_VALUE;
        }
        // Sums every per-UUID value; a UUID found in neither query adds nothing.
        return elementEqu.values().stream().mapToDouble(val -> val).sum();
    }

    /**
     * 从RSS获取关联UUID的等效数，比如网元/帧等
     *
     * @param nesUuid uuid list
     * @param rssType rss type
     * @param colUuid col uuid
     * @param colEquivalentNum col equivalent num
     * @return result
     */
    private static Map<String, Double> getElementOrFrameEquivalentNum(Set<String> nesUuid,
                                                                     String rssType, String colUuid,
                                                                     String colEquivalentNum) {
        Map<String, Object> filter = new HashMap<>();
        // The whole UUID set is the filter value for the key column, so one request covers all the
        // UUIDs.
        filter.put(colUuid, nesUuid);

        // Only the key column and the equivalent column are requested, and the last argument is an
        // empty map.
        List<Map<String, Object>> originalEqu = RSSInvQueryUtil.getResourceFromRSSByPost(rssType,
                Arrays.asList(colUuid, colEquivalentNum), filter, Collections.emptyMap());
        LOGGER.info("[LicenseDeduction] obtained originalEqu {}", JsonUtil.toJson(originalEqu));
        Map<String, Double> result = getElementOrFrameValidEquivalentNum(originalEqu, colUuid, colEquivalentNum);
        LOGGER.info("[LicenseDeduction] obtained validEqu {}", JsonUtil.toJson(result));
        return result;
    }

    /**
     * 获取有效的网元或帧的等效数
     *
     * @param originalEqu original equivalents
     * @param colNeUuid col ne uuid
     * @param colEqu col equivalent
     * @return result
     */
    private static Map<String, Double> getElementOrFrameValidEquivalentNum(List<Map<String, Object>> originalEqu,
                                                                           String colNeUuid, String colEqu) {
        Map<String, Double> result = new HashMap<>();
        if (CollectionUtils.isEmpty(originalEqu)) {
            return result;
        }

        for (Map<String, Object> r : originalEqu) {
            String uuid = String.valueOf(r.get(colNeUuid));
            String equ = String.valueOf(r.get(colEqu));
            // A row is skipped when its equivalent text is not a number by NumberUtils.isNumber. A
            // missing value becomes the text null through String.valueOf and is skipped this way.
            if (!StringUtils.isNotBlank(uuid) || !NumberUtils.isNumber(equ)) {
                continue;
            }
            double equV = Double.parseDouble(equ);
            // 可能一个网元有多个帧
            if (result.containsKey(uuid)) {
                // Several rows for one UUID, such as several frames under one element, accumulate:
                // 1.5 then 0.5 store 2.0.
                equV += result.get(uuid);
            }
            result.put(uuid, equV);
        }
        return result;
    }
}
