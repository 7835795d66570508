/*
 * Fires the self-collect tasks read from the database by posting to each task's URL whenever the
 * current whole minute is a multiple of that task's period. triggle first rounds the clock into
 * currentTimeId, then loads the task rows through the mapper and hands each one to
 * triggleExecutor. Each task reads the shared currentTimeId when it runs, both to decide whether
 * to fire and to build its request URL.
 */
package com.misara.srv.selfcollect.service.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulOptions;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.clouddragon.analyzeradapterservice.dao.AbstractDao;
import com.misara.cbb.common.resthelper.RestfulProxy;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.selfcollect.manager.StreamConnManager;
import com.misara.srv.selfcollect.mapper.SelfCollectMapper;
import com.misara.srv.selfcollect.model.SelfCollectTaskParam;
import com.misara.srv.selfcollect.service.inf.SelfCollectTriggleService;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executor;

import javax.annotation.PreDestroy;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

@Service
public class SelfCollectTriggleServiceImpl extends AbstractDao implements SelfCollectTriggleService {
    private static final Logger LOGGER = LoggerFactory.getLogger(SelfCollectTriggleServiceImpl.class);

    /**
     * Task periods below this value are logged as invalid and skipped.
     */
    private static final int MIN_COLLECT_PERIOD = 60;
    /** 单次任务最大等待时间 */
    private static final int MAX_TASK_WAIT_TIME = 5000;

    /** 当前采集的时间 */
    private long currentTimeId;

    @Autowired
    @Qualifier("triggleExecutor")
    private Executor triggleExecutor;

    @PreDestroy
    public void stop() {
        // Releases every stream connection held by StreamConnManager when the bean is destroyed.
        StreamConnManager.getInstance().releaseAllConn();
    }

    @Override
    public void triggle() {
        // The time is set before dispatch because every task reads currentTimeId to decide whether
        // to fire and to build its URL.
        updateCurrentTime();
        performTasks(getSelfCollectTaskParam());
    }

    /**
     * Rounds to the nearest whole minute and stores it in seconds: 90,500 ms is about 1.508
     * minutes, which rounds to 2 and gives 120; 89,000 ms rounds to 1 and gives 60.
     */
    private void updateCurrentTime() {
        /** 将当前时间归整到一个整分钟上 */
        currentTimeId = Math.round(System.currentTimeMillis() / 1000.0 / 60.0) * 60L;
    }

    private List<SelfCollectTaskParam> getSelfCollectTaskParam() {
        return getMapper(SelfCollectMapper.class).getSelfCollectTaskParam();
    }

    private void performTasks(List<SelfCollectTaskParam> taskParams) {
        if (CollectionUtils.isNotEmpty(taskParams)) {
            for (SelfCollectTaskParam taskParam : taskParams) {
                triggleExecutor.execute(() -> performAsyncTask(taskParam));
            }
        }
    }

    @Async(value = "triggleExecutor")
    protected void performAsyncTask(SelfCollectTaskParam taskParam) {
        if (StringUtils.isEmpty(taskParam.getTaskUrl()) || taskParam.getCollectPeriod() < MIN_COLLECT_PERIOD) {
            LOGGER.warn("invalid taskParam {}.", JsonUtil.toJson(taskParam));
            return;
        }

        if (!isTriggled(taskParam)) {
            return;
        }

        try {
            RestfulParametes restfulParametes = new RestfulParametes();
            restfulParametes.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");
            RestfulOptions restfulOptions = new RestfulOptions();
            restfulOptions.setRestTimeout(MAX_TASK_WAIT_TIME);
            RestfulProxy.post(getCollectTaskUrl(taskParam), restfulParametes, restfulOptions);
        } catch (ServiceException e) {
            LOGGER.warn(String.format(Locale.ENGLISH, "task %s has something wrong.", JsonUtil.toJson(taskParam)), e);
        }
    }

    private boolean isTriggled(SelfCollectTaskParam taskParam) {
        // A period of 300 fires only when currentTimeId is a multiple of 300, that is every fifth
        // minute; a period of 90 fires only at multiples of 180, such as 180 and 360.
        return currentTimeId % taskParam.getCollectPeriod() == 0;
    }

    private String getCollectTaskUrl(SelfCollectTaskParam taskParam) {
        // Uses "&" if the URL already has a query and "?" otherwise, and sends timeId in
        // milliseconds: "/collect" with currentTimeId 120 and period 300 becomes
        // "/collect?timeId=120000&period=300".
        return taskParam.getTaskUrl() + ((taskParam.getTaskUrl().contains("?") ? "&" : "?") + "timeId=")
                + currentTimeId * 1000 + "&period=" + taskParam.getCollectPeriod();
    }

}
