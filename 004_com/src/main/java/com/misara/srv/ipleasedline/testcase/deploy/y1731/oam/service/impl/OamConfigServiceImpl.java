/*
 * Reads the Y.1731 OAM objects (MDs with their MAs and MEPs) already on each device, trims them to
 * what the tests use, and derives the next free MD and MA custom ids per device. generateOamHolder
 * then asks the reuse logic which objects can be shared between source and sink, writes reused MA
 * fdns back onto the test and groups the creation requests by owner id. deployOamConfig sends
 * those requests to the domain in the fixed order MD, MA, MEP, RMEP. queryOamByDevUuid must run
 * before generateOamHolder, because it fills the shared per-device index maps that request
 * generation reads.
 */
package com.misara.srv.ipleasedline.testcase.deploy.y1731.oam.service.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.analyzerleasedlineservice.model.BeanAddMEPReq;
import com.huawei.cloudsop.analyzerleasedlineservice.model.BeanAddMEPRsp;
import com.huawei.cloudsop.analyzerleasedlineservice.model.BeanAddRMEPReq;
import com.huawei.cloudsop.analyzerleasedlineservice.model.BeanAddRMEPRsp;
import com.huawei.cloudsop.analyzerleasedlineservice.model.BeanCreateMAReq;
import com.huawei.cloudsop.analyzerleasedlineservice.model.BeanCreateMARsp;
import com.huawei.cloudsop.analyzerleasedlineservice.model.BeanCreateMDReq;
import com.huawei.cloudsop.analyzerleasedlineservice.model.BeanCreateMDRsp;
import com.huawei.cloudsop.analyzerleasedlineservice.model.BeanGetEthOamByNeReq;
import com.huawei.cloudsop.analyzerleasedlineservice.model.BeanGetEthOamByNeRsp;
import com.huawei.cloudsop.analyzerleasedlineservice.model.BusinessInfo;
import com.huawei.cloudsop.analyzerleasedlineservice.model.ErrInfo;
import com.huawei.cloudsop.analyzerleasedlineservice.model.MABase;
import com.huawei.cloudsop.analyzerleasedlineservice.model.MAModel;
import com.huawei.cloudsop.analyzerleasedlineservice.model.MDBase;
import com.huawei.cloudsop.analyzerleasedlineservice.model.MDModel;
import com.huawei.cloudsop.analyzerleasedlineservice.model.MEPModel;
import com.huawei.cloudsop.analyzerleasedlineservice.model.NeIDStruct;
import com.huawei.cloudsop.analyzerleasedlineservice.model.OamModel;
import com.huawei.cloudsop.analyzerleasedlineservice.model.OamType;
import com.huawei.cloudsop.analyzerleasedlineservice.model.RMEPModel;
import com.huawei.cloudsop.analyzerleasedlineservice.model.U2AMO;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.qryinv.v2.model.InvQueryData;
import com.misara.mbbcbb.qryinv.v2.service.InvQueryDataUtil;
import com.misara.mbbcbb.syncinv.setting.leasedline.NE;
import com.misara.srv.ipleasedline.faultdiagnosis.utils.InvQryUtil;
import com.misara.srv.ipleasedline.testcase.deploy.y1731.businessstylemgr.utils.CommonUtil;
import com.misara.srv.ipleasedline.testcase.deploy.y1731.businessstylemgr.utils.DomainQryHandle;
import com.misara.srv.ipleasedline.testcase.deploy.y1731.model.OamIndexParam;
import com.misara.srv.ipleasedline.testcase.deploy.y1731.model.RetInfo;
import com.misara.srv.ipleasedline.testcase.deploy.y1731.oam.model.OamHolder;
import com.misara.srv.ipleasedline.testcase.deploy.y1731.oam.model.ReuseLogicParams;
import com.misara.srv.ipleasedline.testcase.deploy.y1731.oam.service.inf.OamConfigService;
import com.misara.srv.ipleasedline.testcase.deploy.y1731.oam.utils.OamConfigUtil;
import com.misara.srv.ipleasedline.testcase.model.LeasedLineY1731Test;
import com.misara.srv.ipleasedline.testcase.prepare.model.SegmentVpnType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

