/*
 * Builds the Y.1731 OAM request models (maintenance domain, maintenance association, local MEP and
 * remote MEP) and picks existing MDs to reuse. The two reuse helpers search MD lists by service
 * binding or by level and name. The four generators each build a fresh base with an EthOAMModelKey
 * whose serial number chains NE id, MD name, MA name and MPID with "0" between them. A parent's
 * base feeds its child: the MD base gives the MA its NE, name, id and level, and the MA base gives
 * the MEP its NE, MD and MA names. generateQAsnAddMEPReq also advances the shared MEP id counter
 * in OamIndexParam on each call.
 */
package com.misara.srv.ipleasedline.testcase.deploy.y1731.oam.utils;

import com.huawei.cloudsop.analyzerleasedlineservice.model.EthOAMModelKey;
import com.huawei.cloudsop.analyzerleasedlineservice.model.MABase;
import com.huawei.cloudsop.analyzerleasedlineservice.model.MAModel;
import com.huawei.cloudsop.analyzerleasedlineservice.model.MDBase;
import com.huawei.cloudsop.analyzerleasedlineservice.model.MDModel;
import com.huawei.cloudsop.analyzerleasedlineservice.model.MEPBase;
import com.huawei.cloudsop.analyzerleasedlineservice.model.MEPModel;
import com.huawei.cloudsop.analyzerleasedlineservice.model.RMEPModel;
import com.misara.srv.ipleasedline.testcase.deploy.utils.ConstructModelUtil;
import com.misara.srv.ipleasedline.testcase.deploy.y1731.model.OamIndexParam;
import com.misara.srv.ipleasedline.testcase.deploy.y1731.oam.model.ReuseMdParams;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

public final class OamModelUtil {

    /**
     * An MA name is generated only for MD names that contain this text, and only when no template
     * MA base is passed in.
     */
    private static final String NCE_SUPER_MD_PREFIX = "NceSuperMd_";

    /**
     * Separator in poSerialNum keys; for example NE "ne7" and MD "MD5" give "ne70MD5".
     */
    private static final String ZERO = "0";

    private static final String VLANID = "vlanId";

    private static final Logger LOGGER = LoggerFactory.getLogger(OamModelUtil.class);

    private OamModelUtil() {

    }

    /**
     * 查询复用md
     *
     * @param currentL2vcid 当前vcid
     * @param eviName 当前evpii主键名
     * @param currentMDModels 当前MD
     * @param isEvpn isEvpn
     * @return 复用的MD
     */
    public static MDModel generateReuseMDModel(int currentL2vcid, String eviName, List<MDModel> currentMDModels,
            boolean isEvpn) {
        // Returns the first MD, in list order, that owns an MA bound to this service: for EVPN the
        // MA's PoServiceFdn must equal eviName, otherwise its IVLL must equal currentL2vcid.
        // Returns null when the list is empty or nothing matches.
        if (CollectionUtils.isEmpty(currentMDModels)) {
            return null;
        }

        for (MDModel mdModel : currentMDModels) {
            List<MAModel> mas = mdModel.getMalist();
            if (CollectionUtils.isEmpty(mas)) {
                continue;
            }

            for (MAModel ma : mas) {
                if (isEvpn ? ma.getBaseInfo().getPoServiceFdn().equals(eviName) :
                        ma.getBaseInfo().getIVLL() == currentL2vcid) {
                    // The result is a new model filled with the matched MD's base, MA list, MIP
                    // list and MIP policy. MDs with no MAs were skipped above.
                    MDModel reuseMDModel = ConstructModelUtil.newMDModel();
                    reuseMDModel.setMdbase(mdModel.getMdbase());
                    reuseMDModel.setMalist(mdModel.getMalist());
                    reuseMDModel.setMiplist(mdModel.getMiplist());
                    reuseMDModel.setPoMipPolicy(mdModel.getPoMipPolicy());
                    return reuseMDModel;
                }
            }
        }
        return null;
    }

