/*
 * Handles the IP interface case of TpInfInterface by handing all of the work of filling the TP
 * model to LtpUtil.processIPInterface.
 */
package com.misara.srv.syncoinv.utils.tpinterface.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.clouddragon.analyzeradapterservice.model.Tp;
import com.misara.mbbcbb.syncinv.model.InventoryModel;
import com.misara.srv.syncoinv.utils.LtpUtil;
import com.misara.srv.syncoinv.utils.tpinterface.inf.TpInfInterface;

/**
 * <p> Description: Tp信息插到IPInterface亲缘关系类</p>
 */
public class TPBindIPInterface implements TpInfInterface {
    @Override
    public void process(InventoryModel tpModel, Tp tpInfo) throws ServiceException {
        LtpUtil.processIPInterface(tpModel, tpInfo);
    }
}