/**
 * Singleton Spring bean, so the index field below is shared by every concurrent caller.
 */
@Service
public class OamConfigServiceImpl implements OamConfigService {

    /**
     * An MA counts as numbered by this service only if its name contains this prefix. The text
     * after the prefix, up to the first underscore, is parsed as the MA custom id, so
     * "NceSuperMa_7_x" yields 7.
     */
    private static final String NCE_SUPER_MA_PREFIX = "NceSuperMa_";

    /**
     * An MD is kept only if its name contains this prefix. The text after it is parsed whole as
     * the MD custom id, so "NceSuperMd_3" yields 3.
     */
    private static final String NCE_SUPER_MD_PREFIX = "NceSuperMd_";

    /**
     * Initial capacity of the per-device map from MD custom id to next MA custom id.
     */
    private static final int MAP_SIZE = 10;

    /**
     * Page size for the inventory lookup in preEnableAc. Only the page at offset 0 is read.
     */
    private static final int DEFAULT_PAGE_SIZE = 1000;

    /**
     * poMeasure value that preEnableAc sets when the product name matches its check.
     */
    private static final int INVALID_POMEASURE_VALUE = -1;

    /**
     * poMeasure value that preEnableAc sets for every other product name.
     */
    private static final int AC_POMEASURE_VALUE = 1;

    private static final Logger LOGGER = LoggerFactory.getLogger(OamConfigServiceImpl.class);

    /**
     * Shared by all callers of this singleton bean. Next-free MD and MA ids per device persist
     * across calls. MD ids are overwritten by each query, while MA ids only ever grow.
     */
    private final OamIndexParam oamIndexParam = new OamIndexParam();

    @Autowired
    private OamReuseLogicServiceImpl oamReuseLogic;

    @Override
    public Map<String, List<MDModel>> queryOamByDevUuid(List<LeasedLineY1731Test> tests) {
        // The result map is keyed by the NE id from each MD's fdn, and the filtering steps look
        // those keys up by device uuid.
        Map<String, List<MDModel>> retMap = new HashMap<>(tests.size());

        // Device uuids are grouped by owner id so that each owner gets one query.
        Map<String, Set<String>> ownerId2DevUuids = CommonUtil.getOwnerId2DevUuids(tests);
        // Collects the devices of owners whose query failed, so their tests can be dropped once
        // filtering is done.
        Set<String> removedNeIds = new HashSet<>();

        for (Map.Entry<String, Set<String>> entry : ownerId2DevUuids.entrySet()) {
            String ownerId = entry.getKey();
            Set<String> devUuid = entry.getValue();
            List<NeIDStruct> neIds = CommonUtil.generateIdStruct(devUuid);
            BeanGetEthOamByNeReq req = new BeanGetEthOamByNeReq();
            req.setNeIdList(neIds);

            DomainQryHandle<BeanGetEthOamByNeReq, BeanGetEthOamByNeRsp> domainQryHandle =
                new DomainQryHandle<>(ownerId, "Y1731_GET_OAM", req);
            List<BeanGetEthOamByNeRsp> rspResult = domainQryHandle.sendReqToDomain(BeanGetEthOamByNeRsp.class);
            // On failure this owner adds nothing to retMap, and its devices are queued for
            // removal.
            if (!domainQryHandle.isSuccess()) {
                LOGGER.error("[Y.1731]queryOamByDevUuid, Exception. ownerId is {}, neIds is {}.",
                    ownerId, JsonUtil.toJson(neIds));
                removedNeIds.addAll(devUuid);
                continue;
            }
            // A null response list or a null MD list adds nothing. Each MD is appended to the list
            // for its own NE id.
            Optional.ofNullable(rspResult).ifPresent(list -> list.stream()
                .forEach(rsp -> Optional.ofNullable(rsp.getLstMD())
                    .ifPresent(lstMd -> lstMd.stream()
                        .forEach(mdModel -> retMap.computeIfAbsent(mdModel.getMdbase().getFdn().getNeID(),
                            k -> new ArrayList<>()).add(mdModel)))));
        }
        // Filtering runs before the failed tests are removed, so their devices still get default
        // index entries through filterOams.
        Optional.ofNullable(retMap).ifPresent(ele -> filterBusinessInfos(tests, retMap));
        // Removes tests from the caller's list in place.
        CommonUtil.removeTestByNeIds(tests, removedNeIds);
        return retMap;
    }

