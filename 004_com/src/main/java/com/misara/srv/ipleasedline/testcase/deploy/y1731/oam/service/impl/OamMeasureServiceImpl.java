/*
 * Creates, starts, queries and deletes Y.1731 loss and delay measurement instances on the source
 * and target devices of leased-line tests, and turns on or off data reception for them, by sending
 * one request per owning domain through DomainQryHandle. A typical flow calls
 * queryOamMeasureByDevUuid to collect existing measurements by device UUID, computeOamMeasure to
 * let the reuse logic choose what to create, then createOamMeasure, which deploys and starts each
 * instance before enabling reception. The test object is the shared state: creation writes
 * comma-separated instance FDNs into its srcIndis and sinkIndis, and both reception requests and
 * deletion read them back. Deletion therefore only works for tests whose indis were filled by an
 * earlier creation.
 */
package com.misara.srv.ipleasedline.testcase.deploy.y1731.oam.service.impl;

import com.huawei.cloudsop.analyzerleasedlineservice.model.BeanCreateOAMMeasureReq;
import com.huawei.cloudsop.analyzerleasedlineservice.model.BeanCreateOAMMeasureRsp;
import com.huawei.cloudsop.analyzerleasedlineservice.model.BeanGetAllOAMMeasureRsp;
import com.huawei.cloudsop.analyzerleasedlineservice.model.BeanGetEthOamByNeReq;
import com.huawei.cloudsop.analyzerleasedlineservice.model.EthOAMLMDMInstanceKey;
import com.huawei.cloudsop.analyzerleasedlineservice.model.EthOAMLMDMInstanceKeyList;
import com.huawei.cloudsop.analyzerleasedlineservice.model.EthOAMLMDMMeasureInfo;
import com.huawei.cloudsop.analyzerleasedlineservice.model.LstDelOAMMeasureRspBean;
import com.huawei.cloudsop.analyzerleasedlineservice.model.MeasureRecBatchEnableReq;
import com.huawei.cloudsop.analyzerleasedlineservice.model.MeasureRecBatchEnableRsp;
import com.huawei.cloudsop.analyzerleasedlineservice.model.MeasureRecEnableReq;
import com.huawei.cloudsop.analyzerleasedlineservice.model.MeasureRecEnableRsp;
import com.huawei.cloudsop.analyzerleasedlineservice.model.NeIDStruct;
import com.huawei.cloudsop.analyzerleasedlineservice.model.OamType.OamTypeEnum;
import com.huawei.cloudsop.analyzerleasedlineservice.model.OperationResult;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.srv.ipleasedline.testcase.dao.TestCaseDao;
import com.misara.srv.ipleasedline.testcase.deploy.utils.ConstructModelUtil;
import com.misara.srv.ipleasedline.testcase.deploy.y1731.businessstylemgr.utils.CommonUtil;
import com.misara.srv.ipleasedline.testcase.deploy.y1731.businessstylemgr.utils.DomainQryHandle;
import com.misara.srv.ipleasedline.testcase.deploy.y1731.model.RetInfo;
import com.misara.srv.ipleasedline.testcase.deploy.y1731.oam.service.inf.OamMeasureReuseLogicService;
import com.misara.srv.ipleasedline.testcase.deploy.y1731.oam.service.inf.OamMeasureService;
import com.misara.srv.ipleasedline.testcase.model.LeasedLineY1731Test;
import com.misara.srv.ipleasedline.testcase.prepare.model.SegmentVpnType;
import com.misara.srv.ipleasedline.testcase.setting.LeasedLineTestStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

/**
 * Spring service bean; it holds no per-call state, and each method works only on its arguments and
 * the two injected collaborators.
 */
@Service
public class OamMeasureServiceImpl implements OamMeasureService {
    private static final Logger LOGGER = LoggerFactory.getLogger(OamMeasureServiceImpl.class);

    /**
     * Used only to persist the test ID that the first source measurement returns, in
     * crtOAMMeasure.
     */
    @Autowired
    private TestCaseDao testCaseDao;

    /**
     * Decides which source and sink measurements still need creating, given what already exists on
     * the two devices.
     */
    @Autowired
    private OamMeasureReuseLogicService oamMeasureReuseLogicService;


