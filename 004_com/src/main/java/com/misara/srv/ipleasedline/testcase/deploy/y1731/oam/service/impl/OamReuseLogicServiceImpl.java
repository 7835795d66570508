/*
 * Works out which OAM configuration already on the source and sink devices (MD, MA, MEP, RMEP) can
 * be reused, and collects the reusable pieces into an OamModel. judgeReuseLogic runs the levels in
 * a fixed order: MD, then MA, then MEP, then RMEP. Each level is judged for both ends, with the
 * current and opposite roles swapped for the sink side. Each judge method returns a boolean that
 * is stored on ReuseLogicParams and fills a freshly built model in place, and later levels search
 * the models filled by earlier ones. EVPN services are matched by EVI name, other services by L2VC
 * id.
 */
package com.misara.srv.ipleasedline.testcase.deploy.y1731.oam.service.impl;

import com.huawei.cloudsop.analyzerleasedlineservice.model.JudgeIsMAReuseParams;
import com.huawei.cloudsop.analyzerleasedlineservice.model.JudgeIsMDReuseParams;
import com.huawei.cloudsop.analyzerleasedlineservice.model.MAModel;
import com.huawei.cloudsop.analyzerleasedlineservice.model.MDModel;
import com.huawei.cloudsop.analyzerleasedlineservice.model.MEPModel;
import com.huawei.cloudsop.analyzerleasedlineservice.model.OamModel;
import com.huawei.cloudsop.analyzerleasedlineservice.model.OamType;
import com.huawei.cloudsop.analyzerleasedlineservice.model.RMEPModel;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.srv.ipleasedline.testcase.deploy.utils.ConstructModelUtil;
import com.misara.srv.ipleasedline.testcase.deploy.y1731.oam.model.ReuseLogicParams;
import com.misara.srv.ipleasedline.testcase.deploy.y1731.oam.model.ReuseMdParams;
import com.misara.srv.ipleasedline.testcase.deploy.y1731.oam.model.ReuseMepParams;
import com.misara.srv.ipleasedline.testcase.deploy.y1731.oam.model.ReuseRmepParams;
import com.misara.srv.ipleasedline.testcase.deploy.y1731.oam.service.inf.OamConfigReuseService;
import com.misara.srv.ipleasedline.testcase.deploy.y1731.oam.utils.OamConfigUtil;
import com.misara.srv.ipleasedline.testcase.deploy.y1731.oam.utils.OamModelUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class OamReuseLogicServiceImpl implements OamConfigReuseService {
    private static final Logger LOGGER = LoggerFactory.getLogger(OamReuseLogicServiceImpl.class);

    /**
     * Returns a model that holds only the levels judged reusable, and returns an empty model when
     * the params' no-MD-reuse check holds. The per-level booleans are left on reuseLogicParams for
     * the caller.
     */
    @Override
    public OamModel judgeReuseLogic(List<MDModel> srcMDModels, List<MDModel> sinkMDModels, ReuseLogicParams reuseLogicParams, Boolean isEvpn) {
        OamModel oamModel = new OamModel();
        // Only one pair gets real values, chosen by isEvpn, and the other pair keeps these
        // defaults (0 and null). A null isEvpn throws NullPointerException when it is unboxed
        // below.
        int sourceDevL2vcId = 0;
        int sinkDevL2vcId = 0;
        String sourceEviName = null;
        String sinkEviName = null;

        if (isEvpn) {
            sourceEviName = reuseLogicParams.getSrcEviName();
            sinkEviName = reuseLogicParams.getSinkEviName();
        } else {
            sourceDevL2vcId = reuseLogicParams.getSrcVcid();
            sinkDevL2vcId = reuseLogicParams.getSinkVcid();
        }

        // These empty models are filled in place by judgeIsMDReuse, and the MA stage then searches
        // them for that side.
        MDModel srcMDModel = ConstructModelUtil.newMDModel();

        MDModel dstMDModel = ConstructModelUtil.newMDModel();

        reuseLogicParams.setSrcMDReuse(this.judgeIsMDReuse(
                new ReuseMdParams(srcMDModels, sinkMDModels, srcMDModel, dstMDModel),
                new JudgeIsMDReuseParams(sourceDevL2vcId, sourceEviName, sinkDevL2vcId, sinkEviName, isEvpn)));

        // Mirrors the source call: the sink lists become current, the source lists become
        // opposite, and dstMDModel is the one filled. Both MD results are stored before the early
        // exit below checks them.
        reuseLogicParams.setDstMDReuse(this.judgeIsMDReuse(
                new ReuseMdParams(sinkMDModels, srcMDModels, dstMDModel, srcMDModel),
                new JudgeIsMDReuseParams(sinkDevL2vcId, sinkEviName, sourceDevL2vcId, sourceEviName, isEvpn)));

        if (reuseLogicParams.isNoMDReuse()) {
            return oamModel;
        }

        // MA
        MAModel srcMAModel = ConstructModelUtil.newMAModel();
        // The MA search runs on the MD filled for this side. srcMAModel stays as built unless
        // judgeIsMAReuse finds a match and copies into it.
        if (reuseLogicParams.isSrcMDReuse()) {
            oamModel.setSourceMD(srcMDModel);
            JudgeIsMAReuseParams judgeIsMAReuseParams = JudgeIsMAReuseParams.builder()
                    .currentConfig(srcMDModel)
                    .oppositeConfig(dstMDModel)
                    .ma(srcMAModel)
                    .currentL2vcid(sourceDevL2vcId)
                    .oppositeL2vcid(sinkDevL2vcId)
                    .currentEviName(sourceEviName)
                    .isEvpn(isEvpn)
                    .build();
            reuseLogicParams.setSrcMAReuse(this.judgeIsMAReuse(judgeIsMAReuseParams));
        }
        // Built even when the sink MD is not reused, so dealMEP and dealRMEP always receive a
        // non-null MA for both sides.
        MAModel dstMAModel = ConstructModelUtil.newMAModel();

        if (reuseLogicParams.isDstMDReuse()) {
            oamModel.setSinkMD(dstMDModel);
            JudgeIsMAReuseParams judgeIsMAReuseParams = JudgeIsMAReuseParams.builder()
                    .currentConfig(dstMDModel)
                    .oppositeConfig(srcMDModel)
                    .ma(dstMAModel)
                    .currentL2vcid(sinkDevL2vcId)
                    .oppositeL2vcid(sourceDevL2vcId)
                    .currentEviName(sinkEviName)
                    .isEvpn(isEvpn)
                    .build();
            reuseLogicParams.setDstMAReuse(this.judgeIsMAReuse(judgeIsMAReuseParams));
        }
        // MEP
        Map<OamType.OamTypeEnum, MEPModel> mepMap = new HashMap<>(2);
        this.dealMEP(oamModel, reuseLogicParams, srcMAModel, dstMAModel, mepMap);
        // MEPs reach oamModel only through dealRMEP, so on this return the found MEPs stay in
        // mepMap and the MA fields are the deepest ones set.
        if (reuseLogicParams.isNoMAReuse()) {
            return oamModel;
        }
        // RMEP
        this.dealRMEP(oamModel, reuseLogicParams, srcMAModel, dstMAModel, mepMap);
        return oamModel;
    }

    /**
     * For each side that passes its MEP-level flag, copies the MEP found earlier into oamModel and
     * judges the RMEP. It then copies each RMEP whose further flag holds.
     */
    private void dealRMEP(OamModel oamModel, ReuseLogicParams reuseLogicParams, MAModel srcMAModel,
                           MAModel dstMAModel, Map<OamType.OamTypeEnum, MEPModel> mepMap) {
        ReuseRmepParams reuseRmepParams;
        // Local to this call; the two judge calls write different keys, SourceRMEP and SinkRMEP.
        Map<OamType.OamTypeEnum, RMEPModel> rmepMap = new HashMap<>(2);
        String sourceTpName = reuseLogicParams.getSrcIFName();
        String sinkTpName = reuseLogicParams.getSinkIFName();
        if (reuseLogicParams.isSrcMDMAMEPReuse()) {
            oamModel.setSourceMEP(mepMap.get(OamType.OamTypeEnum.SourceMEP));
            reuseRmepParams = new ReuseRmepParams(srcMAModel, dstMAModel, sourceTpName, sinkTpName, rmepMap);
            reuseLogicParams.setSrcRMEPReuse(this.judgeIsRMEPReuse(reuseRmepParams, OamType.OamTypeEnum.SourceRMEP));
        }
        if (reuseLogicParams.isSinkMDMAMEPReuse()) {
            oamModel.setSinkMEP(mepMap.get(OamType.OamTypeEnum.SinkMEP));
            // Same argument order as the source call, with the roles swapped so the sink MA is
            // current and the source interface name is the opposite one.
            reuseRmepParams = new ReuseRmepParams(dstMAModel, srcMAModel, sinkTpName, sourceTpName, rmepMap);
            reuseLogicParams.setDstRMEPReuse(this.judgeIsRMEPReuse(reuseRmepParams, OamType.OamTypeEnum.SinkRMEP));
        }
        // If the matching judge call never ran or found nothing, the map has no entry and get
        // returns null.
        if (reuseLogicParams.isSrcMDMAMEPRMEPReuse()) {
            oamModel.setSourceRMEP(rmepMap.get(OamType.OamTypeEnum.SourceRMEP));
        }
        if (reuseLogicParams.isSinkMDMAMEPRMEPReuse()) {
            oamModel.setSinkRMEP(rmepMap.get(OamType.OamTypeEnum.SinkRMEP));
        }
    }

    /**
     * Sets each reused MA on oamModel and judges its MEP. Any MEP found is recorded in mepMap, but
     * it is not yet put on oamModel.
     */
    private void dealMEP(OamModel oamModel, ReuseLogicParams reuseLogicParams, MAModel srcMAModel,
                         MAModel dstMAModel, Map<OamType.OamTypeEnum, MEPModel> mepMap) {
        ReuseMepParams reuseMepParams;
        String sourceTpName = reuseLogicParams.getSrcIFName();
        String sinkTpName = reuseLogicParams.getSinkIFName();

        if (reuseLogicParams.isSrcMDMAReuse()) {
            oamModel.setSourceMA(srcMAModel);
            reuseMepParams = new ReuseMepParams(srcMAModel, dstMAModel, sourceTpName, sinkTpName, mepMap);
            reuseLogicParams.setSrcMEPReuse(this.judgeIsMEPReuse(reuseMepParams, OamType.OamTypeEnum.SourceMEP));
        }
        if (reuseLogicParams.isSinkMDMAReuse()) {
            oamModel.setSinkMA(dstMAModel);
            reuseMepParams = new ReuseMepParams(dstMAModel, srcMAModel, sinkTpName, sourceTpName, mepMap);
            reuseLogicParams.setDstMEPReuse(this.judgeIsMEPReuse(reuseMepParams, OamType.OamTypeEnum.SinkMEP));
        }
    }

    /**
     * Tries the current device's MDs first, keeping the full MD. Failing that, it takes a reusable
     * MD from the opposite device and adopts the current MD with the same level and name, copying
     * only its base. If the opposite device has no reusable MD, the decision is left to
     * OamModelUtil.filterReuseMDModel.
     */
    private boolean judgeIsMDReuse(ReuseMdParams reuseMdParams, JudgeIsMDReuseParams judgeIsMDReuseParams) {
        List<MDModel> currentMDModels = reuseMdParams.getCurrentMDModels();
        List<MDModel> oppositeMDModels = reuseMdParams.getOppositeMDModels();

        // Returns false only when both lists are empty; if one side has MDs, the search continues.
        if (CollectionUtils.isEmpty(currentMDModels) && CollectionUtils.isEmpty(oppositeMDModels)) {
            return false;
        }
        int currentL2vcid = judgeIsMDReuseParams.getCurrentL2vcid();
        String currentEviName = judgeIsMDReuseParams.getCurrentEviName();
        boolean isEvpn = judgeIsMDReuseParams.isEvpn();
        MDModel srcReuseMDModel = OamModelUtil.generateReuseMDModel(currentL2vcid, currentEviName, currentMDModels, isEvpn);
        MDModel fillCurrMDModel = reuseMdParams.getFillCurrMDModel();
        // A direct hit copies base, MA list, MIP list and MIP policy, which gives the MA stage an
        // MA list to search.
        if (null != srcReuseMDModel) {
            fillCurrMDModel.setMdbase(srcReuseMDModel.getMdbase());
            fillCurrMDModel.setMalist(srcReuseMDModel.getMalist());
            fillCurrMDModel.setMiplist(srcReuseMDModel.getMiplist());
            fillCurrMDModel.setPoMipPolicy(srcReuseMDModel.getPoMipPolicy());
            return true;
        }
        int oppositeL2vcid = judgeIsMDReuseParams.getOppositeL2vcid();
        String oppositeEviName = judgeIsMDReuseParams.getOppositeEviName();
        MDModel sinkReuseMDModel = OamModelUtil.generateReuseMDModel(oppositeL2vcid, oppositeEviName, oppositeMDModels, isEvpn);
        if (null == sinkReuseMDModel) {
            // Receives the whole ReuseMdParams, including the model to fill, so that helper
            // decides the result and any filling.
            return OamModelUtil.filterReuseMDModel(reuseMdParams);
        }

        if (CollectionUtils.isEmpty(currentMDModels)) {
            return false;
        }
        // The first level-and-name match wins, and only mdbase is copied, so the MA list stays as
        // ConstructModelUtil built it.
        for (MDModel mdModel : currentMDModels) {
            if (OamConfigUtil.isMDLevelAndNameMatch(mdModel, sinkReuseMDModel)) {
                fillCurrMDModel.setMdbase(mdModel.getMdbase());
                return true;
            }
        }
        return false;
    }

    /**
     * Finds the first MA in the current MD that belongs to this service and copies its base info,
     * MEP list, operation mask and RMEP list into the caller's fresh MA model. Returns false when
     * the MD has no MAs or none matches.
     */
    private boolean judgeIsMAReuse(JudgeIsMAReuseParams judgeIsMAReuseParams) {
        MDModel currentConfig = judgeIsMAReuseParams.getCurrentConfig();
        MDModel oppositeConfig = judgeIsMAReuseParams.getOppositeConfig();
        int currentL2vcid = judgeIsMAReuseParams.getCurrentL2vcid();
        int oppositeL2vcid = judgeIsMAReuseParams.getOppositeL2vcid();
        String currentEviName = judgeIsMAReuseParams.getCurrentEviName();
        boolean isEvpn = judgeIsMAReuseParams.isEvpn();

        LOGGER.info("currentConfig is {}, oppositeConfig is {}", currentConfig, oppositeConfig);
        LOGGER.warn("TEST CURRENTCONFIG {}", JsonUtil.toJson(currentConfig));
        LOGGER.warn("TEST CURRENTEVINAME {}",JsonUtil.toJson(currentEviName));
        LOGGER.warn("current L2vcid is {}, oppositeL2Vcid is {}", currentL2vcid, oppositeL2vcid);
        boolean flag = false;
        // currentConfig's MA list comes from whatever judgeIsMDReuse copied into it.
        List<MAModel> currentMAs = currentConfig.getMalist();
        if (!CollectionUtils.isEmpty(currentMAs)) {
            MAModel ma = judgeIsMAReuseParams.getMa();
            for (MAModel maModel : currentMAs) {
                // In EVPN mode an MA matches when its service FDN equals the EVI name; otherwise
                // its VLL id must equal the L2VC id. An MA without a service FDN does not match.
                if ((isEvpn && null != maModel.getBaseInfo().getPoServiceFdn()
                        && maModel.getBaseInfo().getPoServiceFdn().equals(currentEviName))
                    || (!isEvpn && maModel.getBaseInfo().getIVLL() == currentL2vcid)) {
                    LOGGER.warn("=====reuse maModel is {}==========", JsonUtil.toJson(maModel));
                    // The target model is the one created in judgeReuseLogic, so dealMEP later
                    // reads these copied MEP and RMEP lists from it.
                    ma.setBaseInfo(maModel.getBaseInfo());
                    ma.setPolstMEPInfo(maModel.getPolstMEPInfo());
                    ma.setPoOperMask(maModel.getPoOperMask());
                    ma.setRmeplist(maModel.getRmeplist());
                    flag = true;
                    break;
                }
            }
        }
        return flag;
    }

    /**
     * Picks the first MEP in the current MA whose interface name equals the current TP name and
     * records it in mepMap, even if the result below turns out false. It then looks in the
     * opposite MA for an RMEP with the same MP id.
     */
    private boolean judgeIsMEPReuse(ReuseMepParams reuseMepParams, OamType.OamTypeEnum oamType) {
        MAModel currentConfig = reuseMepParams.getCurrentConfig();
        MAModel oppositeConfig = reuseMepParams.getOppositeConfig();
        Map<OamType.OamTypeEnum, MEPModel> mepMap = reuseMepParams.getMepMap();
        String currTpName = reuseMepParams.getCurrTpName();

        MEPModel currMEPModel = null;
        RMEPModel oppositeRMEPModel = null;
        List<MEPModel> currMEPs = currentConfig.getPolstMEPInfo();
        List<RMEPModel> oppRMEPs = oppositeConfig.getRmeplist();
        if (!CollectionUtils.isEmpty(currMEPs)) {
            for (MEPModel mepModel : currMEPs) {
                if (currTpName.equals(mepModel.getStrIfName())) {
                    currMEPModel = mepModel;
                    mepMap.put(oamType, currMEPModel);
                    break;
                }
            }
        }

        // Runs only when a MEP was found; RMEPs are matched purely by MP id.
        if (null != currMEPModel && !CollectionUtils.isEmpty(oppRMEPs)) {
            for (RMEPModel rmepModel : oppRMEPs) {
                if (currMEPModel.getOBase().getIMPID().intValue() == rmepModel.getOBase().getIMPID().intValue()) {
                    oppositeRMEPModel = rmepModel;
                    break;
                }
            }
        }

        // Because any RMEP found here was matched on the same id, the result depends on finding a
        // MEP with MP id at least 1. For example, a MEP with id 3 gives true and one with id 0
        // gives false.
        return null != currMEPModel
                && currMEPModel.getOBase().getIMPID().intValue() >= 1
                && (null == oppositeRMEPModel
                || currMEPModel.getOBase().getIMPID().intValue() == oppositeRMEPModel.getOBase().getIMPID().intValue());
    }

    /**
     * Finds the opposite MA's MEP on the opposite TP name, then picks the RMEP in the current MA
     * that points at it and records that RMEP in rmepMap.
     */
    private boolean judgeIsRMEPReuse(ReuseRmepParams reuseRmepParams, OamType.OamTypeEnum oamType) {
        MAModel currentConfig = reuseRmepParams.getCurrentConfig();
        MAModel oppositeConfig = reuseRmepParams.getOppositeConfig();
        Map<OamType.OamTypeEnum, RMEPModel> rmepMap = reuseRmepParams.getRmepMap();
        String oppTpName = reuseRmepParams.getOppTpName();

        MEPModel oppMEPModel = null;
        List<RMEPModel> currRMEPs = currentConfig.getRmeplist();
        List<MEPModel> oppositeMEPs = oppositeConfig.getPolstMEPInfo();

        // The first MEP on the opposite interface wins. If there is none, oppMEPModel stays null
        // and the loop below accepts any RMEP.
        if (!CollectionUtils.isEmpty(oppositeMEPs)) {
            for (MEPModel mepModel : oppositeMEPs) {
                if (oppTpName.equals(mepModel.getStrIfName())) {
                    oppMEPModel = mepModel;
                    break;
                }
            }
        }

        RMEPModel currRMEPModel = null;
        if (!CollectionUtils.isEmpty(currRMEPs)) {
            // With an opposite MEP of id 5 and current RMEP ids [3, 5], id 3 is skipped and 5 is
            // taken. With no opposite MEP, the first RMEP is taken whatever its id.
            for (RMEPModel rmepModel : currRMEPs) {
                if (null != oppMEPModel
                        && oppMEPModel.getOBase().getIMPID().intValue() != rmepModel.getOBase().getIMPID().intValue()) {
                    continue;
                }
                currRMEPModel = rmepModel;
                rmepMap.put(oamType, currRMEPModel);
                break;
            }
        }

        // True needs a chosen RMEP with id at least 1 that equals the opposite MEP's id when one
        // exists. A first RMEP with id 0 is still stored in rmepMap but gives false.
        return null != currRMEPModel
                && currRMEPModel.getOBase().getIMPID().intValue() >= 1
                && (null == oppMEPModel
                || currRMEPModel.getOBase().getIMPID().intValue() == oppMEPModel.getOBase().getIMPID().intValue());
    }
}
