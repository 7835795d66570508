/*
 * Static helpers shared by the Y.1731 deployment code: turning device UUIDs into NeIDStruct lists,
 * grouping a batch's source and target devices by owner id, dropping tests on removed devices,
 * batching measure-enable requests per owner, and checking create-MA responses. Failures are
 * reported by writing a formatted message into the caller's RetInfo rather than by throwing.
 */
package com.misara.srv.ipleasedline.testcase.deploy.y1731.businessstylemgr.utils;

import com.huawei.cloudsop.analyzerleasedlineservice.model.BeanCreateMAReq;
import com.huawei.cloudsop.analyzerleasedlineservice.model.BeanCreateMARsp;
import com.huawei.cloudsop.analyzerleasedlineservice.model.ErrInfoReturn;
import com.huawei.cloudsop.analyzerleasedlineservice.model.MeasureRecBatchEnableReq;
import com.huawei.cloudsop.analyzerleasedlineservice.model.MeasureRecEnableReq;
import com.huawei.cloudsop.analyzerleasedlineservice.model.NeIDStruct;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.srv.ipleasedline.testcase.deploy.y1731.model.RetInfo;
import com.misara.srv.ipleasedline.testcase.model.LeasedLineY1731Test;
import com.misara.srv.ipleasedline.testcase.prepare.model.SegmentVpnType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StringUtils;

/**
 * common util.
 */
public final class CommonUtil {
    /**
     * sec per min
     */
    public static final int SEC_PER_MIN = 60;

    private static final Logger LOGGER = LoggerFactory.getLogger(CommonUtil.class);

    /**
     * Capacity factor for the maps and sets built from a test list, since each test names two
     * devices.
     */
    private static final int MATH_DEV_UUID = 2;


    private CommonUtil() {

    }

    /**
     * coverDevUuid to neIds.
     *
     * @return list
     */
    public static List<NeIDStruct> generateIdStruct(Set<String> devUuids) {
        // Builds one NeIDStruct per UUID with only devId set; the order follows the set's
        // iteration order.
        List<NeIDStruct> neIds = new ArrayList<>(devUuids.size());
        for (String devUuid : devUuids) {
            NeIDStruct neId = new NeIDStruct();
            neId.setDevId(devUuid);
            neIds.add(neId);
        }
        return neIds;
    }

    /**
     * getOwnerId2DevUuids.
     *
     * @return map
     */
    public static Map<String, Set<String>> getOwnerId2DevUuids(List<LeasedLineY1731Test> tests) {
        // Groups the source and target device UUIDs of all tests by owner id, and the sets remove
        // duplicates. Example: test A with source o1/d1 and target o2/d2, plus test B with source
        // o1/d3, give {o1=[d1, d3], o2=[d2]}.
        Map<String, Set<String>> ownerId2DevUuids = new HashMap<>(tests.size() * MATH_DEV_UUID);
        for (LeasedLineY1731Test test : tests) {
            // As a side effect, non-EVPN tests get their VC ids parsed from the service ids; a
            // non-numeric id throws NumberFormatException and aborts the whole grouping.
            if (!SegmentVpnType.EVPN.name().equals(test.getServiceDetailType())) {
                test.setSrcVcid(Integer.parseInt(test.getSrcServiceId()));
                test.setTargetVcid(Integer.parseInt(test.getTargetServiceId()));
            }
            Set<String> devUuids = new HashSet<>(tests.size() * MATH_DEV_UUID);
            String ownerId = test.getSrcDeviceOwnerId();
            String devUuid = test.getSrcDeviceUuid();
            if (ownerId2DevUuids.containsKey(ownerId)) {
                devUuids = ownerId2DevUuids.get(ownerId);
            }
            devUuids.add(devUuid);
            ownerId2DevUuids.put(ownerId, devUuids);

            String sinkOwnerId = test.getTargetDeviceOwnerId();
            String sinkDevUuid = test.getTargetDeviceUuid();
            Set<String> sinkDevUuids = new HashSet<>(tests.size() * MATH_DEV_UUID);
            if (ownerId2DevUuids.containsKey(sinkOwnerId)) {
                sinkDevUuids = ownerId2DevUuids.get(sinkOwnerId);
            }
            sinkDevUuids.add(sinkDevUuid);
            ownerId2DevUuids.put(sinkOwnerId, sinkDevUuids);
        }
        return ownerId2DevUuids;
    }


    /**
     * removeTestByNeIds.
     */
    public static void removeTestByNeIds(List<LeasedLineY1731Test> tests,
        Set<String> removedNeIds) {
        LOGGER.warn("[Y.1731]test be removed ids is : {}", JsonUtil.toJson(removedNeIds));
        // A test is dropped when either its source or its target device is in the removed set; the
        // list is changed in place.
        tests.removeIf(test -> removedNeIds.contains(test.getSrcDeviceUuid())
            || removedNeIds.contains(test.getTargetDeviceUuid()));
    }

