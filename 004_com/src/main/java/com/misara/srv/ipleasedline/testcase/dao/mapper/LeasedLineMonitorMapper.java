package com.misara.srv.ipleasedline.testcase.dao.mapper;

import com.huawei.cloudsop.analyzerleasedlineservice.model.LeasedLineMonitor;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * @description 性能采集指标扩展
 */

public interface LeasedLineMonitorMapper {

    /**
     * 查询所有监控指标
     * @return
     */
    List<LeasedLineMonitor> getAllMonitors();

    /**
     * 根据组网查询监控指标
     * @param resSpecId
     * @return
     */
    List<LeasedLineMonitor> getMonitorsByResSpecID(@Param("resSpecID") int resSpecId);

    /**
     * 批量添加监控指标
     * @param monitors
     */
    void batchAddOrUpdateMointors(List<LeasedLineMonitor> monitors);

    /**
     * 单个修改监控指标
     * @param monitor
     */
    void updateMonitor(LeasedLineMonitor monitor);
}
