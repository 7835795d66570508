/*
 * Builds the create requests for the Y.1731 OAM objects of a test and sorts them by device owner.
 * fillRequestOAM makes one U2AMO per end through fillEnd. fillEnd adds only the MD, MA, MEP and
 * RMEP whose reuse flag is false, and ties each of them to the end's device through one shared
 * key. The coll family then reads one part of each U2AMO and appends it to the list of that end's
 * owner, so it needs the map fillRequestOAM returns. isMDLevelAndNameMatch separately compares two
 * MDs on the level and name of their bases.
 */
package com.misara.srv.ipleasedline.testcase.deploy.y1731.oam.utils;

import com.huawei.cloudsop.analyzerleasedlineservice.model.EthOAMModelKey;
import com.huawei.cloudsop.analyzerleasedlineservice.model.MABase;
import com.huawei.cloudsop.analyzerleasedlineservice.model.MDBase;
import com.huawei.cloudsop.analyzerleasedlineservice.model.MDModel;
import com.huawei.cloudsop.analyzerleasedlineservice.model.MEPBase;
import com.huawei.cloudsop.analyzerleasedlineservice.model.MEPModel;
import com.huawei.cloudsop.analyzerleasedlineservice.model.OamModel;
import com.huawei.cloudsop.analyzerleasedlineservice.model.OamType.OamTypeEnum;
import com.huawei.cloudsop.analyzerleasedlineservice.model.RMEPModel;
import com.huawei.cloudsop.analyzerleasedlineservice.model.U2AMO;
import com.misara.srv.ipleasedline.testcase.deploy.y1731.model.OamIndexParam;
import com.misara.srv.ipleasedline.testcase.deploy.y1731.oam.model.ReuseLogicParams;
import com.misara.srv.ipleasedline.testcase.model.LeasedLineY1731Test;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;

/**
 * Helpers of the OAM configuration of Y.1731 tests.
 */
public final class OamConfigUtil {
    /**
     * Private because the class has only static methods and is never instantiated.
     */
    private OamConfigUtil() {
    }

    /**
     * Two maintenance domains match when both have a base and their levels and names are equal.
     */
    public static boolean isMDLevelAndNameMatch(MDModel mdModel, MDModel otherMdModel) {
        // Any missing model or base gives false, so a half-filled MD never matches, not even
        // another half-filled one.
        if (mdModel == null || otherMdModel == null || mdModel.getMdbase() == null
            || otherMdModel.getMdbase() == null) {
            return false;
        }
        // Objects.equals treats two null levels or two null names as equal, so two MDs that both
        // have a base but no name match when their levels match.
        return Objects.equals(mdModel.getMdbase().getLevel(), otherMdModel.getMdbase().getLevel())
            && Objects.equals(mdModel.getMdbase().getMdname(), otherMdModel.getMdbase().getMdname());
    }

    /**
     * Builds, for the source end (key SourceMEP) and the sink end (key SinkMEP), the MD, MA, MEP and
     * RMEP that are not reused. The new MD takes the largest free MD id found on both ends.
     */
    public static Map<OamTypeEnum, U2AMO> fillRequestOAM(ReuseLogicParams params, LeasedLineY1731Test test,
        OamModel reuseOam, OamIndexParam oamIndexParams) {
        // EnumMap keeps the two ends in the enum's declaration order.
        Map<OamTypeEnum, U2AMO> req = new EnumMap<>(OamTypeEnum.class);
        // The source end gets its own MEP id for the MEP and the sink's MEP id for its remote MEP.
        req.put(OamTypeEnum.SourceMEP, fillEnd(params, test, test.getSrcDeviceUuid(), params.isSrcMDReuse(),
            params.isSrcMAReuse(), params.isSrcMEPReuse(), params.isSrcRMEPReuse(), test.getSrcMEPId(),
            test.getSinkMEPId(), params.getSrcIFName(), params.getSrcVlanId(), params.getSrcVcid()));
        // The sink end swaps the ids, so its MEP takes the sink MEP id and its RMEP the source MEP
        // id; each end thus points at the other.
        req.put(OamTypeEnum.SinkMEP, fillEnd(params, test, test.getTargetDeviceUuid(), params.isDstMDReuse(),
            params.isDstMAReuse(), params.isDstMEPReuse(), params.isDstRMEPReuse(), test.getSinkMEPId(),
            test.getSrcMEPId(), params.getSinkIFName(), params.getSinkVlanId(), params.getSinkVcid()));
        return req;
    }

