package com.misara.srv.syncoinv.composedvpn.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.clouddragon.analyzeradapterservice.model.ComposedVpn;
import com.misara.srv.syncoinv.settings.SyncTask;

import java.util.List;

/**
 * Entry points for composed VPN sync: mark, add or update, then delete whatever was left unmarked.
 */
public interface ComposedVpnService {
    /**
     * <p>标记以同步的ComposedVpn</p>
     * <p>
     * 将以查询的数据标记至redis中
     *
     * @param taskId   任务id
     * @param taskType 任务类型
     * @param vpns     vpn列表
     * @throws ServiceException 服务异常
     */
    void markComposedVpn(String taskId, SyncTask taskType, List<ComposedVpn> vpns) throws ServiceException;

    /**
     * <p> vpn全量，增量查询的入口 </p>
     * <p>
     * 根据vpn的id查询数据库里是否存在，不存在就进行新增，否则进行修改
     *
     * @param taskId   任务id
     * @param taskType 任务类型
     * @param vpns     vpn列表
     * @throws ServiceException 服务异常
     */
    void addComposedVpn(String taskId, SyncTask taskType, List<ComposedVpn> vpns) throws ServiceException;

    /**
     * <p>vpn修改的入口</p>
     * <p>
     * 1.对vpn数据进行修改
     * 2.根据LogicResource的逻辑资源名称和vpn的id进行关联，通知其它系统
     *
     * @param taskId   任务id
     * @param taskType 任务类型
     * @param vpns     vpn列表
     * @throws ServiceException 服务异常
     */
    void updateComposedVpn(String taskId, SyncTask taskType, List<ComposedVpn> vpns) throws ServiceException;

    /**
     * <p>vpn增量的入口</p>
     * <p>
     * 1.根据是否进行了标记进行vpn运行状态的刷新
     * 2.对未进行标志的vpn进行删除状态的更新
     * 3.对删除状态的vpn做删除处理，删除组装关系，图元，表格
     *
     * @param taskId   任务id
     * @param taskType 任务类型
     * @throws ServiceException 服务异常
     */
    void deleteUnmarkedComposedVpn(String taskId, SyncTask taskType) throws ServiceException;
}
