package com.misara.srv.syncoinv.common.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.mbbcbb.syncinv.model.DataModel;
import com.misara.mbbcbb.syncinv.setting.InventorySetting;
import com.misara.srv.syncoinv.settings.SyncTask;

/**
 * 写入资源
 */
public interface SuperInvSyncService {
    /**
     * 写资源入库
     *
     * @param dataModel 待入库的数据
     * @param opertType 事件类型，更新，删除等
     * @param ifNeedConvertModel 是否需要转换数据模型
     * @param taskType 任务类型
     * @throws ServiceException 公共服务异常
     */
    void save(DataModel dataModel, SyncTask taskType, InventorySetting.OpertType opertType,
              boolean ifNeedConvertModel) throws ServiceException;
}
