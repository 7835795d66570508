/*
 * Records in a TP inventory model the native id of the fixed network LTP that contains the order
 * TP. That LTP is found by looking up the TP's contained main TP id as resId in the union
 * inventory.
 */
package com.misara.srv.syncoinv.utils.tpinterface.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.clouddragon.analyzeradapterservice.model.Tp;
import com.misara.mbbcbb.qryunioninv.settings.UnionInvDefine;
import com.misara.mbbcbb.syncinv.model.InventoryModel;
import com.misara.mbbcbb.syncinv.setting.leasedline.TP;
import com.misara.srv.syncoinv.common.model.TerminationPoint;
import com.misara.srv.syncoinv.rss.utils.RssQryUtil;
import com.misara.srv.syncoinv.utils.tpinterface.inf.TpInfInterface;

import org.apache.commons.lang3.StringUtils;

/**
 * <p> Description: Tp信息插到OtnVuni亲缘关系类</p>
 */
public class TPBindOtnVuni implements TpInfInterface {
    @Override
    public void process(InventoryModel tpModel, Tp tpInfo) throws ServiceException {
        // The check comes first, so no lookup is ever made with an empty id.
        if (StringUtils.isEmpty(tpInfo.getContainedMainTP())) {
            throw new ServiceException("Exception occur: tp.getContainedMainTP() is empty");
        }

        TerminationPoint tp = RssQryUtil.getOneTPInvByOneFilter("resId", tpInfo.getContainedMainTP(),
            UnionInvDefine.ClassName.FIXED_NETWORK_LTP);

        // A failed lookup throws instead of storing nothing, so the model changes only when a
        // matching LTP exists.
        if (tp == null) {
            throw new ServiceException("Exception occur: Get FixedNetworkltp empty. " +
                    "tp containedMainTP {}.", tpInfo.getContainedMainTP());
        }

        // The stored value is the native id of the LTP that was looked up, not the resId taken
        // from the order.
        tpModel.addProperty(TP.CONTAINED_NAIN_TP_ID, tp.getNativeID());
    }
}