    /**
     * Builds one pool of source and sink business descriptors from all tests. An MA or MEP on any
     * device is kept if it matches any test, not only the test that device belongs to.
     */
    private void filterBusinessInfos(List<LeasedLineY1731Test> tests, Map<String, List<MDModel>> devUuid2Oam) {
        List<BusinessInfo> businessInfos = new ArrayList<>();
        tests.stream().forEach(ele ->
        {
            BusinessInfo src = new BusinessInfo();
            src.setVcId(ele.getSrcVcid());
            src.setInterfaceName(ele.getSrcDeviceIFName());
            src.setEviName(ele.getSrcEviName());
            BusinessInfo sink = new BusinessInfo();
            sink.setVcId(ele.getTargetVcid());
            sink.setInterfaceName(ele.getTargetDeviceIfName());
            sink.setEviName(ele.getTargetEviName());
            businessInfos.addAll(Arrays.asList(src, sink));
        });

        // A device used by several tests is filtered again each time. With the same pool this
        // removes nothing more, and only recomputes its index entries.
        tests.stream().forEach(test ->
        {
            boolean isEvpn = SegmentVpnType.EVPN.name().equals(test.getServiceDetailType());
            filterOams(devUuid2Oam, businessInfos, test.getSrcDeviceUuid(), isEvpn);
            filterOams(devUuid2Oam, businessInfos, test.getTargetDeviceUuid(), isEvpn);
        });
    }

    private void filterOams(Map<String, List<MDModel>> devUuid2Oam, List<BusinessInfo> businessInfos, String devUuid,
        boolean isEvpn) {
        // Defaults, next MD id 1 and an empty MA map, let request generation find entries for
        // devices that have no OAM.
        oamIndexParam.getDevUuid2MaxOamMdCustomId().putIfAbsent(devUuid, 1L);
        oamIndexParam.getDevUuid2MaxOamMaCustomId().putIfAbsent(devUuid, new HashMap<>(MAP_SIZE));
        // A device with no queried OAM keeps just these defaults.
        Optional.ofNullable(devUuid2Oam.get(devUuid))
            .ifPresent(mds -> mdsFilter(mds, businessInfos, devUuid, isEvpn));
    }

    /**
     * Removes every MD whose name lacks the MD prefix from the shared list. For each kept MD it
     * records the highest custom id and delegates MA trimming and MA id tracking to masFilter.
     */
    private void mdsFilter(List<MDModel> mdModels, List<BusinessInfo> businessInfos, String devUuid, boolean isEvpn) {
        Map<Long, Long> mdMaMap = new HashMap<>();
        Iterator<MDModel> srcIter = mdModels.iterator();
        long currMaxMdId = 1L;
        // Seeds MD id 1 with next MA id 1, so that entry exists even when no prefixed MD is found.
        mdMaMap.put(1L, 1L);
        while (srcIter.hasNext()) {
            MDModel mdModel = srcIter.next();
            String mdName = mdModel.getMdbase().getMdname();
            // An empty suffix after the prefix leaves the id at 1.
            long tmpMdCustomId = 1L;
            if (mdName.contains(NCE_SUPER_MD_PREFIX)) {
                String[] tmpArr = mdName.split(NCE_SUPER_MD_PREFIX);
                if (!StringUtils.isEmpty(tmpArr[tmpArr.length - 1])) {
                    tmpMdCustomId = Long.parseLong(tmpArr[tmpArr.length - 1]);
                    mdMaMap.put(tmpMdCustomId, 1L);
                }
                // Example: MDs "NceSuperMd_2" and "NceSuperMd_5" give a max of 5, so 6 is stored
                // below as the next MD id.
                currMaxMdId = Math.max(currMaxMdId, tmpMdCustomId);
                masFilter(businessInfos, isEvpn, mdMaMap, mdModel, tmpMdCustomId);
                continue;
            }
            srcIter.remove();
        }
        oamIndexParam.getDevUuid2MaxOamMdCustomId().put(devUuid, currMaxMdId + 1L);
        // Merges the previously stored next MA ids, keeping the larger value per MD. Example:
        // stored {2→4} and fresh {2→3, 5→1} become {2→4, 5→1}.
        oamIndexParam.getDevUuid2MaxOamMaCustomId().get(devUuid)
            .forEach((mdId, maId) -> mdMaMap.merge(mdId, maId, Long::max));
        oamIndexParam.getDevUuid2MaxOamMaCustomId().put(devUuid, mdMaMap);
    }