    /**
     * Either device list may be null when that device UUID has no entry in the map, for example
     * when its domain returned no measurements. An empty reuse result is turned into null, so
     * callers must null-check rather than test for emptiness.
     */
    @Override
    public Map<OamTypeEnum, List<EthOAMLMDMMeasureInfo>> computeOamMeasure(Map<String, List<EthOAMLMDMMeasureInfo>> devUuid2OamMeasureReq,
        LeasedLineY1731Test test) {
        List<EthOAMLMDMMeasureInfo> srcList = devUuid2OamMeasureReq.get(test.getSrcDeviceUuid());
        List<EthOAMLMDMMeasureInfo> sinkList = devUuid2OamMeasureReq.get(test.getTargetDeviceUuid());

        Map<OamTypeEnum, List<EthOAMLMDMMeasureInfo>> crtOamMeasures =
            oamMeasureReuseLogicService.judgeReuseLogic(test, srcList, sinkList);
        LOGGER.warn(" Test Id is {}, Compute OamMeasure {}", test.getId(), JsonUtil.toJson(crtOamMeasures));
        if (CollectionUtils.isEmpty(crtOamMeasures)) {
            LOGGER.error("OAM Measure deployed is empty. test id is {}.", test.getId());
            return null;
        }
        return crtOamMeasures;
    }

    /**
     * Builds per-owner delete and reception-off requests, sends the deletes first, then turns
     * reception off. If no test has recorded indis, nothing is sent at all, not even the reception
     * requests. The merged delete response is discarded, and reception errors go into a fresh
     * RetInfo that is never read, so the caller learns of no failure from this method.
     */
    @Override
    public void deleteOamMeasure(List<LeasedLineY1731Test> tests) {
        // Sized for twice the test count because each test can add a source owner and a target
        // owner.
        Map<String, EthOAMLMDMInstanceKeyList> ownerId2DelOamMeasures = new HashMap<>(tests.size() * 2);
        Map<String, MeasureRecBatchEnableReq> ownerId2EnableMeasures = new HashMap<>(tests.size() * 2);
        LOGGER.warn("deleteOamMeasure, tests.size:{}", tests.size());
        dealTests(tests, ownerId2DelOamMeasures, ownerId2EnableMeasures);
        LOGGER.warn("ownerId2DelOamMeasures:{}", JsonUtil.toJson(ownerId2DelOamMeasures));
        LOGGER.warn("ownerId2EnableMeasures:{}", JsonUtil.toJson(ownerId2EnableMeasures));

        if (CollectionUtils.isEmpty(ownerId2DelOamMeasures)) {
            LOGGER.error("no need delete current oam measure, reused.");
            return;
        }

        delOamMeasures(ownerId2DelOamMeasures);

        if (CollectionUtils.isEmpty(ownerId2EnableMeasures)) {
            LOGGER.error("UnEnableOamMeasureReceive ownerId2EnableMeasures is empty.");
            return;
        }

        unEnableOamReceive(ownerId2EnableMeasures, new RetInfo());
    }

    /**
     * Fills both maps in place. Requests for the same owner are merged across tests and across
     * source and sink; for example, tests with srcIndis "f1" and "f2,f3" on one owner produce a
     * single key list [f1, f2, f3]. Stopped tests add neither delete keys nor reception requests.
     */
    private void dealTests(List<LeasedLineY1731Test> tests, Map<String, EthOAMLMDMInstanceKeyList> ownerId2DelOamMeasures,
        Map<String, MeasureRecBatchEnableReq> ownerId2EnableMeasures) {
        for (LeasedLineY1731Test test : tests) {
            LOGGER.warn("test:{}", JsonUtil.toJson(test));
            if (LeasedLineTestStatus.STOPPED == test.getSrcTestStatus()) {
                LOGGER.error("test status is Stopped. no need delete oam measure, testId is {}",
                    test.getId());
                continue;
            }

            String srcIndis = test.getSrcIndis();
            // A test with no source FDNs recorded adds no source delete keys, but it still gets
            // reception requests below.
            if (!StringUtils.isEmpty(srcIndis)) {
                String ownerId = test.getSrcDeviceOwnerId();
                String devUuid = test.getSrcDeviceUuid();
                List<EthOAMLMDMInstanceKey> keys = organizeDelOamMeasureReq(srcIndis, devUuid);
                EthOAMLMDMInstanceKeyList keyLst = new EthOAMLMDMInstanceKeyList();
                // Appending to the existing list keeps one delete request per owner, even when
                // source and target share an owner.
                if (ownerId2DelOamMeasures.containsKey(ownerId)) {
                    keyLst = ownerId2DelOamMeasures.get(ownerId);
                }
                keyLst.getLstOAMMeasureIndex().addAll(keys);
                ownerId2DelOamMeasures.put(ownerId, keyLst);
            }

            String sinkIndis = test.getSinkIndis();
            if (!StringUtils.isEmpty(sinkIndis)) {
                String ownerId = test.getTargetDeviceOwnerId();
                String devUuid = test.getTargetDeviceUuid();
                List<EthOAMLMDMInstanceKey> keys = organizeDelOamMeasureReq(sinkIndis, devUuid);
                EthOAMLMDMInstanceKeyList keyLst = new EthOAMLMDMInstanceKeyList();
                if (ownerId2DelOamMeasures.containsKey(ownerId)) {
                    keyLst = ownerId2DelOamMeasures.get(ownerId);
                }
                keyLst.getLstOAMMeasureIndex().addAll(keys);
                ownerId2DelOamMeasures.put(ownerId, keyLst);
            }

            //关闭OAM实例接收
            Map<String, MeasureRecBatchEnableReq> enableMeasureMap = organizeEnableOamMeasureReq(test, 2);
            // A new owner stores the request object itself; later tests for that owner append
            // their enable entries to it in place.
            for (Map.Entry<String, MeasureRecBatchEnableReq> entryItem : enableMeasureMap.entrySet()) {
                if (ownerId2EnableMeasures.keySet().contains(entryItem.getKey())) {
                    ownerId2EnableMeasures.get(entryItem.getKey()).getLstMeasureRecEnableInfo()
                        .addAll(entryItem.getValue().getLstMeasureRecEnableInfo());
                }else{
                    ownerId2EnableMeasures.put(entryItem.getKey(), entryItem.getValue());
                }
            }

        }
    }

