/*
 * Turns leased-line inventory ADD notifications into link-quality test cases, either right away or
 * through a stored queue of pending lines. autoMonitor filters the notifications and hands each
 * batch of line ids to an AddTestCaseTask, built from the first configured strategy and its
 * template. addAutoMonitorIPLeasedline instead stores one pending record per added line, with
 * status MONITOR_FAILED and zero counters. startAutoMonitorIPLeasedLine reads up to 100 pending
 * records, compares the configured strategy with each line's E2E monitored status in inventory,
 * replaces existing test cases with new ones and raises the record's retry count.
 * resetAutoMonitorIPLeasedLine pages through all records and deletes stale, missing or repeatedly
 * failed ones; for each failed record it resets the retry count and raises the failed count.
 */
package com.misara.srv.ipleasedline.testcase.automonitor.service.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.analyzerleasedlineservice.model.ComposedVPNDeleteItem;
import com.huawei.cloudsop.analyzerleasedlineservice.model.MonitorStrategy;
import com.huawei.cloudsop.analyzerleasedlineservice.model.Restriction;
import com.huawei.cloudsop.analyzerleasedlineservice.model.TestCaseRsp;
import com.huawei.cloudsop.analyzerleasedlineservice.model.TestCaseVO;
import com.huawei.cloudsop.analyzerleasedlineservice.model.TestTemplate;
import com.huawei.cloudsop.analyzerleasedlineservice.model.TwampNEParams;
import com.huawei.cloudsop.analyzerleasedlineservice.model.Y1731NEParams;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.cbb.sdk.perfinv.PerfInventoryUtil;
import com.misara.mbbcbb.syncinv.setting.InventorySetting;
import com.misara.mbbcbb.syncinv.setting.leasedline.LEASEDLINE;
import com.misara.mbbcbb.syncinv.setting.leasedline.LeasedlineResType;
import com.misara.srv.automonitor.model.AutoMonitorLeasedline;
import com.misara.srv.automonitor.model.AutoMonitorLeasedlineSelector;
import com.misara.srv.ipleasedline.testcase.automonitor.model.InvChgMsg;
import com.misara.srv.ipleasedline.testcase.automonitor.model.SyncInvNotifyData;
import com.misara.srv.ipleasedline.testcase.automonitor.service.inf.AutoMonitorService;
import com.misara.srv.ipleasedline.testcase.automonitor.service.inf.DistributeMonitorService;
import com.misara.srv.ipleasedline.testcase.automonitor.task.AddTestCaseTask;
import com.misara.srv.ipleasedline.testcase.composedvpn.enums.EnumMonitorStrategy;
import com.misara.srv.ipleasedline.testcase.composedvpn.model.RestrictionReasons;
import com.misara.srv.ipleasedline.testcase.composedvpn.service.inf.TestCaseService;
import com.misara.srv.ipleasedline.testcase.dao.TestCaseDao;
import com.misara.srv.ipleasedline.testcase.dao.TestTemplateDao;
import com.misara.srv.ipleasedline.testcase.service.inf.TestCaseManagerService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.NonNull;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * 电路自动开通监控实现类
 *
 */
@Service
public class AutoMonitorServiceImpl implements AutoMonitorService {
    /** LOGGER */
    private static final Logger LOGGER = LoggerFactory.getLogger(AutoMonitorServiceImpl.class);

    /** 最大重试次数 */
    private static final int MAX_RETRY_NUM = 3;

    /** 一天的时间 */
    private static final long DAY_TIME = 86400000;

    /** 7天 */
    private static final long EXPIRED_TIME = 7 * DAY_TIME;

    /** 失败失败次数超过7次，则删除该条数据 */
    private static final int FAILED_NUM_MAX = 7;

    /** testTemplateDao */
    @Autowired
    private TestTemplateDao testTemplateDao;

    /** testCaseDao */
    @Autowired
    protected TestCaseDao testCaseDao;

    /** 分配监控任务接口 */
    @Autowired
    private DistributeMonitorService distributeMonitorService;

    /** TestCaseManagerService */
    @Autowired
    private TestCaseManagerService testCaseManagerService;

    /** testCaseService */
    @Autowired
    @Qualifier("testCaseServiceImpl")
    private TestCaseService testCaseService;

    /**
     * <p>
     *    自动开通监控
     *</p>
     * @param allNotifyDatas allNotifyDatas
     * @throws ServiceException ServiceException
     */
    @Override
    public void autoMonitor(@NonNull List<SyncInvNotifyData> allNotifyDatas) throws ServiceException {

        LOGGER.warn("enter autoDistributeMonitorTask data size {}", allNotifyDatas.size());

        // Notifications are handled one at a time, in list order. A ServiceException from one of
        // them, such as a missing or ambiguous template, leaves this loop, so the notifications
        // after it in the list are not handled.
        for (SyncInvNotifyData syncInvNotifyData : allNotifyDatas) {

            autoMonitor(syncInvNotifyData);
        }
    }

