package com.misara.srv.ipleasedline.testcase.dao.mapper;

import com.huawei.cloudsop.analyzerleasedlineservice.model.MonitorStrategy;
import com.huawei.cloudsop.analyzerleasedlineservice.model.Page;
import com.huawei.cloudsop.analyzerleasedlineservice.model.TestCaseRsp;
import com.misara.srv.ipleasedline.testcase.model.LeasedLineTwampTest;
import com.misara.srv.ipleasedline.testcase.model.LeasedLineTwampTestExt;
import com.misara.srv.ipleasedline.testcase.model.LeasedLineY1731Test;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

/**
 * 测试例实例dao数据层
 *
 */
public interface  TestCaseMapper {

    /**
     * 添加twamp测试例
     * 
     * @param testCase testcase
     */
    void addTwampTest(LeasedLineTwampTest testCase);

    /**
     * 添加twamp测试例附加信息
     *
     * @param testCaseExt ext
     */
   void addTwampTestExt(LeasedLineTwampTestExt testCaseExt);


    /**
     * 根据用户id，租赁线路id，采集连接id， 性能指标，性能粒度， 时间搓决定的唯一性能实例记录
     * 查找的每次测试的twamp测试例updatetime最新的记录
     * 查找的每次对应的测试y1731测试例与测试模板性能指标数一致updatetime最新的记录
     * 组装成ui展示需要的TestCaseRsp
     * @param page
     * @return twamp测试例列表
     */
    List<TestCaseRsp> getTestCaseList(Page page);

    /**
     * Counts the rows that getTestCaseList returns for the same page filter, so a paged result and
     * its total stay consistent only while both use identical conditions.
     */
    int countTestCaseList(Page page);

    /**
     * 统计指定租赁线路是否已经有twamp测试例
     * @param queryParamMap
     * @return
     */
    int countTwampTestCaseAlreadyCreated(Map<String,Object> queryParamMap);


    /**
     * 根据monitorModel 查询租赁线路id相关的测试例实例
     * 1. monitorModel为all(1)表示查询租赁线路相关的所有即已创建的twamp和y1731测试例。查询twamp需要带上(左连接)此次测试对应的O&M相关的Y1731测试例
     * 2.monitorModel为连接_双端(2)或业务_双端(5)或源设备机框(7)/源设备槽位(9)/源设备端口(11)/目的设备机框(13)/目的设备槽位(15)/目的设备端口(17)去查询带该性能指标的twamp测试例
     * 3.monitorModel为连接_单端(3)或业务_单端(6)或源设备机框(8)/源设备槽位(10)/源设备端口(12)/目的设备机框(14)/目的设备槽位(16)/目的设备端口(18)去查询源端的y1731测试例
     * 组装成ui展示需要的TestCaseRsp返回
     * @param queryParamMap
     * @return
     */
    List<TestCaseRsp> getTestCaseListByMonitorModel(Map<String,Object> queryParamMap);


    /**
     * 查询测试例列表，言创建于以后用，目前先保留
     * @param queryParamMap
     * @return
     */
    List<Map<String,Object>> getTestCaseListExtById(Map<String,Object> queryParamMap);


    /**
     * 根据twamp/y1731 + ext 得到的测试例状态为实际调用openui 测试例状态
     * @param queryParamMap
     * @return
     */
    List<Map<String,Object>> getAllTestCaseListByTestType(Map<String,Object> queryParamMap);


    /**
     * 两次同步的解决方案为，根据组网uuid + [创建中前] 去界面获取
     * @param queryParamMap
     * @return
     */
    List<Map<String,Object>> getTestCasesListForSyncByTestType(Map<String,Object> queryParamMap);



    /**
     * 统计指定租赁线路是否已经有twamp测试例
     * @param id
     * @return
     */
    int countTWAMPTestCase(Long id);
    /**
     * 更新twamp测试例状态
     * @param test
     */
    void updateTwampTestCaseStatus(LeasedLineTwampTest test);

        /**
     * 根据搜索条件更新twamp测试例状态
     * @param test
     */
    void updateTwampTestCaseAllStatus(LeasedLineTwampTest test);

    /**
     * Batch form of updateTwampTestCaseStatus; each element carries its own id and status, and an
     * empty list gives the statement nothing to update.
     */
    void batchUpdateTwampTestCaseStatus(List<LeasedLineTwampTest> tests);

    /**
     * 只更新测试例的燕玲叶内容
     * @param twamp 目前twamp测试例与twamp测试例前拓片内容完全一致
     */
    void updateTwampTestCase(LeasedLineTwampTest twamp);

    /**
     * 只更新测试例拓片的内容
     * @param twamp
     */
    void updateTwampTestExtCase(LeasedLineTwampTest twamp);

    /**
     * 测试例内容更新
     * @param test
     */
    void updateY1731TestCase (LeasedLineY1731Test test);
    /**
     * 根据y1731测试例的id 更新twampId
     * @param test
     */
    void updateY1731TestCaseTestId(LeasedLineY1731Test test);


    /**
     * 根据 id 更新Y1731测试例的状态
     * @param test
     */
    void updateY1731TestCaseStatus(LeasedLineY1731Test test);

    /**
     * 根据 id 更新Y1731测试例的om信息
     * @param test
     */
    void updateY1731TestOam(LeasedLineY1731Test test);

    /**
     *
     * @param test Y1731测试例
     */
    void addY1731Test(LeasedLineY1731Test test);

    // 删除task创建的y1731实例记录
    void deleteY1731TestCase(Map<String,Object> queryParamMap);

    /**
     * 删除twamp测试例
     * @param paramMap
     */
    void deleteTwampTestCase(Map<String,Object> paramMap);

    /**
     * 删除twamp测试例拓展表
     * @param paramMap
     */
    void deleteTwampTestExtCase(Map<String,Object> paramMap);

    /**
     * 根据搜索条件批量更新Y1731测试例的状态
     * @param updateStatusMap
     */
    void batchUpdateY1731TestCaseStatus( Map<String,Object> updateStatusMap);

    //批量更新y1731测试例状态为运行中/启动失败
    void updateY1731RunStatus(@Param("ids") List<Long> runningTestIds,
                              @Param("srcTestStatus")int status ,
                              @Param("errorMessage")String errorMessage);

    /**
     * Stores one monitor strategy record; getMonitorStrategyList returns these ordered by creation
     * time, oldest first.
     */
    void addMonitorStrategy(MonitorStrategy monitorStrategy);

    /**
     *
     * @return List<MonitorStrategy> 创建时间从小到大排序返回
     */
    List<MonitorStrategy> getMonitorStrategyList();

    /**
     * Updates an existing monitor strategy in place, matched on the identity carried by the passed
     * object.
     */
    void updateMonitorStrategy(MonitorStrategy monitorStrategy);
}