    /**
     * add2Map.
     */
    public static void add2Map(String ownerId, MeasureRecEnableReq req,
        Map<String, MeasureRecBatchEnableReq> ownerId2EnableMeasures) {
        LOGGER.warn("owner id is {}, req is {}, ownerId2EnableMeasures is {}", ownerId,
            JsonUtil.toJson(req), JsonUtil.toJson(ownerId2EnableMeasures));
        ArrayList<MeasureRecEnableReq> measureRecEnableReqs = new ArrayList<>();
        measureRecEnableReqs.add(req);
        // An owner already present gets the request appended to a copy of its list, which is then
        // set back on the same batch object; a new owner gets a batch holding just this request.
        if (ownerId2EnableMeasures.containsKey(ownerId)) {
            MeasureRecBatchEnableReq batchReq = ownerId2EnableMeasures.get(ownerId);
            List<MeasureRecEnableReq> infos = new ArrayList<>(
                batchReq.getLstMeasureRecEnableInfo());
            infos.add(req);
            batchReq.setLstMeasureRecEnableInfo(infos);
            ownerId2EnableMeasures.put(ownerId, batchReq);
        } else {
            MeasureRecBatchEnableReq batchReq = new MeasureRecBatchEnableReq();
            batchReq.setLstMeasureRecEnableInfo(measureRecEnableReqs);
            ownerId2EnableMeasures.put(ownerId, batchReq);
        }
    }

    /**
     * checkDeployMAResult.
     */
    public static boolean checkDeployMAResult(final String ownerId, final BeanCreateMAReq req,
        final List<BeanCreateMARsp> rspResult,
        final LeasedLineY1731Test test, RetInfo retInfo) {
        String mdName = test.getMdName();
        String maName = test.getMaName();
        String srcOwnerId = test.getSrcDeviceOwnerId();
        String sinkOwnerId = test.getTargetDeviceOwnerId();
        // For every response, the FDN of the MA matching the test's MD and MA names becomes the
        // source MA index, the sink MA index or both, depending on whether ownerId is the source
        // owner, the sink owner or both; with several matches the last one wins.
        for (BeanCreateMARsp tempRsp : rspResult) {
            if (ownerId.equals(srcOwnerId)) {
                tempRsp.getMaBaseList().stream()
                    .filter(tempMa -> mdName.equals(tempMa.getStrMDName()) &&
                        tempMa.getStrMAName().equals(maName))
                    .forEach(tempMa -> test.setSrcoMaIndex(tempMa.getFdn()));
            }
            if (ownerId.equals(sinkOwnerId)) {
                tempRsp.getMaBaseList().stream()
                    .filter(tempMa -> mdName.equals(tempMa.getStrMDName()) &&
                        tempMa.getStrMAName().equals(maName))
                    .forEach(tempMa -> test.setSinkoMaIndex(tempMa.getFdn()));
            }
            LOGGER.warn("Create MA resp {}", JsonUtil.toJson(tempRsp));
            // Only a positive result code can fail the check; the first failing response fills
            // retInfo and returns false, so later responses are neither logged nor scanned for MA
            // indexes.
            int retCode = tempRsp.getOReturn().getResult();
            // this return code is not treated as a failure
            if (retCode > 0 && retCode != 547399050) {
                LOGGER.error("Create MA {} failed {}", JsonUtil.toJson(req),
                    JsonUtil.toJson(tempRsp.getOReturn().getErrList()));
                fillErrorMsg("Y1731_ADD_MA", tempRsp.getOReturn(), retInfo);
                return false;
            }
        }
        return true;
    }

    /**
     * fillErrorMsg.
     **/
    public static void fillErrorMsg(String errMsg, String detail, RetInfo retInfo) {
        // detail is only logged, and only when non-empty; retInfo receives errMsg alone.
        if (!StringUtils.isEmpty(detail)) {
            LOGGER.error("{}. detail {} ", errMsg, detail);
        }
        retInfo.setErrorMsg(errMsg);
    }

    /**
     * fillErrorMsg.
     **/
    public static void fillErrorMsg(String errStep, ErrInfoReturn oReturn, RetInfo retInfo) {
        // The message first carries the literal text null as errMsg, and that is replaced by the
        // first error entry's operation description when the error list is non-empty. Example:
        // step Y1731_ADD_MA with result 5 and no errors gives "Y1731_ADD_MA fail. retCode: 5.
        // errMsg: null".
        int retCode = oReturn.getResult();
        retInfo.setErrorMsg(
            String.format(Locale.ROOT,
                "%s fail. retCode: %s. errMsg: %s", errStep, retCode, "null"));
        Optional.ofNullable(oReturn.getErrList() == null || oReturn.getErrList().isEmpty()
                ? null : oReturn.getErrList().get(0))
            .ifPresent(errInfo -> {
                String strOperDesc = errInfo.getStrOperDesc();
                retInfo.setErrorMsg(
                    String.format(Locale.ROOT,
                        "%s fail. retCode: %s. errMsg: %s", errStep, retCode, strOperDesc));
            });
    }
}