    /**
     * Turns a comma-separated FDN string into instance keys, all bound to the given device; for
     * example, "f1,f2" gives two keys with neID devUuid. Java split drops trailing empty parts but
     * keeps inner ones, so "f1,,f2" also gives a key with an empty FDN.
     */
    private List<EthOAMLMDMInstanceKey> organizeDelOamMeasureReq(String indis, String devUuid) {
        List<EthOAMLMDMInstanceKey> keys = new ArrayList<>(2);
        String[] indisArr = indis.split(",");
        for (String tmpIndi : indisArr) {
            EthOAMLMDMInstanceKey key = new EthOAMLMDMInstanceKey();
            key.setNeID(devUuid);
            key.setInstanceFDN(tmpIndi);
            keys.add(key);
        }
        return keys;
    }

    /**
     * Sends a single-measurement create request to the owner's domain. On success it returns the
     * key of every returned instance and appends each FDN plus a comma to the caller's buffer. Any
     * failure fills retInfo and returns an empty list, which callers read as failure. A successful
     * reply that carries no measurement info also returns an empty list.
     */
    private List<EthOAMLMDMInstanceKey> crtOAMMeasure(String ownerId, EthOAMLMDMMeasureInfo infoParam,
        StringBuffer srcIndis, LeasedLineY1731Test test, RetInfo retInfo) {
        BeanCreateOAMMeasureReq req = new BeanCreateOAMMeasureReq();
        req.setLmDmInfoList(Collections.singletonList(infoParam));
        LOGGER.warn("********** Start CrtOAMMeasure ********** OwnerId is {}, StrReq is {}",
                ownerId, JsonUtil.toJson(req));

        DomainQryHandle<BeanCreateOAMMeasureReq, BeanCreateOAMMeasureRsp> domainQryHandle = new DomainQryHandle<>(ownerId,
            "Y1731_ADD_MEASURE", req);
        List<BeanCreateOAMMeasureRsp> rspResult = domainQryHandle.sendReqToDomain(BeanCreateOAMMeasureRsp.class);
        // Success needs both a successful transport and at least one response; a response with a
        // non-empty error list aborts the whole call before any FDN is appended.
        if (domainQryHandle.isSuccess() && !CollectionUtils.isEmpty(rspResult)) {
            for (BeanCreateOAMMeasureRsp beanCreateOAMMeasureRsp : rspResult) {
                if (null != beanCreateOAMMeasureRsp.getOReturn() && beanCreateOAMMeasureRsp.getOReturn().getErrList().size() > 0) {
                    LOGGER.error("Start CrtOAMMeasure failed, rspResult is {}", JsonUtil.toJson(rspResult));
                    CommonUtil.fillErrorMsg("Y1731_ADD_MEASURE", beanCreateOAMMeasureRsp.getOReturn(), retInfo);
                    return Collections.emptyList();
                }
            }
            LOGGER.warn("********** End CrtOAMMeasure ********** rspResult is {}", JsonUtil.toJson(rspResult));
            List<EthOAMLMDMInstanceKey> keyList = new ArrayList<>(rspResult.size());
            for (BeanCreateOAMMeasureRsp tempRsp: rspResult) {
                List<EthOAMLMDMMeasureInfo> lmdms = tempRsp.getLmdmInfoList();
                for (EthOAMLMDMMeasureInfo info: lmdms) {
                    LOGGER.warn("TEST ITESTID " , info.getITestID());
                    // Only the first returned ID is kept, because testId is no longer null after
                    // it is set. Sink calls pass a null test, so only source measurements set the
                    // ID.
                    if (test!=null && test.getTestId() == null) {
                        test.setTestId(String.valueOf(info.getITestID()));
                    }
                    // Each FDN gets a trailing comma; deployOamMeasures trims the last one.
                    srcIndis.append(info.getOIndex().getInstanceFDN()).append(',');
                    keyList.add(info.getOIndex());
                }
            }
            // Writes to the DAO after every successful source creation, even when testId was
            // already set.
            if (test != null) {
                testCaseDao.updateY1731TestCaseTestId(test);
            }
            LOGGER.warn("TEST UPDATETESTCASE ", JsonUtil.toJson(test));
            return keyList;
        } else {
            CommonUtil.fillErrorMsg(String.format("%s fail,The NCE-IP interface is abnormal.", "Y1731_ADD_MEASURE"),
                String.format(Locale.ROOT, "ownerId: %s, req: %s", ownerId, req), retInfo);
            LOGGER.error("Exception, OAM Measure-{}", ownerId);
            return Collections.emptyList();
        }
    }

