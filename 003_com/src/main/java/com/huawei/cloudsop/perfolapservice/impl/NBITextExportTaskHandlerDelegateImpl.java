/*
 * Runs the text export job cycle that a cron service drives by calling handle with a period
 * number. At startup the period-0 job is registered. Each period-0 call fetches the configuration
 * over REST, loads it into the ConfigMgr singleton, and brings the registered cron periods into
 * line with the periods in its task map. If file generation is disabled, it removes all of them
 * instead. A positive period runs that period's tasks on a thread pool. Every call first requires
 * one of the supported scenes to be active. The ConfigMgr task map and its registered-period set
 * are the state shared between these calls.
 */
package com.huawei.cloudsop.perfolapservice.impl;

import com.huawei.bsp.biz.rest.RestfulBackendProxy;
import com.huawei.bsp.biz.util.CollectionUtil;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.cloudsop.common.tokenhelper.util.rpc.RestAdapter;
import com.huawei.cloudsop.perfolapservice.delegate.NBITextExportTaskHandlerDelegate;
import com.huawei.misara.nbi.text.JobTimerMgr;
import com.huawei.misara.nbi.text.config.ConfigMgr;
import com.huawei.misara.nbi.text.model.resp.ConfigResponse;
import com.huawei.misara.nbi.text.task.Task;
import com.huawei.misara.nbi.text.utils.RestfulRspUtil;
import com.misara.cbb.common.domain.util.DomainInfoUtil;
import com.misara.cbb.common.util.JsonUtil;

import java.io.IOException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.annotation.PostConstruct;

import org.springframework.stereotype.Component;