    /**
     * 遍历所有MD，从中得到匹配的MD
     *
     * @param reuseMdParams 复用MD条件
     * @return 是否成功从包含复用MD列表的field中得到复用MD
     */
    public static boolean filterReuseMDModel(ReuseMdParams reuseMdParams) {
        // Results go into the fill models held by reuseMdParams; the boolean only says whether
        // they were filled.
        List<MDModel> currentMDModels = reuseMdParams.getCurrentMDModels();

        if (CollectionUtils.isEmpty(currentMDModels)) {
            return false;
        }

        List<MDModel> oppositeMDModels = reuseMdParams.getOppositeMDModels();
        MDModel fillCurrMDModel = reuseMdParams.getFillCurrMDModel();

        // With no opposite-end MDs, the first current MD's base is taken without any level or name
        // check.
        if (CollectionUtils.isEmpty(oppositeMDModels)) {
            fillCurrMDModel.setMdbase(currentMDModels.get(0).getMdbase());
            return true;
        }

        MDModel fillOppMDModel = reuseMdParams.getFillOppMDModel();
        // Opposite MDs drive the outer loop, so the first opposite MD that has a match wins. Both
        // fill models then get the bases of that pair, and false means no pair matched.
        for (MDModel oppositeTmpMdModel : oppositeMDModels) {
            for (MDModel currentTmpMdModel : currentMDModels) {
                if (OamConfigUtil.isMDLevelAndNameMatch(currentTmpMdModel, oppositeTmpMdModel)) {
                    fillCurrMDModel.setMdbase(currentTmpMdModel.getMdbase());
                    fillOppMDModel.setMdbase(oppositeTmpMdModel.getMdbase());
                    return true;
                }
            }
        }

        return false;
    }


    /**
     * Q_ASN_CRT_MD_REQ
     * <p>生成创建MD的请求对象</p>
     * @param neNativeId neNativeId
     * @param mdBase mdBase
     * @return 操作结果
     */
    public static MDModel generateQAsnCrtMDReq(String neNativeId, MDBase mdBase, String maxCustomId) {
        // With no base given, a default one is built and every "1" in its name is replaced by
        // maxCustomId. A given base is used as is.
        MDBase oppsiteMDBase;
        if (null == mdBase) {
            oppsiteMDBase = ConstructModelUtil.newMDBase();
            oppsiteMDBase.setMdname(oppsiteMDBase.getMdname().replace("1", maxCustomId));
        } else {
            oppsiteMDBase = mdBase;
        }
        // Key: NE id, MOC "MD", serial number NE id + "0" + MD name. Only level and name are
        // carried onto the new base.
        EthOAMModelKey fdn = new EthOAMModelKey();
        fdn.setNeID(neNativeId);
        fdn.setStrMOC("MD");
        fdn.setPoSerialNum(neNativeId + ZERO + oppsiteMDBase.getMdname());
        MDBase oBase = ConstructModelUtil.newMDBase();
        oBase.setFdn(fdn);
        oBase.setLevel(oppsiteMDBase.getLevel());
        oBase.setMdname(oppsiteMDBase.getMdname());
        MDModel ret = ConstructModelUtil.newMDModel();
        ret.setMdbase(oBase);
        return ret;
    }