    /**
     * 下发OAM实例
     *
     * @param test 测试用例
     * @param crtOamMeasures 待下发的oam实例
     * @param retInfo 错误信息
     * @return 下发是否成功
     */
    private boolean deployOamMeasures(LeasedLineY1731Test test, Map<OamTypeEnum, List<EthOAMLMDMMeasureInfo>> crtOamMeasures,
        RetInfo retInfo) {
        // Source measurements go to the source device's owner. Each one is created and then
        // started before the next, and the first failure returns false. Instances already created
        // stay in place, and the test's indis are not updated for that side.
        String ownerId = test.getSrcDeviceOwnerId();
        List<EthOAMLMDMMeasureInfo> srcMeasure = crtOamMeasures.get(OamTypeEnum.SourceMeasuer);
        StringBuffer srcIndis = new StringBuffer();
        if (!CollectionUtils.isEmpty(srcMeasure)) {
            for (EthOAMLMDMMeasureInfo info : srcMeasure) {
                // The MA index from the test is written into the shared request object before
                // sending, which changes the caller's map entry.
                info.setOMaIndex(test.getSrcoMaIndex());
                List<EthOAMLMDMInstanceKey> keys = crtOAMMeasure(ownerId, info, srcIndis, test, retInfo);
                if (CollectionUtils.isEmpty(keys)) {
                    return false;
                }
                Map<String, List<EthOAMLMDMInstanceKey>> tempMap = new HashMap<>(1);
                tempMap.put(ownerId, keys);
                OperationResult operationResult = startOamMeasure(tempMap, retInfo);
                if (!operationResult.getSuccess()) {
                    return false;
                }
            }
            String tmpStr = srcIndis.toString();
            if (!StringUtils.isEmpty(tmpStr)) {
                // Removes the trailing comma; for example, "f1,f2," (length 6) becomes
                // substring(0, 5) = "f1,f2".
                String indis = tmpStr.substring(0, srcIndis.length() - 1);
                test.setSrcIndis(indis);
            }
        }

        StringBuffer sinkIndis = new StringBuffer();
        // Sink measurements use the target device's owner and a null test, so they neither set nor
        // persist the test ID.
        ownerId = test.getTargetDeviceOwnerId();
        List<EthOAMLMDMMeasureInfo> sinkMeasure = crtOamMeasures.get(OamTypeEnum.SinkMeasure);
        if (!CollectionUtils.isEmpty(sinkMeasure)) {
            for (EthOAMLMDMMeasureInfo info : sinkMeasure) {
                info.setOMaIndex(test.getSinkoMaIndex());
                List<EthOAMLMDMInstanceKey> keys = crtOAMMeasure(ownerId, info, sinkIndis, null, retInfo);
                if (CollectionUtils.isEmpty(keys)) {
                    return false;
                }

                Map<String, List<EthOAMLMDMInstanceKey>> tempMap = new HashMap<>(1);
                tempMap.put(ownerId, keys);
                OperationResult operationResult = startOamMeasure(tempMap, retInfo);
                if (!operationResult.getSuccess()) {
                    return false;
                }
            }

            String tmpStr = sinkIndis.toString();
            if (!StringUtils.isEmpty(tmpStr)) {
                String strSinkIndis = tmpStr.substring(0, sinkIndis.length() - 1);
                test.setSinkIndis(strSinkIndis);
            }
        }
        // Also true when neither a source nor a sink list is present, leaving the test's indis
        // untouched.
        return true;
    }