@Component
public class NBITextExportTaskHandlerDelegateImpl
    implements NBITextExportTaskHandlerDelegate
{
    private static final Logger LOGGER = OssLogFactory.getLogger(NBITextExportTaskHandlerDelegateImpl.class);

    /**
     * A current scene matches if it equals one of these ignoring case, and any single match is
     * enough to enable the handler.
     */
    private static final List<String> SUPPORTED_SCENES = Arrays.asList("ip", "t", "super", "fan");

    /**
     * Fetched on every period-0 call, and the body is parsed into a ConfigResponse.
     */
    private static final String ANALYZER_CONFIG_URL = "/restconf/nbiperformanceservice/v1/restconfig?domain=analyzer";

    /**
     * Registers the configuration refresh (period 0) with the cron service when the service starts;
     * the refresh registers the jobs of the periods.
     */
    @PostConstruct
    public void registerConfigRefresh()
    {
        try
        {
            // Period 0 is the configuration-refresh job. Jobs for other periods are registered
            // only from that refresh path, so if this fails, nothing is logged beyond the error
            // and this class schedules no period jobs.
            JobTimerMgr.addJob(0);
        }
        catch (ServiceException e)
        {
            LOGGER.error("config refresh task add to cronService failed! {}", e.getMessage());
        }
    }

    @Override
    public void handle(HttpContext context, int period)
        throws ServiceException
    {
        // The status is set before any check, so every return path, including the early ones,
        // answers with 204 and no body.
        context.setResponseStatus(204);
        // With no supported scene, neither the configuration nor any task is touched.
        if (!checkScene())
        {
            return;
        }

        ConfigMgr configMgr = ConfigMgr.getInstance();
        if (period == 0)
        {
            //refresh config
            ConfigResponse config = getConfig();
            try
            {
                // A missing or empty configuration leaves ConfigMgr and the registered cron jobs
                // as they were from the last successful refresh.
                if (config == null || config.getData() == null || config.getData().length() == 0)
                {
                    LOGGER.error("NBIPerformanceService is error. Please check.");
                    return;
                }
                configMgr.init(config);
            }
            catch (IOException e)
            {
                LOGGER.warn("textAgent config init failed");
                return;
            }

            // The configuration is already loaded at this point, so the flag comes from the data
            // just fetched.
            if (!configMgr.isGenerateNBIFiles())
            {
                LOGGER.warn("GenerateNBIFiles is false, no need to start nbi text task");
                removeAllTasks(configMgr);
                return;
            }
            refreshCronTask(configMgr);
        }
        else if (period > 0)
        {
            // Tasks are grouped by period in the task map, and a period whose list is empty does
            // nothing.
            List<Task> tasks = configMgr.getTaskMap().get(period);
            if (!CollectionUtil.isEmpty(tasks))
            {
                LOGGER.warn("{} task called", period);
                // The pool size is capped at the number of tasks. For example, a maximum of 8 with
                // 3 tasks gives 3 threads, while a maximum of 2 with 5 tasks gives 2 threads and
                // leaves 3 tasks queued.
                int maxThreadNum = configMgr.getMaxThreadNumber();
                if (maxThreadNum > tasks.size())
                {
                    maxThreadNum = tasks.size();
                }
                ExecutorService executorService = Executors.newFixedThreadPool(maxThreadNum);
                tasks.forEach(task -> {
                    // Each task is stamped with its own submission time, so later tasks in the
                    // list get later timestamps.
                    long currentTime = System.currentTimeMillis();
                    LOGGER.warn("Task is excute . the time is : {}", currentTime);
                    task.setInitTime(currentTime);
                    executorService.submit(task);
                });
                // shutdown does not wait: queued tasks still run, handle returns at once, and the
                // pool's threads end once the queue is drained.
                executorService.shutdown();
            }
        }
        else
        {
            // Negative periods are only logged.
            LOGGER.warn("period: {}, do nothing", period);
        }
    }

    /**
     * Reconciles cron jobs with the task map. Periods in the map but not registered are added;
     * registered periods no longer in the map are deleted. For example, map periods {5, 15} with
     * registered {15, 60} add 5 and delete 60, leaving {5, 15}.
     */
    private void refreshCronTask(ConfigMgr configMgr)
    {
        Set<Integer> taskPeriods = configMgr.getTaskMap().keySet();
        Set<Integer> cronTaskPeriods = configMgr.getTaskPeriods();

        for (Integer period : taskPeriods)
        {
            if (!cronTaskPeriods.contains(period))
            {
                try
                {
                    // The period is recorded before addJob and removed again if addJob fails, so
                    // the next refresh retries it.
                    cronTaskPeriods.add(period);
                    JobTimerMgr.addJob(period);
                    LOGGER.warn("{} period task registered", period);
                }
                catch (ServiceException e)
                {
                    LOGGER.error("{} period task add to cronService failed! {}", period, e);
                    cronTaskPeriods.remove(period);
                }
            }
        }

        // Removal goes through the iterator so the set can shrink while it is walked.
        Iterator<Integer> iterator = cronTaskPeriods.iterator();
        while (iterator.hasNext())
        {
            Integer period = iterator.next();
            if (!taskPeriods.contains(period))
            {
                try
                {
                    // The set entry is dropped before deleteJob, so a failed deletion is only
                    // logged.
                    iterator.remove();
                    JobTimerMgr.deleteJob(period);
                    LOGGER.warn("{} period task removed", period);
                }
                catch (ServiceException e)
                {
                    LOGGER.error("{} period task remove from cronService failed!", period);
                }
            }
        }
    }

    /**
     * Deletes the cron job of every registered period, logging each failure and continuing with
     * the rest.
     */
    private void removeAllTasks(ConfigMgr configMgr)
    {
        Set<Integer> cronTaskPeriods = configMgr.getTaskPeriods();
        cronTaskPeriods.forEach(period -> {
            try
            {
                JobTimerMgr.deleteJob(period);
                LOGGER.warn("{} period task removed", period);
            }
            catch (ServiceException e)
            {
                LOGGER.error("{} period task remove from cronService failed!", period);
            }
        });
        // The set is emptied even when some deletions failed, so a later refresh with generation
        // enabled registers every map period afresh.
        cronTaskPeriods.clear();
    }

    /**
     * Returns null when the REST response is not normal or a ServiceException occurs; handle
     * treats null as a failed refresh.
     */
    private ConfigResponse getConfig()
    {
        ConfigResponse config = null;
        try
        {
            RestfulParametes restfulParametes = new RestfulParametes();
            RestfulResponse restresp = new RestAdapter(RestfulBackendProxy.getRestful()).get(
                ANALYZER_CONFIG_URL, restfulParametes);

            if (!RestfulRspUtil.isRestfulRspNormal(ANALYZER_CONFIG_URL, restresp))
            {
                return config;
            }

            String jsonresp = restresp.getResponseContent();
            LOGGER.info("ResponseContent: {}", jsonresp);
            config = JsonUtil.fromJson(jsonresp, ConfigResponse.class);
        }
        catch (ServiceException e)
        {
            LOGGER.error("[ServiceException]: get textagent config failed {}", e.getMessage());
        }
        return config;
    }

    private boolean checkScene()
    {
        // Called on every check, before the current scenes are read.
        DomainInfoUtil.init();
        Set<String> scenes = DomainInfoUtil.getCurrentScenes();
        if (scenes == null || scenes.isEmpty())
        {
            LOGGER.warn("Scene is null, please check it.");
            return false;
        }

        for (String supportScene : SUPPORTED_SCENES)
        {
            for (String currentScene : scenes)
            {
                // For example, a current scene "IP" is lower-cased to "ip" and matches the first
                // supported entry.
                if (supportScene.equalsIgnoreCase(currentScene.toLowerCase(Locale.ENGLISH)))
                {
                    LOGGER.warn("The scene {} is support", currentScene);
                    return true;
                }
            }
        }
        // Reached only after every supported and current scene pair has failed to match.
        LOGGER.error("The scene {} is not support, please check it .", JsonUtil.toJson(scenes));
        return false;
    }

}