    /**
     * Returns a U2AMO whose parts stay null where the matching reuse flag is true; with all four
     * flags true it is empty, and add later skips each null part.
     */
    private static U2AMO fillEnd(ReuseLogicParams params, LeasedLineY1731Test test, String devUuid,
        boolean mdReuse, boolean maReuse, boolean mepReuse, boolean rmepReuse, int mepId, int rmepId,
        String ifName, String vlanId, int vcid) {
        // The same key object is set on every part of this end, so changing it after the call
        // changes them all.
        EthOAMModelKey fdn = new EthOAMModelKey();
        fdn.setNeID(devUuid);
        U2AMO u2amo = new U2AMO();
        if (!mdReuse) {
            MDBase md = new MDBase();
            md.setFdn(fdn);
            md.setMdname(test.getMdName());
            // Both ends take the same MD id from params, so the two new MDs share one id.
            md.setMdid(params.getMaxMdCustomId());
            u2amo.setMdBase(md);
        }
        if (!maReuse) {
            MABase ma = new MABase();
            ma.setFdn(fdn);
            ma.setStrMDName(test.getMdName());
            ma.setStrMAName(test.getMaName());
            // The MA records the end's VC id.
            ma.setIVLL(vcid);
            u2amo.setMaBase(ma);
        }
        if (!mepReuse) {
            MEPModel mep = new MEPModel();
            mep.setOBase(mepBase(fdn, test, mepId));
            mep.setStrIfName(ifName);
            // Only an all-digit VLAN is set: "100" becomes 100, while null, "" or "100.1" leave
            // the MEP's VLAN unset.
            if (vlanId != null && vlanId.matches("\\d+")) {
                mep.setVlanID(Integer.parseInt(vlanId));
            }
            u2amo.setMep(mep);
        }
        // The RMEP carries the far end's MEP id under the same MD and MA names as the local MEP.
        if (!rmepReuse) {
            RMEPModel rmep = new RMEPModel();
            rmep.setOBase(mepBase(fdn, test, rmepId));
            u2amo.setRmep(rmep);
        }
        return u2amo;
    }

    /**
     * Fills the fields that a MEP and an RMEP share: the device key, the MP id, and the test's MD
     * and MA names.
     */
    private static MEPBase mepBase(EthOAMModelKey fdn, LeasedLineY1731Test test, int mpId) {
        MEPBase base = new MEPBase();
        base.setFdn(fdn);
        base.setIMPID(mpId);
        base.setStrMDName(test.getMdName());
        base.setStrMAName(test.getMaName());
        return base;
    }

    /** Adds the MDs to create to the list of the owner of each end. */
    public static void collMdBases(LeasedLineY1731Test test, Map<OamTypeEnum, U2AMO> crtOamReq,
        Map<String, List<MDBase>> ownerId2MdReq) {
        // The owner ids come from the test's source and target devices.
        coll(test, crtOamReq, ownerId2MdReq, U2AMO::getMdBase);
    }

    /** Adds the MAs to create to the list of the owner of each end. */
    public static void collMaBases(LeasedLineY1731Test test, Map<OamTypeEnum, U2AMO> crtOamReq,
        Map<String, List<MABase>> ownerId2MaReq) {
        coll(test, crtOamReq, ownerId2MaReq, U2AMO::getMaBase);
    }

    /** Adds the MEPs to create to the list of the owner of each end. */
    public static void collMEPModels(LeasedLineY1731Test test, Map<OamTypeEnum, U2AMO> crtOamReq,
        Map<String, List<MEPModel>> ownerId2MepReq) {
        coll(test, crtOamReq, ownerId2MepReq, U2AMO::getMep);
    }

    /** Adds the RMEPs to create to the list of the owner of each end. */
    public static void collRMEPModels(LeasedLineY1731Test test, Map<OamTypeEnum, U2AMO> crtOamReq,
        Map<String, List<RMEPModel>> ownerId2RmepReq) {
        coll(test, crtOamReq, ownerId2RmepReq, U2AMO::getRmep);
    }

    /**
     * Appends the chosen part of the source end to the source owner's list, then the sink end's
     * part to the target owner's list; when both ends have the same owner, both parts land in one
     * list, source first.
     */
    private static <T> void coll(LeasedLineY1731Test test, Map<OamTypeEnum, U2AMO> crtOamReq,
        Map<String, List<T>> ownerId2Req, Function<U2AMO, T> part) {
        add(ownerId2Req, test.getSrcDeviceOwnerId(), crtOamReq.get(OamTypeEnum.SourceMEP), part);
        add(ownerId2Req, test.getTargetDeviceOwnerId(), crtOamReq.get(OamTypeEnum.SinkMEP), part);
    }

    private static <T> void add(Map<String, List<T>> ownerId2Req, String ownerId, U2AMO u2amo,
        Function<U2AMO, T> part) {
        // A missing end, or a null part that fillEnd leaves for a reused object, adds nothing, so
        // no empty list is created for that owner.
        T item = u2amo == null ? null : part.apply(u2amo);
        if (item != null) {
            // Lists that already exist are appended to, so calling twice with the same map adds
            // the parts twice.
            ownerId2Req.computeIfAbsent(ownerId, k -> new ArrayList<>()).add(item);
        }
    }
}