    private void autoMonitor(SyncInvNotifyData syncInvNotifyData) throws ServiceException {

        // Only leased-line inventory change events go further; any other event type returns
        // without a log.
        if (syncInvNotifyData.getEventType() != SyncInvNotifyData.EventType.LEASEDLINE_INV_CHG) {
            return;
        }

        // instanceof is false for null, so a null message also takes this early return.
        if (!(syncInvNotifyData.getMsg() instanceof InvChgMsg)) {
            LOGGER.warn("msg content not right.");
            return;
        }

        InvChgMsg invChgMsg = (InvChgMsg) syncInvNotifyData.getMsg();

        // 1.not leasedline res, do nothing.
        // 2.only add cmd, do auto-monitor.
        if ((!StringUtils.equals(invChgMsg.getResType(), LeasedlineResType.LEASEDLINE.getValue()))
                || (invChgMsg.getModifyType() != InvChgMsg.InvChgType.ADD)) {
            LOGGER.warn("[Warn] not leasedline add notify, do nothing.");
            return;
        }

        // Only the first entry of the configured strategy list is used; List.get throws if that
        // list is empty.
        MonitorStrategy monitorStrategy = testCaseManagerService.getMonitorStrategy().get(0);
        LOGGER.warn("monitorStrategy: {}", JsonUtil.toJson(monitorStrategy));

        // The stored strategy string is compared with the NO_MONITOR constant's name, so the
        // stored value has to match that name exactly to skip monitoring.
        if (StringUtils.equals(com.misara.srv.ipleasedline.testcase.setting.MonitorStrategy.NO_MONITOR.name(),
                monitorStrategy.getMonitorStrategy())) {
            LOGGER.warn("monitorStrategy is NO_MONITOR, do nothing.");
            return;
        }

        // 查询模版
        TestTemplate testTemplate = getTestTemplateByName(monitorStrategy.getTemplateName());

        // tran to enummonitorstrategy
        com.misara.srv.ipleasedline.testcase.setting.MonitorStrategy enumMonitorStrategy =
                com.misara.srv.ipleasedline.testcase.setting.MonitorStrategy
                        .getMonitorStrategyByValue(monitorStrategy.getMonitorStrategy());

        // The task gets every resource id of the notification at once, together with the template
        // and the settings-level strategy enum; execute does the distribution through
        // distributeMonitorService.
        AddTestCaseTask addTestCaseTask = new AddTestCaseTask(
                distributeMonitorService,
                invChgMsg.getResInsIds(),
                testTemplate,
                enumMonitorStrategy);

        // 监控电路
        addTestCaseTask.execute();
    }


    /**
     * <p>
     * 重置自动开通监控专线
     * </p>
     *
     * @throws ServiceException ServiceException
     */
    @Override
    public void resetAutoMonitorIPLeasedLine() throws ServiceException {
        // Records are read 100 at a time. Page 0 uses offset 0, page 1 uses offset 100, and so on.
        // The loop stops at the first page shorter than 100, so 250 records take three reads of
        // 100, 100 and 50.
        AutoMonitorLeasedlineSelector selector = new AutoMonitorLeasedlineSelector();
        selector.setLimit(100);
        int pageIndex = 0;
        // 分页获取自动开通监控专线
        while (true) {
            selector.setOffset(pageIndex * 100);
            List<AutoMonitorLeasedline> autoMonitorLeasedLines =
                testTemplateDao.getAutoMonitorIPLeasedline(selector);
            for (AutoMonitorLeasedline autoMonitorLeasedLine : autoMonitorLeasedLines) {
                // 需要删除则删除该条记录
                if (isNeedDelete(autoMonitorLeasedLine)) {
                    // isNeedDelete returns true when the last update is more than seven days old,
                    // when failedNum has reached FAILED_NUM_MAX, or when the line is gone from
                    // inventory.
                    testTemplateDao.deleteAutoMonitorIPLeasedlineByID(autoMonitorLeasedLine.getLeasedLineId());
                }
                // 发现不处理,等待检测
                if (AutoMonitorLeasedline.MonitorStatus.MONITOR_FAILED.equals(
                        autoMonitorLeasedLine.getMonitorStatus())) {
                    // This status check runs whether or not the record was deleted in the step
                    // above.
                    LOGGER.warn("Reset autoMonitorLeasedLine.autoMonitorLeasedLine:{}",
                            JsonUtil.toJson(autoMonitorLeasedLine));
                    // retryNum is the count that queryNeedAutoMonitorLeasedLines bounds with
                    // MAX_RETRY_NUM, and it goes back to 0 here. failedNum counts resets: a record
                    // reset seven times reaches failedNum 7 and is deleted on the next pass.
                    autoMonitorLeasedLine.setRetryNum(0);
                    autoMonitorLeasedLine.setFailedNum(autoMonitorLeasedLine.getFailedNum() + 1);
                    testTemplateDao.updateAutoMonitorIPLeasedline(autoMonitorLeasedLine);
                }
            }
            if (autoMonitorLeasedLines.size() < 100) {
                break;
            }
            pageIndex++;
        }
    }