    /**
     * Updates the next MA id of this MD from its prefixed MA names. It then drops MAs and MEPs
     * that no test business matches, mutating the MD's lists.
     */
    private void masFilter(List<BusinessInfo> businessInfos, boolean isEvpn, Map<Long, Long> mdMaMap, MDModel mdModel,
        long tmpMdCustomId) {
        List<MAModel> mas = mdModel.getMalist();
        Iterator<MAModel> masIter = mas.iterator();
        // Declared outside the loop, so an MA whose suffix is empty reuses the id parsed from the
        // previous MA.
        long tmpMaCustomId = 1L;
        long currMaxMaId = 1L;
        String mdName = mdModel.getMdbase().getMdname();
        while (masIter.hasNext()) {
            MAModel ma = masIter.next();
            String maName = ma.getBaseInfo().getStrMAName();
            if (mdName.contains(NCE_SUPER_MD_PREFIX) && maName.contains(NCE_SUPER_MA_PREFIX)) {
                String[] tmpArr = maName.split(NCE_SUPER_MA_PREFIX);
                if (!StringUtils.isEmpty(tmpArr[tmpArr.length - 1])) {
                    tmpMaCustomId = Long.parseLong(tmpArr[tmpArr.length - 1].split("_")[0]);
                }
                currMaxMaId = Math.max(currMaxMaId, tmpMaCustomId);
                // Example: MAs "NceSuperMa_3_a" and "NceSuperMa_7_b" leave this MD mapped to 8.
                // The update happens before the business check, so MAs removed below still reserve
                // their ids.
                mdMaMap.put(tmpMdCustomId, currMaxMaId + 1L);
            }
            // The match key depends on the service type. EVPN compares the MA's service fdn with
            // EVI names. Other types compare the IVLL value as text with VC ids as text.
            String key = isEvpn ? ma.getBaseInfo().getPoServiceFdn()
                : String.valueOf(ma.getBaseInfo().getIVLL());
            if (!businessInfos.stream()
                .anyMatch(businessInfo ->
                    key.equals(isEvpn ? businessInfo.getEviName()
                        : String.valueOf(businessInfo.getVcId())))) {
                masIter.remove();
                continue;
            }
            // A kept MA also loses every MEP whose interface name equals no interface name in the
            // pool.
            ma.getPolstMEPInfo()
                .removeIf(
                    mep -> !businessInfos.stream().anyMatch(ele -> mep.getStrIfName().equals(ele.getInterfaceName())));
        }
    }