    /**
     * Starts the given instances owner by owner. The result starts as failure and becomes success
     * only after every owner's start request succeeds with no errors. The first failing owner
     * returns right away, so later owners are not attempted. The failure reason is added to the
     * result's args and to retInfo.
     */
    private OperationResult startOamMeasure(Map<String, List<EthOAMLMDMInstanceKey>> ownerId2OamMeasureRsp,
        RetInfo retInfo) {
        OperationResult op = new OperationResult();
        op.setSuccess(false);
        op.setMsg("start oam measure result failed. parameter args is ownerIds.");
        List<String> args = op.getArgs();
        Map<String, List<String>> dev2InstanceFdns = new HashMap<>();
        Set<Map.Entry<String, List<EthOAMLMDMInstanceKey>>> set = ownerId2OamMeasureRsp.entrySet();
        for (Map.Entry<String, List<EthOAMLMDMInstanceKey>> entry : set) {
            String ownerId = entry.getKey();
            List<EthOAMLMDMInstanceKey> lstOamIndex = entry.getValue();
            EthOAMLMDMInstanceKeyList keyList = new EthOAMLMDMInstanceKeyList();
            keyList.setLstOAMMeasureIndex(lstOamIndex);

            DomainQryHandle<EthOAMLMDMInstanceKeyList, EthOAMLMDMInstanceKeyList> domainQryHandle =
                new DomainQryHandle<>(ownerId, "Y1731_START_OAM_MEASURE", keyList);
            List<EthOAMLMDMInstanceKeyList> rspResult = domainQryHandle.sendReqToDomain(EthOAMLMDMInstanceKeyList.class);
            // As in creation, a successful transport with an empty response list counts as
            // failure.
            if (domainQryHandle.isSuccess() && !CollectionUtils.isEmpty(rspResult)) {
                for (EthOAMLMDMInstanceKeyList ethOAMLMDMInstanceKeyList : rspResult) {
                    if (null != ethOAMLMDMInstanceKeyList.getOReturn() && ethOAMLMDMInstanceKeyList.getOReturn().getErrList().size() > 0) {
                        LOGGER.error("startOamMeasure failed, rspResult is {}", JsonUtil.toJson(rspResult));
                        args.add("Exception, startOamMeasure failed" + ownerId);
                        CommonUtil.fillErrorMsg("Y1731_START_OAM_MEASURE", ethOAMLMDMInstanceKeyList.getOReturn(), retInfo);
                        return op;
                    }
                }

            } else {
                args.add("Exception, OAM Measure-" + ownerId);
                CommonUtil.fillErrorMsg(String.format("%s fail,The NCE-IP interface is abnormal.", "Y1731_START_OAM_MEASURE"),
                    String.format(Locale.ROOT, "ownerId: %s, req: %s", ownerId, JsonUtil.toJson(keyList)), retInfo);
                return op;
            }

            List<String> instanceFdns = new ArrayList<>();
            for (EthOAMLMDMInstanceKey tempKey : lstOamIndex) {
                if (dev2InstanceFdns.containsKey(tempKey.getNeID())) {
                    instanceFdns = dev2InstanceFdns.get(tempKey.getNeID());
                }
                instanceFdns.add(tempKey.getInstanceFDN());
                dev2InstanceFdns.put(tempKey.getNeID(), instanceFdns);
            }
        }
        op.setSuccess(true);
        op.setMsg("start oam measure success");
        return op;
    }