    /**
     * <p>
     * 自动开通专线监控
     * </p>
     * @throws ServiceException ServiceException
     */
    @Override
    public void startAutoMonitorIPLeasedLine() throws ServiceException {
        // As in autoMonitor, only the first strategy entry is read. The null check covers a null
        // entry, not an empty list.
        MonitorStrategy monitorStrategy = testCaseManagerService.getMonitorStrategy().get(0);
        if (monitorStrategy == null) {
            LOGGER.warn("monitor strategy is not set,do nothing");
            return;
        }
        // 检查是否是有效的监控策略
        EnumMonitorStrategy monitorStrategyEnum =
                EnumMonitorStrategy.getMonitorStrategyByValue(monitorStrategy.getMonitorStrategy());
        // A value for which getMonitorStrategyByValue returns null, or NO_MONITOR, ends the run
        // before any record is read, so no retry count is raised.
        if (null == monitorStrategyEnum ||
                StringUtils.equals(com.misara.srv.ipleasedline.testcase.setting.MonitorStrategy.NO_MONITOR.name(),
                        monitorStrategyEnum.name())) {
            LOGGER.warn("monitorStrategyEnum is invalid, do nothing.");
            return;
        }
        // Unlike autoMonitor, the template is read by exact name through the DAO. A missing
        // template only logs and returns; it does not throw.
        TestTemplate testTemplate = testTemplateDao.getTestTemplateByName(monitorStrategy.getTemplateName());
        if (testTemplate == null) {
            LOGGER.error("templateName of monitorStrategy is invalid, pls check it.");
            return;
        }
        // Each call handles at most one page of 100 pending records; the rest wait for later
        // calls.
        List<AutoMonitorLeasedline> autoMonitorLeasedLines = queryNeedAutoMonitorLeasedLines();
        // An empty list is only logged, and the forEach below then does nothing.
        if (CollectionUtils.isEmpty(autoMonitorLeasedLines)) {
            LOGGER.warn("no leaseLine need auto monitor,do nothing.");
        }
        // 开通监控
        autoMonitorLeasedLines.forEach(
                item -> startAutoMonitorLeasedLine(item, testTemplate, monitorStrategyEnum));
    }