    /**
     * Returns null when the reused source and sink MDs disagree on level or name. Otherwise the
     * returned holder groups creation requests by owner id.
     */
    @Override
    public OamHolder generateOamHolder(LeasedLineY1731Test test, Map<String, List<MDModel>> devUuid2Oam) {
        ReuseLogicParams reuseLogicParams = new ReuseLogicParams();
        boolean isEvpn = SegmentVpnType.EVPN.name().equals(test.getServiceDetailType());
        if (isEvpn) {
            reuseLogicParams.setSrcEviName(test.getSrcEviName());
            reuseLogicParams.setSrcVlanId(test.getSrcVlanId());
            reuseLogicParams.setSinkEviName(test.getTargetEviName());
            reuseLogicParams.setSinkVlanId(test.getTargetVlanId());
        } else {
            // The non-EVPN path reads the service ids as integers, so a non-numeric id throws
            // NumberFormatException.
            reuseLogicParams.setSrcVcid(Integer.parseInt(test.getSrcServiceId()));
            reuseLogicParams.setSinkVcid(Integer.parseInt(test.getTargetServiceId()));
        }
        reuseLogicParams.setSrcIFName(test.getSrcDeviceIFName());
        reuseLogicParams.setSinkIFName(test.getTargetDeviceIfName());

        // Either device list may be null when that device has no entry in the map.
        OamModel reuseOam =
            oamReuseLogic.judgeReuseLogic(devUuid2Oam.get(test.getSrcDeviceUuid()),
                devUuid2Oam.get(test.getTargetDeviceUuid()), reuseLogicParams, isEvpn);
        LOGGER.warn("------------ Reuse Oam Map ------------ Test Id is {}.Reuse Oam Map is {}",
            test.getId(), JsonUtil.toJson(reuseOam));

        MDModel srcTmpMd = reuseOam.getSourceMD();
        MDModel sinkTmpMd = reuseOam.getSinkMD();

        if (!OamConfigUtil.isMDLevelAndNameMatch(srcTmpMd, sinkTmpMd)) {
            LOGGER.error("conflict: srcMd is {}, sinkMd is {}.",
                JsonUtil.toJson(srcTmpMd), JsonUtil.toJson(sinkTmpMd));
            return null;
        }

        // 反写
        MAModel srcTmpMa = reuseOam.getSourceMA();
        if (null != srcTmpMa) {
            // The test is mutated here, before any request is built, and keeps these fdns even if
            // deployment later fails.
            test.setSrcoMaIndex(srcTmpMa.getBaseInfo().getFdn());
        }
        MAModel sinkTmpMa = reuseOam.getSinkMA();
        if (null != sinkTmpMa) {
            test.setSinkoMaIndex(sinkTmpMa.getBaseInfo().getFdn());
        }

        LOGGER.warn("devUuid2MaxOamMdCustomId is {} , devUuid2MaxOamMaCustomId is {}",
            JsonUtil.toJson(oamIndexParam.getDevUuid2MaxOamMdCustomId()),
            JsonUtil.toJson(oamIndexParam.getDevUuid2MaxOamMaCustomId()));

        // 生成创建OAM请求
        Map<OamType.OamTypeEnum, U2AMO> crtOamReq =
            generateCrtModelReq(reuseOam, test, reuseLogicParams, oamIndexParam);
        LOGGER.warn("Generate OamHolder Test Id is {}.Deployed Oam is {}", test.getId(),
            JsonUtil.toJson(crtOamReq));
        OamHolder oamHolder = new OamHolder().invoke();

        // 收集创建oam的信息
        OamConfigUtil.collMdBases(test, crtOamReq, oamHolder.getOwnerId2MdReq());
        OamConfigUtil.collMaBases(test, crtOamReq, oamHolder.getOwnerId2MaReq());
        OamConfigUtil.collMEPModels(test, crtOamReq, oamHolder.getOwnerId2MepReq());
        OamConfigUtil.collRMEPModels(test, crtOamReq, oamHolder.getOwnerId2RmepReq());

        return oamHolder;
    }

    /**
     * Deploys in the order MD, MA, MEP, RMEP, skipping empty stages. The first failing stage
     * returns false and later stages are not sent. Objects created by earlier stages stay in
     * place.
     */
    @Override
    public boolean deployOamConfig(OamHolder oamHolder, LeasedLineY1731Test test, RetInfo retInfo) {
        LOGGER.warn("TEST OAMHOLDER ", JsonUtil.toJson(oamHolder));
        Map<String, List<MDBase>> ownerId2MdReq = oamHolder.getOwnerId2MdReq();
        if (!CollectionUtils.isEmpty(ownerId2MdReq)) {
            if (!deployOamMD(ownerId2MdReq, retInfo)) {
                return false;
            }
        }

        Map<String, List<MABase>> ownerId2MaReq = oamHolder.getOwnerId2MaReq();
        if (!CollectionUtils.isEmpty(ownerId2MaReq)) {
            if (!deployOamMA(ownerId2MaReq, test, retInfo)) {
                return false;
            }
        }

        Map<String, List<MEPModel>> ownerId2MepReq = oamHolder.getOwnerId2MepReq();
        if (!CollectionUtils.isEmpty(ownerId2MepReq)) {
            if (!deployOamMEP(ownerId2MepReq, retInfo)) {
                return false;
            }
        }

        Map<String, List<RMEPModel>> ownerId2RmepReq = oamHolder.getOwnerId2RmepReq();
        // Returns true when there are no RMEP requests, and otherwise the RMEP result.
        return CollectionUtils.isEmpty(ownerId2RmepReq) || deployOamRMEP(ownerId2RmepReq, retInfo);
    }