    @Override
    public boolean createOamMeasure(Map<OamTypeEnum, List<EthOAMLMDMMeasureInfo>> crtOamMeasures,
        LeasedLineY1731Test test, RetInfo retInfo) {
        // Deployment must come first, because organizeEnableOamMeasureReq decides which reception
        // flags to set from the indis that deployment writes into the test.
        if (!deployOamMeasures(test, crtOamMeasures, retInfo)) {
            return false;
        }

        // Flag 1 is the value used for creation; deleteOamMeasure passes 2 where the existing
        // comment marks reception being closed.
        Map<String, MeasureRecBatchEnableReq> ownerId2EnableMeasures = organizeEnableOamMeasureReq(test, 1);
        if (CollectionUtils.isEmpty(ownerId2EnableMeasures)) {
            LOGGER.error("ownerId2EnableMeasures is empty.");
            return false;
        }

        MeasureRecBatchEnableRsp enableRsp = unEnableOamReceive(ownerId2EnableMeasures, retInfo);
        LOGGER.warn("EnableOamMeasureReceive Result Response {}", JsonUtil.toJson(enableRsp));
        // Null means some owner's reception request failed or returned nothing; retInfo already
        // holds the reason.
        if (enableRsp == null) {
            LOGGER.error("deployOamMD failed");
            return false;
        }
        if (enableRsp.getOReturn() != null && enableRsp.getOReturn().getErrList().size() > 0) {
            LOGGER.error("Create createOamMeasure {} failed {}",
                    JsonUtil.toJson(enableRsp), JsonUtil.toJson(enableRsp.getOReturn().getErrList()));
            return false;
        }

        List<MeasureRecEnableRsp> lstMeasureRecEnableRsltInfo = enableRsp.getLstMeasureRecEnableRsltInfo();

        // Each per-record result is checked as well, so one failed device makes the whole creation
        // return false even though the instances stay deployed and started.
        for (MeasureRecEnableRsp temMeasureRecEnableRsp : lstMeasureRecEnableRsltInfo) {
            if (null != temMeasureRecEnableRsp.getOReturn() && temMeasureRecEnableRsp.getOReturn().getErrList().size() > 0) {
                LOGGER.error("enableOamMeasure failed, rspResult is {}", JsonUtil.toJson(temMeasureRecEnableRsp));
                return false;
            }
        }
        return true;
    }

    /**
     * Queries existing measurements once per owning domain, covering that owner's devices from the
     * given tests. It returns them grouped by device UUID. When an owner's query fails, every test
     * using any of that owner's devices is removed from the caller's list, so later steps skip
     * those tests instead of failing. An owner whose query succeeds with no measurements keeps its
     * tests, and its devices are simply missing from the map.
     */
    @Override
    public Map<String, List<EthOAMLMDMMeasureInfo>> queryOamMeasureByDevUuid(List<LeasedLineY1731Test> tests) {
        Map<String, List<EthOAMLMDMMeasureInfo>> devUuid2OamMeasure = new HashMap<>(tests.size() * 2);
        Set<String> delNeIds = new HashSet<>(tests.size() * 2);

        Map<String, Set<String>> ownerId2DevUuids = CommonUtil.getOwnerId2DevUuids(tests);
        Set<Map.Entry<String, Set<String>>> set = ownerId2DevUuids.entrySet();
        for (Iterator<Map.Entry<String, Set<String>>> iter = set.iterator(); iter.hasNext(); ) {
            Map.Entry<String, Set<String>> next = iter.next();
            String ownerId = next.getKey();
            Set<String> devUuids = next.getValue();
            List<NeIDStruct> neIds = CommonUtil.generateIdStruct(devUuids);

            BeanGetEthOamByNeReq req = new BeanGetEthOamByNeReq();
            req.setNeIdList(neIds);
            DomainQryHandle<BeanGetEthOamByNeReq, BeanGetAllOAMMeasureRsp> domainQryHandle =
                new DomainQryHandle<>(ownerId, "Y1731_GET_OAM_MEASURE", req);
            List<BeanGetAllOAMMeasureRsp> rspResult = domainQryHandle.sendReqToDomain(BeanGetAllOAMMeasureRsp.class);
            // A null result is treated like a failed request, so its tests are dropped.
            if (null != rspResult && domainQryHandle.isSuccess()) {
                BeanGetAllOAMMeasureRsp rsp = new BeanGetAllOAMMeasureRsp();
                List<EthOAMLMDMMeasureInfo> lst = new ArrayList<>();
                for (BeanGetAllOAMMeasureRsp tempRsp: rspResult) {
                    lst.addAll(tempRsp.getLmdmInfoList());
                }
                rsp.setLmdmInfoList(lst);
                if (CollectionUtils.isEmpty(rsp.getLmdmInfoList())) {
                    String logInfo = "[Y.1731]queryOamMeasureByDevUuid, Normal, rsp or LmdmInfoList is empry. ownerId is {}, neIds is {}.";
                    LOGGER.error(logInfo, ownerId, JsonUtil.toJson(neIds));
                    continue;
                }
                setDevUuid2OamMeasure(devUuid2OamMeasure, rsp.getLmdmInfoList());
            } else {
                String logInfo =
                    "[Y.1731]queryOamMeasureByDevUuid, Exception, rsp or LmdmInfoList is empry. ownerId is {}, neIds is {}.";
                LOGGER.error(logInfo, ownerId, JsonUtil.toJson(neIds));
                // NCE接口失败的试试，此次获取OAM Measure资源时，不应该报错。
                delNeIds.addAll(devUuids);
                iter.remove();
            }
        }

        // Changes the list passed in by the caller, not a copy.
        CommonUtil.removeTestByNeIds(tests, delNeIds);
        return devUuid2OamMeasure;
    }