    /**
     * Each record is handled on its own. ServiceExceptions are caught here, so one failing line
     * does not stop the caller's forEach. The finally block raises retryNum and writes the record
     * back on every exit, including the early return for already monitored lines.
     */
    private void startAutoMonitorLeasedLine(AutoMonitorLeasedline autoMonitorLeasedline,
                                            TestTemplate testTemplate,
                                            EnumMonitorStrategy monitorStrategyEnum) {
        try {
            LOGGER.warn("startAutoMonitorLeasedLine begin. LeasedLineId:{}",
                    autoMonitorLeasedline.getLeasedLineId());
            // 查询leasedLine相关联信息
            Map<String, Object> leasedLineInvData = getLeasedLineInv(autoMonitorLeasedline.getLeasedLineId());
            // The E2E monitored status is turned into text and then parsed, so inventory must hold
            // an integer there. getNeedEnumMonitorStrategy treats 0 as not yet E2E-monitored.
            int e2eMonitor = Integer.parseInt(
                    String.valueOf(leasedLineInvData.get(LEASEDLINE.E2E_MONITORED_STATUS.getName())));
            // 以监控状态为准,获取需要监控的EnumMonitorStrategy
            EnumMonitorStrategy needMonitorStrategyEnum = getNeedEnumMonitorStrategy(monitorStrategyEnum, e2eMonitor);
            // NO_MONITOR here means there is nothing left to add. The status set below is saved by
            // the finally block, together with the raised retry count. Under SEGMENT_MONITOR this
            // branch is never taken, because that strategy always maps to SEGMENT_MONITOR.
            if (EnumMonitorStrategy.NO_MONITOR.equals(needMonitorStrategyEnum)) {
                LOGGER.warn("The leasedLine is already monitor, no need handle it. LeasedLineId:{}",
                        autoMonitorLeasedline.getLeasedLineId());
                // 更新状态
                autoMonitorLeasedline.setMonitorStatus(AutoMonitorLeasedline.MonitorStatus.MONITOR_SUCCESS);
                return;
            }
            if (!monitorStrategyEnum.equals(needMonitorStrategyEnum)) {
                LOGGER.warn("Change EnumMonitorStrategy from {} to {}",
                        monitorStrategyEnum, needMonitorStrategyEnum);
            }
            // The leased-line id must parse as a long. The single-element list matches the
            // leasedLineIds filter that queryTestCases builds.
            List<Long> leasedLineIds = Collections.singletonList(
                    Long.parseLong(autoMonitorLeasedline.getLeasedLineId()));
            // 查询leasedLine是否已开通监控
            List<TestCaseRsp> testCases = queryTestCases(leasedLineIds, needMonitorStrategyEnum);
            // Existing test cases of the chosen model are removed through the line's composed VPN
            // before new ones are added. If deleteTestCase throws, the catch below skips the add,
            // so nothing is added on top of test cases that could not be removed.
            if (!CollectionUtils.isEmpty(testCases)) {
                LOGGER.warn("Delete testCases size:{}", testCases.size());
                // String.valueOf turns a missing composed VPN id into the text "null", which is
                // then sent to the delete.
                String composedVpnId = String.valueOf(leasedLineInvData.get(LEASEDLINE.COMPOSEDVPN_ID.getName()));
                // 删除已有的监控
                deleteTestCase(composedVpnId, needMonitorStrategyEnum);
            }
            LOGGER.warn("Add TestCase begin.LeasedLineId:{} ,EnumMonitorStrategy:{}",
                    autoMonitorLeasedline.getLeasedLineId(), needMonitorStrategyEnum.name());
            // 开通真实的电路监控
            addTestCase(autoMonitorLeasedline.getLeasedLineId(), testTemplate, needMonitorStrategyEnum);
            // Reaching this point does not mean every test case was added, because addTestCase
            // logs its failures instead of throwing. On this path the status stays as loaded, and
            // only retryNum changes.
            LOGGER.warn("Add TestCase end.");
        } catch (ServiceException e) {
            // Failures from the inventory lookup, the test-case delete or its restrictions end up
            // here and are only logged.
            LOGGER.error("startAutoMonitorLeasedLine error.ErrorMsg:{}", e);
        } finally {
            // 不管是否成功,retryNum + 1
            autoMonitorLeasedline.setRetryNum(autoMonitorLeasedline.getRetryNum() + 1);
            // The record is written even after a failure, so the raised retry count is stored on
            // every attempt.
            testTemplateDao.updateAutoMonitorIPLeasedline(autoMonitorLeasedline);
            LOGGER.warn("startAutoMonitorLeasedLine end. LeasedLineId:{}",
                    autoMonitorLeasedline.getLeasedLineId());
        }
    }

    private void deleteTestCase(String composedVpnId, EnumMonitorStrategy monitorStrategyEnum)
            throws ServiceException {
        // The delete works by composed VPN id and strategy, not by leased-line id. Exactly one
        // result item is expected for the single id sent; zero items or several items throw.
        List<ComposedVPNDeleteItem> composedVPNDeleteResp = testCaseService.composedVPNDeleteTestCases(
                    Collections.singletonList(composedVpnId), monitorStrategyEnum);
        if (CollectionUtils.isEmpty(composedVPNDeleteResp) || composedVPNDeleteResp.size() != 1) {
            LOGGER.error("deleteTestCase error.composedVPNDeleteResp.size:{}",
                    CollectionUtils.isEmpty(composedVPNDeleteResp) ? 0 : composedVPNDeleteResp.size());
            throw new ServiceException("deleteTestCase error");
        }
        List<Restriction> restrictions = composedVPNDeleteResp.get(0).getRestrictions();
        // Any restriction on the returned item counts as a failed delete and is thrown, which
        // makes startAutoMonitorLeasedLine skip the add for this line.
        if (!CollectionUtils.isEmpty(restrictions)) {
            throw new ServiceException("deleteTestCase error.restrictions is empty.");
        }
    }