    /**
     * Sends one create request per owner. A null response or a failed transport fills retInfo with
     * a generic interface error. Any response carrying a non-empty error list fills retInfo with
     * that return and stops at once.
     */
    private boolean deployOamMD(Map<String, List<MDBase>> ownerId2MdReq, RetInfo retInfo) {
        for (Map.Entry<String, List<MDBase>> entry : ownerId2MdReq.entrySet()) {
            String ownerId = entry.getKey();
            List<MDBase> mdBases = entry.getValue();
            BeanCreateMDReq req = new BeanCreateMDReq();
            req.setMdbaseList(mdBases);
            // Logs each MD before it is sent.
            for (MDBase md : mdBases) {
                LOGGER.warn("TEST MD MESSAGE", JsonUtil.toJson(md));
            }
            DomainQryHandle<BeanCreateMDReq, BeanCreateMDRsp> domainQryHandle =
                new DomainQryHandle<>(ownerId, "Y1731_ADD_MD", req);
            List<BeanCreateMDRsp> rspResult = domainQryHandle.sendReqToDomain(BeanCreateMDRsp.class);
            // A null response and a failed handle are both treated as a failed transport.
            if (rspResult == null || !domainQryHandle.isSuccess()) {
                LOGGER.error("deployOamMD failed");
                CommonUtil
                    .fillErrorMsg(String.format("%s Create MD fail,The NCE-IP interface is abnormal.",
                        "Y1731_ADD_MD"),
                        String.format(Locale.ROOT, "ownerId2MdReq: %s, req: %s", ownerId, JsonUtil.toJson(req)),
                        retInfo);
                return false;
            }
            // Remaining owners are not sent once an error is found.
            for (BeanCreateMDRsp tempRsp : rspResult) {
                if (tempRsp.getOReturn().getErrList().size() > 0) {
                    LOGGER.error("Create MD {} failed {}",
                        JsonUtil.toJson(req), JsonUtil.toJson(tempRsp.getOReturn().getErrList()));
                    CommonUtil
                        .fillErrorMsg("Y1731_ADD_MD", tempRsp.getOReturn(), retInfo);
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Same per-owner send as deployOamMD, but the response check is delegated to
     * CommonUtil.checkDeployMAResult, which also receives the test.
     */
    private boolean deployOamMA(Map<String, List<MABase>> ownerId2MaReq, LeasedLineY1731Test test, RetInfo retInfo) {
        for (Map.Entry<String, List<MABase>> entry : ownerId2MaReq.entrySet()) {
            String ownerId = entry.getKey();
            List<MABase> maBases = entry.getValue();
            BeanCreateMAReq req = new BeanCreateMAReq();
            req.setMabaseList(maBases);
            for (MABase ma : maBases) {
                LOGGER.warn("TEST MA MESSAGE", JsonUtil.toJson(ma));
            }
            DomainQryHandle<BeanCreateMAReq, BeanCreateMARsp> domainQryHandle =
                new DomainQryHandle<>(ownerId, "Y1731_ADD_MA", req);
            List<BeanCreateMARsp> rspResult = domainQryHandle.sendReqToDomain(BeanCreateMARsp.class);
            if (rspResult == null || !domainQryHandle.isSuccess()) {
                LOGGER.error("deployOamMA failed");
                CommonUtil.fillErrorMsg(String.format("%s deployOamMA fail,The NCE-IP interface is abnormal.",
                    "Y1731_ADD_MA"),
                    String.format(Locale.ROOT, "ownerId: %s, req: %s", ownerId, JsonUtil.toJson(req)), retInfo);
                return false;
            }

            // 校验返回数据
            if (!CommonUtil.checkDeployMAResult(ownerId, req, rspResult, test, retInfo)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Before each owner's request is sent, preEnableAc sets poMeasure on every MEP of that owner.
     * One failed lookup aborts the whole deploy before that request goes out.
     */
    private boolean deployOamMEP(Map<String, List<MEPModel>> ownerId2MepReq, RetInfo retInfo) {
        for (Map.Entry<String, List<MEPModel>> entry : ownerId2MepReq.entrySet()) {
            List<MEPModel> mepModels = entry.getValue();
            for (MEPModel model : mepModels) {
                if (!preEnableAc(model)) {
                    return false;
                }
            }
            BeanAddMEPReq req = new BeanAddMEPReq();
            req.setMepModeList(mepModels);
            for (MEPModel mep : mepModels) {
                LOGGER.warn("TEST MEP MESSAGE", JsonUtil.toJson(mep));
            }
            String ownerId = entry.getKey();
            DomainQryHandle<BeanAddMEPReq, BeanAddMEPRsp> domainQryHandle =
                new DomainQryHandle<>(ownerId, "Y1731_ADD_MEP", req);
            List<BeanAddMEPRsp> rspResult = domainQryHandle.sendReqToDomain(BeanAddMEPRsp.class);
            if (rspResult == null || !domainQryHandle.isSuccess()) {
                LOGGER.error("deployOamMEP failed");
                CommonUtil
                    .fillErrorMsg(String.format("%s deployOamMEP fail,The NCE-IP interface is abnormal.",
                        "Y1731_ADD_MEP"),
                        String.format(Locale.ROOT, "ownerId2Mep: %s, req: %s", ownerId, JsonUtil.toJson(req)), retInfo);
                return false;
            }
            // Only the first error code of each response is compared. A list whose first error is
            // the tolerated code passes even if it holds other errors.
            for (BeanAddMEPRsp tempRsp : rspResult) {
                List<ErrInfo> errList = tempRsp.getOReturn().getErrList();
                // this error code is tolerated and not treated as a failure
                if (!CollectionUtils.isEmpty(errList) && !"1107499880".equals(
                    Integer.toString(errList.get(0).getErrCode()))) {
                    LOGGER.error("Create MD {} failed {}",
                        JsonUtil.toJson(req), JsonUtil.toJson(tempRsp.getOReturn().getErrList()));
                    CommonUtil
                        .fillErrorMsg("Y1731_ADD_MEP", tempRsp.getOReturn(), retInfo);
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Looks up the MEP's NE in inventory and sets poMeasure from its product name. Returns false
     * only when the lookup throws or the name is null.
     */
    private boolean preEnableAc(MEPModel model) {
        List<String> neUuids = new ArrayList<>();
        String neUuid = model.getOBase().getFdn().getNeID();
        neUuids.add(neUuid);
        String productName = "";
        int index = 0;
        try {
            // With index fixed at 0, the offset string is "0", so only the first page is queried.
            InvQueryData invQueryData = InvQryUtil.qryNesByDeviceUuid(neUuids, DEFAULT_PAGE_SIZE, String.valueOf(index * DEFAULT_PAGE_SIZE));
            Map<String, Map<String, List<String>>> inv = InvQueryDataUtil.getExistInvs(invQueryData);
            productName = getProductName(inv);
        } catch (ServiceException e) {
            LOGGER.error("ServiceException occur, errorMsg: {}", e.getMessage());
            return false;
        }
        // A missing product attribute gives "" rather than null, so that case continues and gets
        // the regular value.
        if (productName == null) {
            LOGGER.info("ProductName IS NULL");
            return false;
        }
        LOGGER.info("NE: {}", productName);
        // The match ignores case, because both sides are lowercased with the same locale.
        if (productName.toLowerCase(Locale.ENGLISH).contains("ATN".toLowerCase(Locale.ENGLISH))) {
            model.setPoMeasure(INVALID_POMEASURE_VALUE);
        } else {
            model.setPoMeasure(AC_POMEASURE_VALUE);
        }
        return true;
    }

    /**
     * Returns the first listed product name of the last entry that has one, or "" if no entry has
     * one.
     */
    private String getProductName(Map<String, Map<String, List<String>>> inv) {
        String name = "";
        for (Map.Entry<String, Map<String, List<String>>> entry : inv.entrySet()) {
            Map<String, List<String>> attrs = entry.getValue();
            List<String> names = attrs.get(NE.PRODUCT_NAME.getValue());
            if (!CollectionUtils.isEmpty(names)) {
                name = names.get(0);
            }
        }
        return name;
    }

    /**
     * Mirrors deployOamMEP without the inventory step. It tolerates the same first error code and
     * stops at the first owner that fails.
     */
    private boolean deployOamRMEP(Map<String, List<RMEPModel>> ownerId2RmepReq, RetInfo retInfo) {
        for (Map.Entry<String, List<RMEPModel>> entry : ownerId2RmepReq.entrySet()) {
            String ownerId = entry.getKey();
            List<RMEPModel> rmepModels = entry.getValue();
            BeanAddRMEPReq req = new BeanAddRMEPReq();
            req.setRmepModeList(rmepModels);
            DomainQryHandle<BeanAddRMEPReq, BeanAddRMEPRsp> domainQryHandle =
                new DomainQryHandle<>(ownerId, "Y1731_ADD_RMEP", req);
            List<BeanAddRMEPRsp> rspResult = domainQryHandle.sendReqToDomain(BeanAddRMEPRsp.class);
            if (rspResult == null || !domainQryHandle.isSuccess()) {
                LOGGER.error("deployOamRMEP failed");
                CommonUtil
                    .fillErrorMsg(String.format("%s fail,The NCE-IP interface is abnormal.", "Y1731_ADD_RMEP"),
                        String.format(Locale.ROOT, "ownerId2Rmep: %s, req: %s", ownerId, JsonUtil.toJson(req)), retInfo);
                return false;
            }
            // Only the first error of each response is checked against the tolerated code.
            for (BeanAddRMEPRsp tempRsp : rspResult) {
                List<ErrInfo> errList = tempRsp.getOReturn().getErrList();
                // this error code is tolerated and not treated as a failure
                if (!CollectionUtils.isEmpty(errList) && !"1107499880".equals(
                    Integer.toString(errList.get(0).getErrCode()))) {
                    LOGGER.error("Create MD {} failed {}",
                        JsonUtil.toJson(req), JsonUtil.toJson(tempRsp.getOReturn().getErrList()));
                    CommonUtil
                        .fillErrorMsg("Y1731_ADD_RMEP", tempRsp.getOReturn(), retInfo);
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Chooses the larger next MD id of the two devices, so one new MD id is free on both. A
     * missing entry counts as 1. Example: source 3 and sink 6 give "6".
     */
    private Map<OamType.OamTypeEnum, U2AMO> generateCrtModelReq(OamModel reuseOam, LeasedLineY1731Test test,
        ReuseLogicParams reuseLogicParams, OamIndexParam oamIndexParams) {
        String maxMdCustomId = "1";
        Long srcMaxMdNum = oamIndexParams.getDevUuid2MaxOamMdCustomId().get(test.getSrcDeviceUuid());
        Long sinkMaxMdNum = oamIndexParams.getDevUuid2MaxOamMdCustomId().get(test.getTargetDeviceUuid());
        // When no device has an index entry, the id stays "1".
        if (!CollectionUtils.isEmpty(oamIndexParams.getDevUuid2MaxOamMdCustomId())) {
            maxMdCustomId = String.valueOf(Math.max(null == srcMaxMdNum ? 1L : srcMaxMdNum,
                null == sinkMaxMdNum ? 1L : sinkMaxMdNum));
        }
        reuseLogicParams.setMaxMdCustomId(maxMdCustomId);
        // The index maps are passed on as well, so the filler can read the per-MD next MA ids.
        return OamConfigUtil.fillRequestOAM(reuseLogicParams, test, reuseOam, oamIndexParams);
    }
}
