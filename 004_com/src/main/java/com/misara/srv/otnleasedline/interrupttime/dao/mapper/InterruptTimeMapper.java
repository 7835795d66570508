package com.misara.srv.otnleasedline.interrupttime.dao.mapper;

import com.huawei.cloudsop.analyzerleasedlineservice.model.BatchUpdateDataRequest;
import com.huawei.cloudsop.analyzerleasedlineservice.model.InterruptTimeResponse;
import com.misara.srv.otnleasedline.interrupttime.model.InterruptTimeObj;
import com.misara.srv.otnleasedline.interrupttime.model.InterruptTimePage;
import com.misara.srv.otnleasedline.interrupttime.model.InterruptTimeRes;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface InterruptTimeMapper {

    /**
     * 分页查询中断时间
     *
     * @param page
     * @return
     */
    List<InterruptTimeRes> getList(InterruptTimePage page);

    /**
     * count
     *
     * @param page
     * @return
     */
    int count(InterruptTimePage page);

    /**
     * 根据专线id统计数量
     *
     * @param leasedlineId 专线id
     * @return 中断时间数量
     */
    int countById(@Param("leasedlineId") String leasedlineId);

    /**
     * 计划中断时间-修改
     *
     * @param interruptTimeObj
     * @return
     */
    int updateInterruptTimeObj(InterruptTimeObj interruptTimeObj);

    /**
     * 计划中断时间-新增
     *
     * @param interruptTimeObj
     * @return
     */
    int insertInterruptTimeObj(InterruptTimeObj interruptTimeObj);


    /**
     * 计划中断时间-删除
     *
     * @param id
     * @return
     */
    int deleteInterruptTimeObj(@Param("id") String id);

    /**
     * 实时中断时间-修改
     *
     * @param batchUpdateDataRequest
     * @return
     */
    int updateRealInterruptTime(BatchUpdateDataRequest batchUpdateDataRequest);

    /**
     * 获取专线与年的关系
     *
     * @return
     */
    List<InterruptTimeResponse> getYearList();

    /**
     * 根据专线ID去查询中断时间
     *
     * @param leasedlineId
     * @return
     */
    List<InterruptTimeRes> getListByLeasedlineId(@Param("leasedlineId") String leasedlineId);

    /**
     * 根据中断时间的id查询
     *
     * @param Id
     * @return
     */
    InterruptTimeRes getObjById(@Param("id") String Id);
}