    /**
     * Groups the measurements by the device ID in each instance key; for example, three entries on
     * devices A, A and B give {A: [m1, m2], B: [m3]}. putAll replaces, and does not merge, any
     * list already stored for a device by an earlier owner's response.
     */
    private void setDevUuid2OamMeasure(Map<String, List<EthOAMLMDMMeasureInfo>> map, List<EthOAMLMDMMeasureInfo> list) {
        Map<String, List<EthOAMLMDMMeasureInfo>> tempMap = new HashMap<>();
        for (EthOAMLMDMMeasureInfo oamMeasure : list) {
            String devUuid = oamMeasure.getOIndex().getNeID();
            List<EthOAMLMDMMeasureInfo> infos = new ArrayList<>();
            if (tempMap.containsKey(devUuid)) {
                infos = tempMap.get(devUuid);
            }
            infos.add(oamMeasure);
            tempMap.put(String.valueOf(devUuid), infos);
        }
        map.putAll(tempMap);
    }

    /**
     * Builds one reception request for the source device and one for the target, each with the MD
     * and MA names, its own MEP ID, and an EVPN flag that is true only when the service detail
     * type equals the EVPN name. Which receive fields get enableFlag depends on the recorded FDNs,
     * as traced below.
     */
    private Map<String, MeasureRecBatchEnableReq> organizeEnableOamMeasureReq(LeasedLineY1731Test test, int enableFlag) {
        LOGGER.warn("test case is {}", JsonUtil.toJson(test));
        Map<String, MeasureRecBatchEnableReq> ownerId2EnableMeasures = new HashMap<>();
        String mdName = test.getMdName();
        String maName = test.getMaName();
        MeasureRecEnableReq srcReq = ConstructModelUtil.newMeasureRecEnableReq(test.getSrcDeviceUuid(),
            mdName, maName, test.getSrcMEPId(), SegmentVpnType.EVPN.name().equals(test.getServiceDetailType()));
        MeasureRecEnableReq sinkReq = ConstructModelUtil.newMeasureRecEnableReq(test.getTargetDeviceUuid(),
            mdName, maName, test.getSinkMEPId(), SegmentVpnType.EVPN.name().equals(test.getServiceDetailType()));

        String strIndis = test.getSrcIndis();
        // A null string gives no entries, but an empty string splits to one empty entry. That
        // entry does not contain the marker, so it still sets the source two-way delay flag.
        String[] indisArr = strIndis == null ? new String[0] : strIndis.split(",");
        for (String tmpIndi: indisArr) {
            // A source FDN containing the marker text sets the single-loss receive flag on the
            // sink request; any other source FDN sets the two-way delay flag on the source
            // request. For example, "a,b" where only b contains the marker sets both flags once
            // each.
            if (tmpIndi.contains("hwY1731SingleLossIsContinue")) {
                sinkReq.setIEnableSingleLossReceiveC(enableFlag);
            } else {
                srcReq.setIEnableTwoDelayReceiveC(enableFlag);
            }
        }
        String sinkIndis = test.getSinkIndis();
        String[] sinkInidsArr = sinkIndis == null ? new String[0] : sinkIndis.split(",");
        // Any sink FDN, including the single empty entry from an empty string, sets the two-way
        // delay receive flag on the sink request.
        if(sinkInidsArr.length > 0){
          sinkReq.setIEnableTwoDelayReceiveC(enableFlag);
        }

        // Both requests are always added, even when no flags were set on one of them.
        CommonUtil.add2Map(test.getSrcDeviceOwnerId(), srcReq, ownerId2EnableMeasures);
        CommonUtil.add2Map(test.getTargetDeviceOwnerId(), sinkReq, ownerId2EnableMeasures);
        return ownerId2EnableMeasures;
    }

