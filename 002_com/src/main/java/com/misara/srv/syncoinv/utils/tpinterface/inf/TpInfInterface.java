package com.misara.srv.syncoinv.utils.tpinterface.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.clouddragon.analyzeradapterservice.model.Tp;
import com.misara.mbbcbb.syncinv.model.InventoryModel;

/**
 * 接口：处理Tp信息插到不同对象的情况，如：IP,Vuni等
 *
 */
public interface TpInfInterface {
    /**
     * 由于订单TP类型的不同，TP信息插到不同对象
     *
     * @param tpModel 拼接Inventory的Tp信息
     * @param tpInfo 订单返回Tp信息
     * @throws ServiceException exception
     */
    void process(InventoryModel tpModel, Tp tpInfo) throws ServiceException;
}
