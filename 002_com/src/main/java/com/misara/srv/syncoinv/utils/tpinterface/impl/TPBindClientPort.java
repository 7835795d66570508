/*
 * Fills a TP inventory model with links to the OTN client port that contains the TP. The order
 * TP's contained main TP id is stored as it is, and is also wrapped in a ClientPortInventoryID
 * under both the main interface key and the master traffic interface key.
 */
package com.misara.srv.syncoinv.utils.tpinterface.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.clouddragon.analyzeradapterservice.model.Tp;
import com.misara.mbbcbb.syncinv.model.InventoryModel;
import com.misara.mbbcbb.syncinv.setting.leasedline.LeasedlineResType;
import com.misara.mbbcbb.syncinv.setting.leasedline.TP;
import com.misara.srv.syncoinv.common.model.ClientPortInventoryID;
import com.misara.srv.syncoinv.utils.tpinterface.inf.TpInfInterface;

import org.apache.commons.lang3.StringUtils;

/**
 * <p> Description: Tp信息插到ClinetPort亲缘关系类</p>
 */
public class TPBindClientPort implements TpInfInterface {
    @Override
    public void process(InventoryModel tpModel, Tp tpInfo) throws ServiceException {
        // The check runs before the model is touched, so a missing contained main TP throws
        // without leaving the model half filled.
        if (StringUtils.isEmpty(tpInfo.getContainedMainTP())) {
            throw new ServiceException("Exception occur: tp.getContainedMainTP() is empty");
        }

        tpModel.addProperty(TP.CONTAINED_NAIN_TP_ID, tpInfo.getContainedMainTP());

        tpModel.addProperty(TP.MAIN_INF_ID,
            new ClientPortInventoryID(LeasedlineResType.OTN_CLIENTPORT, tpInfo.getContainedMainTP()));

        tpModel.addProperty(TP.MASTER_TRAFFIC_INF_ID,
            new ClientPortInventoryID(LeasedlineResType.OTN_CLIENTPORT, tpInfo.getContainedMainTP()));
    }
}
