/*
 * Resolves one end of a leased-line test (source or destination) into per-device property maps for
 * a master device and an optional slave device. fillDevInv takes the TP long id for the chosen end
 * and calls getNeIpInfCoreInfo. That method reads the TP's master and slave traffic interface ids
 * from inventory, then fetches those interfaces in a single query to read each one's NE id.
 * getMasterIpInfInv and fillSlaveIpInfInfo check the interface results, and any required value
 * that is missing raises a ServiceException. The only state shared with the caller is the devInvs
 * map, which is written in place.
 */
package com.misara.srv.ipleasedline.testcase.deploy.utils;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.mbbcbb.qryinv.v2.service.InvQueryDataUtil;
import com.misara.mbbcbb.syncinv.setting.InventorySetting;
import com.misara.mbbcbb.syncinv.setting.leasedline.IPINTERFACE;
import com.misara.mbbcbb.syncinv.setting.leasedline.LeasedlineResType;
import com.misara.mbbcbb.syncinv.setting.leasedline.TP;
import com.misara.srv.ipleasedline.testcase.model.LeasedLineTest;
import com.misara.srv.ipleasedline.testcase.setting.ConstantsUtils;
import com.misara.srv.ipleasedline.testcase.setting.NeIpInfPair;
import com.misara.srv.ipleasedline.testcase.utils.LeasedLineInvUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class TestCaseUtils {
    private static final Logger LOGGER = LoggerFactory.getLogger(TestCaseUtils.class);

    /**
     * Upper bound on the interface query result size: one master plus at most one slave.
     */
    private static final Integer SIZE = 2;

    private TestCaseUtils() {

    }

    /**
     * Writes SRC_MASTER (and SRC_SLAVE) when isSrc is true, otherwise DST_MASTER (and DST_SLAVE),
     * replacing any entries already held for those roles. Because the inventory lookup runs first,
     * a ServiceException leaves devInvs untouched.
     */
    public static void fillDevInv(Map<ConstantsUtils.DevRole, Map<ConstantsUtils.InstPropName, String>> devInvs,
                                  LeasedLineTest leasedLineTest, boolean isSrc) throws ServiceException {
        String tpLongId = isSrc ? leasedLineTest.getSrcDeviceIFId() : leasedLineTest.getTargetDeviceIFId();
        Map<NeIpInfPair, String> coreInfo = getNeIpInfCoreInfo(tpLongId);

        Map<ConstantsUtils.InstPropName, String> masterDevInfoCopy = new HashMap<>(NeIpInfPair.values().length);
        Map<ConstantsUtils.InstPropName, String> slaveDevInfoCopy = new HashMap<>(NeIpInfPair.values().length);

        // Master and slave receive the same owner id and the same TP long id, because both
        // interfaces were resolved from this one TP.
        String ownerId = isSrc ? leasedLineTest.getSrcDeviceOwnerId() : leasedLineTest.getTargetDeviceOwnerId();
        masterDevInfoCopy.put(ConstantsUtils.InstPropName.DEV_LONGID, coreInfo.get(NeIpInfPair.MASTER_NE_LONG_ID));
        masterDevInfoCopy.put(ConstantsUtils.InstPropName.IPINF_LONGID, coreInfo.get(NeIpInfPair.MASTER_IPINF_LONG_ID));
        masterDevInfoCopy.put(ConstantsUtils.InstPropName.OWNER_ID, ownerId);
        masterDevInfoCopy.put(ConstantsUtils.InstPropName.REF_TP_LONG_ID, coreInfo.get(NeIpInfPair.REF_TP_LONG_ID));

        // SLAVE_IPINF_LONG_ID is set only when the TP reported a non-empty slave traffic
        // interface, so an ordinary port produces a master entry alone.
        if (coreInfo.containsKey(NeIpInfPair.SLAVE_IPINF_LONG_ID)) {
            slaveDevInfoCopy.put(ConstantsUtils.InstPropName.DEV_LONGID, coreInfo.get(NeIpInfPair.SLAVE_NE_LONG_ID));
            slaveDevInfoCopy.put(ConstantsUtils.InstPropName.IPINF_LONGID, coreInfo.get(NeIpInfPair.SLAVE_IPINF_LONG_ID));
            slaveDevInfoCopy.put(ConstantsUtils.InstPropName.OWNER_ID, ownerId);
            slaveDevInfoCopy.put(ConstantsUtils.InstPropName.REF_TP_LONG_ID, coreInfo.get(NeIpInfPair.REF_TP_LONG_ID));
        }

        if (isSrc) {
            devInvs.put(ConstantsUtils.DevRole.SRC_MASTER, masterDevInfoCopy);
            // The slave map is empty exactly when the branch above was skipped, so no empty slave
            // role is ever stored.
            if (!slaveDevInfoCopy.isEmpty()) {
                devInvs.put(ConstantsUtils.DevRole.SRC_SLAVE, slaveDevInfoCopy);
            }
        } else {
            devInvs.put(ConstantsUtils.DevRole.DST_MASTER, masterDevInfoCopy);
            if (!slaveDevInfoCopy.isEmpty()) {
                devInvs.put(ConstantsUtils.DevRole.DST_SLAVE, slaveDevInfoCopy);
            }
        }

    }

    /**
     * Returns MASTER_NE_LONG_ID, MASTER_IPINF_LONG_ID and REF_TP_LONG_ID, plus SLAVE_NE_LONG_ID
     * and SLAVE_IPINF_LONG_ID when the TP has a slave interface. For example, a TP with master
     * interface A and slave interface B yields five entries, while one with only A yields three. A
     * null or empty id fails before any inventory query is made.
     */
    private static Map<NeIpInfPair, String> getNeIpInfCoreInfo(String tpLongId) throws ServiceException {
        if (StringUtils.isEmpty(tpLongId)) {
            throw new ServiceException("tpLongId is empty.");
        }

        LOGGER.warn("tp LongId: {}", tpLongId);

        // Requests only the UUID and the two traffic interface attributes for this single TP; the
        // result is then read by the TP long id as its key.
        Map<String, Map<String, List<String>>> tpInvs = LeasedLineInvUtils.getInvsByLongIds(
            LeasedlineResType.TP, Arrays.asList(tpLongId), Arrays.asList(InventorySetting.COMMON.UUID.getValue(),
                TP.MASTER_TRAFFIC_INF_ID.getValue(), TP.SLAVE_TRAFFIC_INF_ID.getValue()));
        if (MapUtils.isEmpty(tpInvs)) {
            throw new ServiceException("tpInvs is empty. tp LongId: " + tpLongId);
        }

        Map<String, List<String>> tpInv = tpInvs.get(tpLongId);
        String masterTrafficInfLongId = InvQueryDataUtil.getSingleProperty(tpInv, TP.MASTER_TRAFFIC_INF_ID.getValue());
        // The master interface is required, but the slave interface checked below is optional.
        if (StringUtils.isEmpty(masterTrafficInfLongId)) {
            throw new ServiceException("masterTrafficInfLongId is empty. tp LongId: " + tpLongId);
        }
        List<String> longIds = new ArrayList<>();
        longIds.add(masterTrafficInfLongId);
        String slaveTrafficInfLongId = InvQueryDataUtil.getSingleProperty(tpInv, TP.SLAVE_TRAFFIC_INF_ID.getValue());
        if (StringUtils.isNotEmpty(slaveTrafficInfLongId)) {
            longIds.add(slaveTrafficInfLongId);
        }
        // Master and optional slave interfaces are fetched in one query that reads only UUID and
        // NEID, so a valid result holds one or two entries.
        Map<String, Map<String, List<String>>> ipInfInvs = LeasedLineInvUtils.getInvsByLongIds(
            LeasedlineResType.IPINTERFACE, longIds, Arrays.asList(InventorySetting.COMMON.UUID.getValue(),
                IPINTERFACE.NEID.getValue()));
        Map<String, List<String>> masterIpInfInv = getMasterIpInfInv(ipInfInvs, masterTrafficInfLongId, tpLongId);

        String masterNeLongId = InvQueryDataUtil.getSingleProperty(masterIpInfInv, IPINTERFACE.NEID.getValue());
        Map<NeIpInfPair, String> devParamsMap = new HashMap<>();
        devParamsMap.put(NeIpInfPair.MASTER_NE_LONG_ID, masterNeLongId);
        devParamsMap.put(NeIpInfPair.MASTER_IPINF_LONG_ID, masterTrafficInfLongId);
        devParamsMap.put(NeIpInfPair.REF_TP_LONG_ID, tpLongId);

        // Ordinary port: return the three master entries without touching the slave lookup.
        if (StringUtils.isEmpty(slaveTrafficInfLongId)) {
            LOGGER.warn("Tp {} is ordinary port.", tpLongId);
            return devParamsMap;
        }
        fillSlaveIpInfInfo(devParamsMap, ipInfInvs, slaveTrafficInfLongId, tpLongId);

        return devParamsMap;
    }

    /**
     * Validates the interface query result as a whole and returns the master's attributes. An
     * empty result, a size other than 1 or 2, or no entry for the master id each raise a
     * ServiceException that carries the TP id.
     */
    private static Map<String, List<String>> getMasterIpInfInv(Map<String, Map<String, List<String>>> ipInfInvs,
                                                               String masterTrafficInfLongId, String tpLongId)
        throws ServiceException {
        if (MapUtils.isEmpty(ipInfInvs)) {
            throw new ServiceException("ipInfInvs is empty. tp LongId: " + tpLongId);
        }

        // For example, a result of 3 entries is rejected even if the master id is among them.
        if (ipInfInvs.size() != 1 && ipInfInvs.size() != SIZE) {
            throw new ServiceException("ipInfInvs size: " + ipInfInvs.size() + " is invalid. tp LongId: " + tpLongId);
        }

        Map<String, List<String>> masterIpInfInv = ipInfInvs.get(masterTrafficInfLongId);
        if (MapUtils.isEmpty(masterIpInfInv)) {
            throw new ServiceException("masterIpInfInv is empty. tp LongId: " + tpLongId);
        }

        return masterIpInfInv;

    }

    /**
     * Adds the slave's NE id and interface id to devParamsMap. If the slave interface was
     * requested but has no inventory entry, the whole lookup fails instead of falling back to
     * master-only.
     */
    private static void fillSlaveIpInfInfo(Map<NeIpInfPair, String> devParamsMap,
                                           Map<String, Map<String, List<String>>> ipInfInvs,
                                           String slaveTrafficInfLongId, String tpLongId) throws ServiceException {
        Map<String, List<String>> slaveIpInfInv = ipInfInvs.get(slaveTrafficInfLongId);
        if (MapUtils.isEmpty(slaveIpInfInv)) {
            throw new ServiceException("slaveIpInfInv is empty. tp LongId: " + tpLongId);
        }

        String slaveNeLongId = InvQueryDataUtil.getSingleProperty(slaveIpInfInv, IPINTERFACE.NEID.getValue());
        devParamsMap.put(NeIpInfPair.SLAVE_NE_LONG_ID, slaveNeLongId);
        devParamsMap.put(NeIpInfPair.SLAVE_IPINF_LONG_ID, slaveTrafficInfLongId);
    }
}