    /**
     * 生成创建MA的请求
     *
     * @param mdModel 上层MD模型
     * @param valueMap vcId与eviName取值
     * @param maBase maBase
     * @param mdMaMap 源端与宿端的MD-MA映射
     * @param isEvpn 是否为EVPN类型
     * @return 操作结果
     */
    public static MAModel generateQAsnCrtMAReq(MDModel mdModel, Map<String, Object> valueMap, MABase maBase,
                                               Map<String, Map<Long, Long>> mdMaMap, boolean isEvpn) {
        // MD name, NE id, MD id and level all come from the parent MD base, so mdModel must carry
        // a base with an FDN.
        String mdName = mdModel.getMdbase().getMdname();
        Map<Long, Long> currentMdMaMap = mdMaMap.get("srcMdMaMap");
        Map<Long, Long> oppsiteMdMaMap = mdMaMap.get("sinkMdMaMap");

        // valueMap must hold an Integer under "vcId" for VLL and a String under "eviName" for
        // EVPN; any other type fails the cast.
        Integer vcid = (Integer)valueMap.get("vcId");
        String eviName = (String)valueMap.get("eviName");
        MABase oppsiteMABase;
        if (null == maBase) {
            oppsiteMABase = ConstructModelUtil.newMABase();
            // Both "srcMdMaMap" and "sinkMdMaMap" must be present, or null is returned. Outside
            // NceSuperMd_ domains the default MA name is kept.
            if (mdName.contains(NCE_SUPER_MD_PREFIX)) {
                if (null == currentMdMaMap || null == oppsiteMdMaMap) {
                    LOGGER.error("Distribute MA id failed. currentMdMaMap is {},oppsiteMdMaMap is {}", currentMdMaMap,
                            oppsiteMdMaMap);
                    return null;
                }
                // The index is the last five digits of the current time in ms, then "_", then the
                // hash of eviName for EVPN or else vcid. For example, a time ending 1712345 with
                // vcid 100 gives "12345_100", which replaces each "1" in the default MA name.
                final String timeStampSub = String.valueOf(System.currentTimeMillis());
                String maIndex = timeStampSub.substring(timeStampSub.length() - 5) + "_" + (isEvpn ? eviName.hashCode() : vcid.toString());
                oppsiteMABase.setStrMAName(oppsiteMABase.getStrMAName().replace("1", maIndex));
            }
        } else {
            oppsiteMABase = maBase;
        }

        String nativeId = mdModel.getMdbase().getFdn().getNeID();
        EthOAMModelKey fdn = new EthOAMModelKey();
        fdn.setNeID(nativeId);
        fdn.setStrMOC("MA");
        // Serial number: NE id + "0" + MD name + "0" + MA name.
        fdn.setPoSerialNum(nativeId + ZERO + mdName + ZERO + oppsiteMABase.getStrMAName());
        MABase resultMaBase = ConstructModelUtil.newMABase();
        resultMaBase.setFdn(fdn);
        resultMaBase.setStrMDName(mdName);
        resultMaBase.setIMDID(mdModel.getMdbase().getMdid());
        resultMaBase.setIMdLevel(mdModel.getMdbase().getLevel());
        // Only one binding is set: PoServiceFdn for EVPN, IVLL for VLL. generateReuseMDModel later
        // matches MAs on the same field.
        if (isEvpn) {
            resultMaBase.setPoServiceFdn(eviName);
        } else {
            resultMaBase.setIVLL(vcid);
        }
        resultMaBase.setStrMAName(oppsiteMABase.getStrMAName());
        // Priority, CC interval and protocol standard come from the template base, or from the
        // default base when none was given.
        resultMaBase.setIPacketPriority(oppsiteMABase.getIPacketPriority());
        resultMaBase.setICCInterval(oppsiteMABase.getICCInterval());
        resultMaBase.setPoProtocalStandard(oppsiteMABase.getPoProtocalStandard());

        MAModel ret = ConstructModelUtil.newMAModel();
        ret.setBaseInfo(resultMaBase);
        return ret;
    }