    /**
     * monitorModel is the ordinal of EnumMonitorModel, so E2E sends 0 and SEGMENT sends 1.
     * Reordering that enum's constants would change the values sent to the DAO.
     */
    private List<TestCaseRsp> queryTestCases(List<Long> leasedLineIds, EnumMonitorStrategy monitorStrategyEnum) {
        Map<String, Object> queryMap = new HashMap<>(1);
        queryMap.put("leasedLineIds", leasedLineIds);
        if (EnumMonitorStrategy.E2E_MONITOR.equals(monitorStrategyEnum)) {
            queryMap.put("monitorModel", EnumMonitorModel.E2E.ordinal());
        } else if (EnumMonitorStrategy.SEGMENT_MONITOR.equals(monitorStrategyEnum)) {
            queryMap.put("monitorModel", EnumMonitorModel.SEGMENT.ordinal());
        } else if (EnumMonitorStrategy.E2E_SEGMENT_MONITOR.equals(monitorStrategyEnum)) {
            // For E2E_SEGMENT_MONITOR no monitorModel key is added, so the query filters by
            // leased-line ids alone.
            LOGGER.warn("monitorStrategyEnum is E2E_SEGMENT_MONITOR,no need add it.");
        } else {
            LOGGER.error("monitorStrategyEnum value error. do nothing.");
            // Any other strategy returns an empty list without a query, which the caller reads as
            // nothing to delete.
            return Collections.emptyList();
        }
        LOGGER.warn("queryMap:{}", JsonUtil.toJson(queryMap));
        return testCaseDao.queryTestCases(queryMap);
    }

    private void addTestCase(String leasedLineId, TestTemplate testTemplate,
                             EnumMonitorStrategy monitorStrategy) {
        // genTestCaseVO returns one item for E2E_MONITOR or SEGMENT_MONITOR, and two items (E2E,
        // then SEGMENT) for E2E_SEGMENT_MONITOR.
        List<TestCaseVO> testCaseVOList = genTestCaseVO(
                Collections.singletonList(leasedLineId), testTemplate, monitorStrategy);
        // The items are sent in parallel, and each failure is logged and swallowed. One model can
        // be added while the other fails, and the caller is not told.
        testCaseVOList.parallelStream().forEach(item -> {
            try {
                testCaseManagerService.batchAddTestCases(item, true);
            } catch (ServiceException e) {
                LOGGER.error("addTestCase failed.testCaseVO:{},ErrorMsg:{}",
                        JsonUtil.toJson(item), e.getMessage());
            }
        });
    }


    /**
     * 生成testcase参数
     *
     * @param leasedLineUuidList   leasedLineUuidList
     * @param testTemplate         testTemplate
     * @param monitorStrategy      monitorStrategy
     * @return List<TestCaseVO>
     */
    private List<TestCaseVO> genTestCaseVO(List<String> leasedLineUuidList, TestTemplate testTemplate,
                                                  EnumMonitorStrategy monitorStrategy) {
        // Long.valueOf throws NumberFormatException for a non-numeric id, and that exception is
        // not a ServiceException.
        List<Long> leasedLineIdList = new ArrayList<>();
        for (String leasedUuid : leasedLineUuidList) {
            leasedLineIdList.add(Long.valueOf(leasedUuid));
        }

        //Twamp公共部分参数
        TwampNEParams twampNEParams = new TwampNEParams();
        twampNEParams.setDataSize(testTemplate.getDataSize());
        twampNEParams.setDsField(testTemplate.getDsField());
        twampNEParams.setFrequency(testTemplate.getFrequency());
        twampNEParams.setReflectorPort(testTemplate.getReflectorPort());
        // The sender type is ONDEMAND here whatever the template says.
        twampNEParams.setSenderType(TwampNEParams.SenderTypeEnum.ONDEMAND);
        twampNEParams.setTimeout(testTemplate.getTimeout());
        // Periods are converted by constant name, so the template's period name must also exist in
        // the target enum, or Enum.valueOf throws IllegalArgumentException. The same holds for the
        // Y.1731 period below.
        twampNEParams.setTwampPeriod(TwampNEParams.TwampPeriodEnum.valueOf(
                testTemplate.getTwampPeriod().name()));

        Y1731NEParams y1731NEParams = new Y1731NEParams();
        y1731NEParams.setPriority8021(testTemplate.getPriority8021());
        y1731NEParams.setY1731Period(Y1731NEParams.Y1731PeriodEnum.valueOf(
                testTemplate.getY1731Period().name()));

        //生成端到端参数
        TestCaseVO testCaseVOE2E = new TestCaseVO();
        // Both TestCaseVO objects share this id list and the single TwampNEParams and
        // Y1731NEParams instances, so a change to one after creation shows in the other.
        testCaseVOE2E.setLeasedLineIds(leasedLineIdList);
        testCaseVOE2E.setTwampNEParams(twampNEParams);
        testCaseVOE2E.setY1731NEParams(y1731NEParams);
        testCaseVOE2E.setMonitorMode(TestCaseVO.MonitorModeEnum.E2E);

        //生成端到段参数
        TestCaseVO testCaseVOSegment = new TestCaseVO();
        testCaseVOSegment.setLeasedLineIds(leasedLineIdList);
        testCaseVOSegment.setTwampNEParams(twampNEParams);
        testCaseVOSegment.setY1731NEParams(y1731NEParams);
        testCaseVOSegment.setMonitorMode(TestCaseVO.MonitorModeEnum.SEGMENT);

        // 根据另监控策略生成结果
        List<TestCaseVO> testCaseVOList = new ArrayList<>();
        // For example, E2E_SEGMENT_MONITOR yields the list [E2E, SEGMENT] in that order. Any
        // strategy outside the three listed yields an empty list, and addTestCase then sends
        // nothing.
        if (EnumMonitorStrategy.E2E_MONITOR.equals(monitorStrategy)) {
            // 端到端监控
            testCaseVOList.add(testCaseVOE2E);
        } else if (EnumMonitorStrategy.SEGMENT_MONITOR.equals(monitorStrategy)) {
            // 端到段监控
            testCaseVOList.add(testCaseVOSegment);
        } else if (EnumMonitorStrategy.E2E_SEGMENT_MONITOR.equals(monitorStrategy)) {
            // 端到端监控
            testCaseVOList.add(testCaseVOE2E);
            // 端到段监控
            testCaseVOList.add(testCaseVOSegment);
        } else {
            LOGGER.error("ERROR: monitorStrategy is {}, do not distribute testcase.",
                    monitorStrategy.getValue());
        }
        return testCaseVOList;
    }