    /**
     * 删除OAM测量实例
     *
     * @param ownerId2Req key:域控id，value，删除实例请求
     * @return 合并后的删除回复，无回复时为null
     */
    private LstDelOAMMeasureRspBean delOamMeasures(Map<String, EthOAMLMDMInstanceKeyList> ownerId2Req) {
        // Each owner's delete is sent independently; a failed owner is skipped and does not stop
        // the others. The result merges every instance list from all collected replies, and is
        // null when no request succeeded.
        List<LstDelOAMMeasureRspBean> delRsps = new ArrayList<>(ownerId2Req.size());
        for (Map.Entry<String, EthOAMLMDMInstanceKeyList> entry : ownerId2Req.entrySet()) {
            DomainQryHandle<EthOAMLMDMInstanceKeyList, LstDelOAMMeasureRspBean> domainQryHandle =
                new DomainQryHandle<>(entry.getKey(), "Y1731_DELETE_OAM_MEASURE", entry.getValue());
            List<LstDelOAMMeasureRspBean> lst = domainQryHandle.sendReqToDomain(LstDelOAMMeasureRspBean.class);
            // 不判断删除回复结果，只要本次请求没有异常即收集回复
            if (domainQryHandle.isSuccess()) {
                delRsps.addAll(lst);
            }
        }

        if (CollectionUtils.isEmpty(delRsps)) {
            return null;
        }

        List<EthOAMLMDMInstanceKeyList> delRspInstances = new ArrayList<>();
        for (LstDelOAMMeasureRspBean bean : delRsps) {
            delRspInstances.addAll(bean.getLstDelOAMMeasureRsp());
        }
        LstDelOAMMeasureRspBean delRsp = new LstDelOAMMeasureRspBean();
        delRsp.setLstDelOAMMeasureRsp(delRspInstances);
        return delRsp;
    }

    /**
     * 开启或关闭OAM性能测量数据接收
     *
     * @param ownerId2EnableMeasures key:域控id，value，使能请求
     * @param retInfo 错误信息
     * @return 合并后的回复，请求失败时为null
     */
    private MeasureRecBatchEnableRsp unEnableOamReceive(Map<String, MeasureRecBatchEnableReq> ownerId2EnableMeasures,
        RetInfo retInfo) {
        // Used to both enable and disable reception; the flags inside each request decide which.
        // Owners are handled in map order. The first owner whose request fails or returns nothing
        // makes the method return null, while changes already sent to earlier owners remain.
        List<MeasureRecBatchEnableRsp> rsps = new ArrayList<>();
        for (Map.Entry<String, MeasureRecBatchEnableReq> tmpReq : ownerId2EnableMeasures.entrySet()) {
            DomainQryHandle<MeasureRecBatchEnableReq, MeasureRecBatchEnableRsp> domainQryHandle = new DomainQryHandle<>(tmpReq.getKey(),
                "Y1731_ENABLE_MEASURE", tmpReq.getValue());
            List<MeasureRecBatchEnableRsp> lst = domainQryHandle.sendReqToDomain(MeasureRecBatchEnableRsp.class);
            if (domainQryHandle.isSuccess()) {
                rsps.addAll(lst);
            }

            if (!domainQryHandle.isSuccess() || CollectionUtils.isEmpty(lst)) {
                CommonUtil.fillErrorMsg(
                    String.format(Locale.ROOT, "%s fail.", "Y1731_ENABLE_MEASURE"),
                    String.format(Locale.ROOT, "ownerId: %s, req: %s", tmpReq.getKey(),
                        JsonUtil.toJson(tmpReq.getValue())), retInfo);
                return null;
            }
        }

        List<MeasureRecEnableRsp> rspLst = new ArrayList<>();
        for (MeasureRecBatchEnableRsp tmpRsp : rsps) {
            // A non-zero batch result is written into retInfo but does not stop the loop or change
            // the return value. Callers see per-record errors only through the merged list.
            if (tmpRsp.getOReturn() != null && tmpRsp.getOReturn().getResult() != 0) {
                CommonUtil.fillErrorMsg("Y1731_ENABLE_MEASURE", tmpRsp.getOReturn(), retInfo);
            }

            rspLst.addAll(tmpRsp.getLstMeasureRecEnableRsltInfo());
        }

        // The merged response carries only the per-record results; no batch-level return status is
        // set on it here.
        MeasureRecBatchEnableRsp rsp = new MeasureRecBatchEnableRsp();
        rsp.setLstMeasureRecEnableRsltInfo(rspLst);
        return rsp;
    }

}