    /**
     * 构造添加MEP请求
     *
     * @param maModel 上级模型
     * @param valueMap 查询表返回数值结果
     * @param oppsiteRMEPBase 对端mep
     * @return 操作结果
     */
    public static MEPModel generateQAsnAddMEPReq(MAModel maModel, Map<String, String> valueMap,
                                                 MEPBase oppsiteRMEPBase, OamIndexParam oamIndexParam, boolean isEvpn) {
        String nativeId = maModel.getBaseInfo().getFdn().getNeID();
        String mdName = maModel.getBaseInfo().getStrMDName();
        String maName = maModel.getBaseInfo().getStrMAName();

        MEPBase oBase = ConstructModelUtil.newMEPBase();
        oBase.setStrMDName(mdName);
        oBase.setStrMAName(maName);
        // MPID precedence: the opposite RMEP's MPID wins; otherwise the highest MPID among the
        // MA's MEPs plus one; otherwise the global counter. The counter advances on every call,
        // even when its value is overridden below.
        oBase.setIMPID(oamIndexParam.getGolobalMepId());
        oamIndexParam.incrementMepId();
        if (null == oppsiteRMEPBase && !CollectionUtils.isEmpty(maModel.getPolstMEPInfo())) {
            // For example, existing MPIDs 3 and 7 give 8.
            int maxMPID = 0;
            for (MEPModel tempModel : maModel.getPolstMEPInfo()) {
                if (maxMPID < tempModel.getOBase().getIMPID()) {
                    maxMPID = tempModel.getOBase().getIMPID();
                }
            }
            oBase.setIMPID(maxMPID + 1);
        }
        if (null != oppsiteRMEPBase) {
            oBase.setIMPID(oppsiteRMEPBase.getIMPID());
        }
        EthOAMModelKey fdn = new EthOAMModelKey();
        fdn.setNeID(nativeId);
        fdn.setStrMOC("MEP");
        // The MPID is appended right after the MA name, with no "0" separator.
        fdn.setPoSerialNum(nativeId + ZERO + mdName + ZERO + maName + oBase.getIMPID());
        oBase.setFdn(fdn);

        // The interface key holds only MOC "SUBIF" and the NE id; the interface itself is named by
        // valueMap's "iFName".
        EthOAMModelKey oCTPKey = new EthOAMModelKey();
        oCTPKey.setStrMOC("SUBIF");
        oCTPKey.setNeID(nativeId);

        MEPModel mepModel = ConstructModelUtil.newMEPModel();
        mepModel.setOBase(oBase);
        mepModel.setOCTPKey(oCTPKey);
        mepModel.setIDirection(1);
        mepModel.setPoMepType(1);
        mepModel.setStrIfName(valueMap.get("iFName"));
        // A VLAN is set only for EVPN and only when a value is present; a non-numeric value throws
        // NumberFormatException.
        if (isEvpn && !StringUtils.isEmpty(valueMap.get(VLANID))) {
            mepModel.setVlanID(Integer.parseInt(valueMap.get(VLANID)));
        }
        mepModel.setPoCcmSendStatus(1);
        return mepModel;
    }

    /**
     * 生成添加远端mep的请求
     *
     * @param mepModel mepModel
     * @param oppsiteMEPModel rMep对端mp
     * @return 结果
     */
    public static RMEPModel generateQAsnAddRMEPReq(MEPModel mepModel, MEPModel oppsiteMEPModel) {
            // The remote MEP lives under the local MEP's NE, MD and MA, but carries the opposite
            // MEP's MPID. Its serial number is built the same way as a MEP key.
            String nativeId = mepModel.getOCTPKey().getNeID();
            String mdName = mepModel.getOBase().getStrMDName();
            String maName = mepModel.getOBase().getStrMAName();
            int iMPID = oppsiteMEPModel.getOBase().getIMPID();

        EthOAMModelKey fdn = new EthOAMModelKey();
        fdn.setNeID(nativeId);
        fdn.setStrMOC("RMEP");
        fdn.setPoSerialNum(nativeId + ZERO + mdName + ZERO + maName + iMPID);
        MEPBase oBase = ConstructModelUtil.newMEPBase();
        oBase.setFdn(fdn);
        oBase.setIMPID(iMPID);
        oBase.setStrMDName(mdName);
        oBase.setStrMAName(maName);
        RMEPModel rmepModel = ConstructModelUtil.newRMEPModel();
        rmepModel.setOBase(oBase);
        rmepModel.setPoStatus(1);
        rmepModel.setPoPortTrigger(2);
        return rmepModel;
    }

}