    /**
     * 获取监控策略.
     *
     * @param monitorStrategyEnum monitorStrategyEnum
     * @param e2eMonitor e2eMonitor
     * @return EnumMonitorStrategy
     */
    private EnumMonitorStrategy
    getNeedEnumMonitorStrategy(EnumMonitorStrategy monitorStrategyEnum, int e2eMonitor) {
        // Example: E2E_SEGMENT_MONITOR with status 1 gives SEGMENT_MONITOR, so only segment test
        // cases are queried, deleted and added. E2E_MONITOR with status 1 gives NO_MONITOR, and
        // the record is marked successful.
        EnumMonitorStrategy newMonitorStrategyEnum;
        // The E2E_MONITOR strategy on a line whose E2E status is 0 yields E2E_MONITOR. Segment
        // strategies keep segment monitoring, and E2E monitoring only while the E2E status is 0.
        // Every other combination yields NO_MONITOR, so the caller treats the line as already
        // monitored.
        if (monitorStrategyEnum.getValue()
                .equals(com.misara.srv.ipleasedline.testcase.setting.MonitorStrategy.E2E_MONITOR.getValue())
                && e2eMonitor == 0) {
            // The first test compares getValue() results with the settings-level E2E_MONITOR
            // instead of comparing enum constants, so it depends on the two enums returning the
            // same value there.
            newMonitorStrategyEnum = EnumMonitorStrategy.E2E_MONITOR;
        } else if (EnumMonitorStrategy.SEGMENT_MONITOR.equals(monitorStrategyEnum)) {
            newMonitorStrategyEnum = EnumMonitorStrategy.SEGMENT_MONITOR;
        } else if (EnumMonitorStrategy.E2E_SEGMENT_MONITOR.equals(monitorStrategyEnum)) {
            newMonitorStrategyEnum = e2eMonitor == 0
                    ? EnumMonitorStrategy.E2E_SEGMENT_MONITOR : EnumMonitorStrategy.SEGMENT_MONITOR;
        } else {
            newMonitorStrategyEnum = EnumMonitorStrategy.NO_MONITOR;
        }
        return newMonitorStrategyEnum;
    }

    private Map<String, Object> getLeasedLineInv(String leasedLineId) throws ServiceException {
        try {
            // Only the uuid, the composed VPN id and the two monitored statuses are requested. The
            // caller reads the E2E status and the composed VPN id.
            List<String> props = Arrays.asList(
                    InventorySetting.COMMON.UUID.getName(),
                    LEASEDLINE.COMPOSEDVPN_ID.getName(),
                    LEASEDLINE.E2E_MONITORED_STATUS.getName(),
                    LEASEDLINE.SEGMENT_MONITORED_STATUS.getName());
            Map<String, Object> filterMap = new HashMap<>(1);
            filterMap.put(InventorySetting.COMMON.UUID.getName(), Collections.singletonList(leasedLineId));
            List<Map<String, Object>> invData = PerfInventoryUtil.queryGPInventory(
                    LeasedlineResType.LEASEDLINE.getName(), props, filterMap);
            // Exactly one inventory row must match the uuid; no row or several rows throw.
            if (CollectionUtils.isEmpty(invData) || invData.size() != 1) {
                LOGGER.error("InvData is empty or more then one matched.invData:{}",
                        invData != null ? JsonUtil.toJson(invData) : "null");
                throw new ServiceException("InvData is empty or more then one matched.");
            }
            return invData.get(0);
        } catch (ServiceException e) {
            LOGGER.error("queryLeaseLineInv error.ErrorMsg:{}", e.getMessage());
            // Every ServiceException, including the one thrown just above, is replaced by one
            // whose message is the SUPER_SERVICE_EXCEPTION reason name. The specific cause
            // survives only in the log line before it.
            throw new ServiceException(RestrictionReasons.SUPER_SERVICE_EXCEPTION.name());
        }
    }

