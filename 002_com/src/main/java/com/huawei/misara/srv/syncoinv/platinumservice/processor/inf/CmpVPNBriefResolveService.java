/*
 * Defines the single resolve step that turns a batch of composed VPN brief views for a sync task
 * into a data model. It is shared by the add and update implementations, which are picked by bean
 * name.
 */
package com.huawei.misara.srv.syncoinv.platinumservice.processor.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.clouddragon.analyzeradapterservice.model.ComposedVPNBriefView;
import com.misara.mbbcbb.syncinv.model.DataModel;
import com.misara.srv.syncoinv.settings.SyncTask;

import java.util.List;

/**
 * @描述: CMPVPNBrief增、删、改处理接口
 * @类名: CmpVPNBriefResolveService
 */
public interface CmpVPNBriefResolveService {

    DataModel resolve(String taskId, SyncTask taskType, List<ComposedVPNBriefView> composedVPNBriefViewList)
        throws ServiceException;
}
