package com.huawei.bsp.cron.api.client;

import com.huawei.bsp.biz.rest.RestfulBackendProxy;
import com.huawei.bsp.cron.api.model.JobJson;
import com.huawei.bsp.cron.api.model.TriggerType;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.scheduling.concurrent.ThreadPoolTaskScheduler;
import org.springframework.scheduling.support.CronTrigger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledFuture;

// Stand-in for the platform cron service's client: instead of registering the job with the cron
// service, it runs it in this process, POSTing to the job's REST action each time its cron
// expression fires. A job put again under the same id replaces the earlier one.
public class CronClient {
    private static final Logger LOGGER = LoggerFactory.getLogger(CronClient.class);

    private static final ThreadPoolTaskScheduler SCHEDULER = new ThreadPoolTaskScheduler();

    private static final Map<String, ScheduledFuture<?>> JOBS = new ConcurrentHashMap<>();

    static {
        SCHEDULER.setThreadNamePrefix("cron-job-");
        SCHEDULER.setDaemon(true);
        SCHEDULER.initialize();
    }

    public void jobPut(String jobId, JobJson job) throws ServiceException {
        if (job == null || job.getType() != TriggerType.CRON || job.getAction() == null) {
            throw new ServiceException("job " + jobId + " needs a cron time and an action");
        }
        CronTrigger trigger;
        try {
            trigger = new CronTrigger(job.getTime());
        } catch (IllegalArgumentException e) {
            throw new ServiceException("job " + jobId + " has a wrong cron time: " + job.getTime());
        }
        ScheduledFuture<?> old = JOBS.put(jobId, SCHEDULER.schedule(() -> call(jobId, job.getAction()), trigger));
        if (old != null) {
            old.cancel(false);
        }
    }

    public void jobDelete(String jobId) throws ServiceException {
        ScheduledFuture<?> job = JOBS.remove(jobId);
        if (job != null) {
            job.cancel(false);
        }
    }

    private static void call(String jobId, String action) {
        try {
            RestfulBackendProxy.getRestful().post(action, new RestfulParametes());
        } catch (ServiceException e) {
            LOGGER.error("cron job {} could not call {}: {}", jobId, action, e.getMessage());
        }
    }
}