    /**
     * <p>
     * 添加自动监控ip电路
     * </p>
     *
     * @param allNotifyDatas allNotifyDatas
     * @throws ServiceException ServiceException
     */
    @Override
    public void addAutoMonitorIPLeasedline(List<SyncInvNotifyData>  allNotifyDatas) throws ServiceException {
        // 检查是否是有效的监控策略
        boolean isValid = isConfigValidMonitorStrategy();
        // When the configured strategy is missing, unknown or NO_MONITOR, no pending records are
        // stored at all.
        if (!isValid) {
            return;
        }
        LOGGER.warn("allNotifyDatas:{}", JsonUtil.toJson(allNotifyDatas));
        List<AutoMonitorLeasedline> autoMonitorLeasedlines =
                genAutoMonitorLeasedline(allNotifyDatas);
        if (CollectionUtils.isEmpty(autoMonitorLeasedlines)) {
            LOGGER.warn("leasedLineIds is empty, do nothing.");
            return;
        }
        LOGGER.warn("autoMonitorLeasedlines.size{}.", autoMonitorLeasedlines.size());
        for (AutoMonitorLeasedline autoMonitor : autoMonitorLeasedlines) {
            AutoMonitorLeasedline oldAutoMonitor =
                testTemplateDao.getAutoMonitorLeasedlineByID(autoMonitor.getLeasedLineId());
            // A line that is already queued is not re-added or reset. The incoming record is
            // dropped with an error log, and the stored counters and status stay as they were.
            if (oldAutoMonitor == null) {
                LOGGER.warn("add AutoMonitorLeasedLine.autoMonitor:{}",
                        JsonUtil.toJson(autoMonitor));
                testTemplateDao.addAutoMonitorLeasedline(autoMonitor);
                continue;
            }
            LOGGER.error("Have same leasedLineId autoMonitor in DB, pls check it.autoMonitor:{}",
                    JsonUtil.toJson(autoMonitor));
        }
        LOGGER.warn("addAutoMonitorLeasedline end.");
    }

    private TestTemplate getTestTemplateByName(String templateName) throws ServiceException {
        int pageNo = 1;
        int pageSize = 1000;
        // Templates are read as page 1, with up to 1000 matching the name, and exactly one must
        // come back. Zero or several throw, and in autoMonitor that ends the whole notification
        // loop.
        List<TestTemplate> testTemplateList = testTemplateDao.getTestTemplates(pageNo, pageSize, templateName);
        if (CollectionUtils.isEmpty(testTemplateList)) {
            LOGGER.error("testTemplateList is empty.");
            throw new ServiceException("testTemplateList is empty.");
        }
        LOGGER.info("getTestTemplates ---> testTemplateList = {}, templateName = {}",
                JsonUtil.toJson(testTemplateList), templateName);
        if (testTemplateList.size() != 1) {
            LOGGER.error("testTemplateList size is not 1, should be 1. templateName = {}", templateName);
            throw new ServiceException("testTemplateList size is not 1, should be 1. templateName = " + templateName);
        }
        return testTemplateList.get(0);
    }

    /**
     * <p>
     * 判断数据记录是否需要删除
     * </p>
     *
     * @param autoMonitorLeasedLine autoMonitorLeasedLine
     * @return boolean
     */
    private boolean isNeedDelete(AutoMonitorLeasedline autoMonitorLeasedLine) {
        // 上次更新时间在7天前的数据删除
        if (System.currentTimeMillis() - autoMonitorLeasedLine.getUpdateTime() >
                EXPIRED_TIME) {
            // EXPIRED_TIME is 7 × 86,400,000 = 604,800,000 ms, so a record last updated more than
            // seven days ago is deleted whatever its status. EXPIRED_TIME / DAY_TIME logs as 7.
            LOGGER.warn("LeaseLine monitor success before {} day,need delete.autoMonitorLeasedLine:{}",
                    EXPIRED_TIME / DAY_TIME,
                    JsonUtil.toJson(autoMonitorLeasedLine));
            return true;
        }
        // 检测失败次数达到7次则删除
        if (autoMonitorLeasedLine.getFailedNum() >= FAILED_NUM_MAX) {
            LOGGER.warn("LeaseLine monitor failed number over {},need delete.autoMonitorLeasedLine:{}",
                    FAILED_NUM_MAX,
                    JsonUtil.toJson(autoMonitorLeasedLine));
            return true;
        }
        // Inventory is queried only after the age and failure checks pass, and only the uuid of
        // this line is requested.
        try {
            // 查询leaseLine，如果有则返回
            List<String> connectProps = Collections.singletonList(InventorySetting.COMMON.UUID.getName());
            Map<String, Object> filterMap = new HashMap<>(1);
            filterMap.put(InventorySetting.COMMON.UUID.getName(),
                    Collections.singletonList(autoMonitorLeasedLine.getLeasedLineId()));
            List<Map<String, Object>> leasedLineInv = PerfInventoryUtil
                    .queryGPInventory(LeasedlineResType.LEASEDLINE.getName(), connectProps, filterMap);
            // Any matching row keeps the record. CollectionUtils.isEmpty is true for both null and
            // empty results, and either one leads to deletion.
            if (!CollectionUtils.isEmpty(leasedLineInv)) {
                return false;
            }
            LOGGER.warn("LeaseLine not exist,need delete.autoMonitorLeasedLine:{}",
                        JsonUtil.toJson(autoMonitorLeasedLine));
            return true;
        } catch (ServiceException e) {
            LOGGER.error("queryLeaseLineInv error.ErrorMsg:{}", e.getMessage());
            // An inventory error keeps the record, so a failed lookup does not cause a deletion.
            return false;
        }
    }

