/*
 * Factories for Ethernet OAM model objects, each returning a fresh instance whose key object is
 * already created, so callers can set key fields without null checks. The model factories build on
 * the base factories, and the MD, MA, MEP and RMEP variants stamp their MOC string onto the key.
 * Two further factories fill a measurement receive-enable request and a leased-line monitor record
 * from their arguments.
 */
package com.misara.srv.ipleasedline.testcase.deploy.utils;

import com.huawei.cloudsop.analyzerleasedlineservice.model.EthOAMModelKey;
import com.huawei.cloudsop.analyzerleasedlineservice.model.LeasedLineMonitor;
import com.huawei.cloudsop.analyzerleasedlineservice.model.MABase;
import com.huawei.cloudsop.analyzerleasedlineservice.model.MAModel;
import com.huawei.cloudsop.analyzerleasedlineservice.model.MDBase;
import com.huawei.cloudsop.analyzerleasedlineservice.model.MDModel;
import com.huawei.cloudsop.analyzerleasedlineservice.model.MEPBase;
import com.huawei.cloudsop.analyzerleasedlineservice.model.MEPModel;
import com.huawei.cloudsop.analyzerleasedlineservice.model.MeasureRecEnableReq;
import com.huawei.cloudsop.analyzerleasedlineservice.model.RMEPModel;

public final class ConstructModelUtil {
    private ConstructModelUtil() {
    }

    public static MABase newMABase() {
        MABase ma = new MABase();
        ma.setFdn(new EthOAMModelKey());
        ma.getFdn().setStrMOC("MA");
        return ma;
    }

    public static MAModel newMAModel() {
        MAModel entity = new MAModel();
        entity.setBaseInfo(newMABase());
        return entity;
    }

    public static MDBase newMDBase() {
        MDBase md = new MDBase();
        md.setFdn(new EthOAMModelKey());
        md.getFdn().setStrMOC("MD");
        return md;
    }

    public static MDModel newMDModel() {
        MDModel model = new MDModel();
        model.setMdbase(newMDBase());
        return model;
    }


    /**
     * Leaves the MOC unset because it is shared: newMEPModel stamps MEP and newRMEPModel stamps
     * RMEP on the key after calling it.
     */
    public static MEPBase newMEPBase() {
        MEPBase mep = new MEPBase();
        mep.setFdn(new EthOAMModelKey());
        return mep;
    }


    public static MEPModel newMEPModel() {
        MEPModel entity = new MEPModel();
        entity.setOBase(newMEPBase());
        entity.getOBase().getFdn().setStrMOC("MEP");
        // The MEP model also gets a separate, empty CTP key, which the remote MEP model does not
        // receive.
        entity.setOCTPKey(new EthOAMModelKey());
        return entity;
    }

    public static RMEPModel newRMEPModel() {
        RMEPModel rmepModel = new RMEPModel();
        rmepModel.setOBase(newMEPBase());
        rmepModel.getOBase().getFdn().setStrMOC("RMEP");
        return rmepModel;
    }

    public static MeasureRecEnableReq newMeasureRecEnableReq(String iNEID, String strMDName, String strMAName,
                                                      int iMepID, boolean isEnableSingleLoss) {
        MeasureRecEnableReq recEnableReq = new MeasureRecEnableReq();
        recEnableReq.setINEID(iNEID);
        recEnableReq.setStrMDName(strMDName);
        recEnableReq.setStrMAName(strMAName);
        // The flag is stored as an int: true becomes 1 and false becomes -1, never 0.
        recEnableReq.setIEnableSingleLossReceiveC8021p(isEnableSingleLoss ? 1 : -1);
        recEnableReq.setIMepID(iMepID);
        return recEnableReq;
    }

    public static LeasedLineMonitor newLeasedLineMonitor(String resSpecID, int isMonitor, String uuid, int monitorStartTime,
                                                         String nativeId) {
        LeasedLineMonitor leasedLineMonitor = new LeasedLineMonitor();
        // resSpecID arrives as text and is parsed first. Null or non-numeric input throws
        // NumberFormatException before any field is set, and the other arguments are stored
        // unchanged.
        leasedLineMonitor.setResSpecID(Integer.parseInt(resSpecID));
        leasedLineMonitor.setIsMonitor(isMonitor);
        leasedLineMonitor.setUuid(uuid);
        leasedLineMonitor.setMonitorStartTime(monitorStartTime);
        leasedLineMonitor.setNativeId(nativeId);
        return leasedLineMonitor;
    }
}