    private boolean isConfigValidMonitorStrategy() throws ServiceException {
        // Same check as startAutoMonitorIPLeasedLine, but it returns false instead of ending a
        // run. The template is not checked here.
        MonitorStrategy monitorStrategy = testCaseManagerService.getMonitorStrategy().get(0);
        if (monitorStrategy == null) {
            LOGGER.warn("monitor strategy is not set,do nothing");
            return false;
        }
        // 检查是否是有效的监控策略
        EnumMonitorStrategy monitorStrategyEnum =
                EnumMonitorStrategy.getMonitorStrategyByValue(monitorStrategy.getMonitorStrategy());
        if (null == monitorStrategyEnum ||
                StringUtils.equals(com.misara.srv.ipleasedline.testcase.setting.MonitorStrategy.NO_MONITOR.name(),
                        monitorStrategyEnum.name())) {
            LOGGER.warn("monitorStrategyEnum is invalid, do nothing.");
            return false;
        }
        return true;
    }

    private List<AutoMonitorLeasedline> genAutoMonitorLeasedline(List<SyncInvNotifyData>  allNotifyDatas) {
        // Only the event type and the ADD modify type are checked. Each resource id becomes its
        // own record, so a message with three ids yields three records.
        List<AutoMonitorLeasedline> autoMonitorLeasedlines = new ArrayList<>();
        for (SyncInvNotifyData notifyData : allNotifyDatas) {
            if (notifyData.getEventType().equals(SyncInvNotifyData.EventType.LEASEDLINE_INV_CHG)) {
                InvChgMsg invChgMsg = (InvChgMsg) notifyData.getMsg();
                if (InvChgMsg.InvChgType.ADD.equals(invChgMsg.getModifyType())) {
                    for (String leasedLineId : invChgMsg.getResInsIds()) {
                        AutoMonitorLeasedline autoMonitorLeasedline = new AutoMonitorLeasedline();
                        autoMonitorLeasedline.setLeasedLineId(leasedLineId);
                        autoMonitorLeasedline.setFailedNum(0);
                        autoMonitorLeasedline.setRetryNum(0);
                        // MONITOR_FAILED marks the record as pending: it is the status that
                        // queryNeedAutoMonitorLeasedLines selects and that
                        // resetAutoMonitorIPLeasedLine acts on.
                        autoMonitorLeasedline.setMonitorStatus(AutoMonitorLeasedline.MonitorStatus.MONITOR_FAILED);
                        autoMonitorLeasedlines.add(autoMonitorLeasedline);
                    }
                }
            }
        }
        return autoMonitorLeasedlines;
    }

    private List<AutoMonitorLeasedline> queryNeedAutoMonitorLeasedLines() {
        AutoMonitorLeasedlineSelector selector = new AutoMonitorLeasedlineSelector();
        // Records are read from offset 0 on every call, with at most 100 per call. Which records
        // are returned depends on the DAO's ordering and on records leaving the filter as their
        // status or retry count changes.
        selector.setMonitorStatus(AutoMonitorLeasedline.MonitorStatus.MONITOR_FAILED);
        selector.setMaxRetryNum(MAX_RETRY_NUM);
        selector.setLimit(100);
        selector.setOffset(0);
        return testTemplateDao.getAutoMonitorIPLeasedline(selector);
    }

    /**
     * 监控模型
     * 0-端到端监控
     * 1-电路段监控
     */
    public enum EnumMonitorModel {
        /**
         * 端到端监控
         */
        E2E,
        /**
         * 电路段监控
         */
        SEGMENT
    }
}
