package com.huawei.misara.nbi.text;

import com.huawei.bsp.cron.api.client.CronClient;
import com.huawei.bsp.cron.api.model.JobJson;
import com.huawei.bsp.cron.api.model.PeriodUnit;
import com.huawei.bsp.cron.api.model.TriggerType;
import com.huawei.bsp.remoteservice.exception.ServiceException;

import org.springframework.util.StringUtils;

/**
 * 性能rest文本接口定时服务管理。
 */
public final class JobTimerMgr {
    /**
     * One shared client is used for every cron call made by this class.
     */
    private static final CronClient CRON_CLIENT = new CronClient();

    /**
     * The configuration refresh (export-tasks/0), which registers the jobs of the periods.
     */
    private static final int PERIOD_REFRESH = 0;

    private static final int PERIOD_1M = 1;

    private static final int PERIOD_5M = 5;

    private static final int PERIOD_10M = 10;

    private static final int PERIOD_15M = 15;

    private static final int PERIOD_30M = 30;

    private static final int PERIOD_1H = 60;

    private static final int PERIOD_6H = 360;

    private static final int PERIOD_1D = 1440;

    private static final String JOB_DESCRIPTION = "Analyzer Performance nbi text export tasks";

    private static final String JOB_ID_PREFIX = "ANALYZER_PERF_NBI_TEXT_TIMER_";

    private static final String ACTION_PREFIX = "/rest/perfolapservice/v1/nbi/text/export-tasks/";

    private JobTimerMgr() {
    }

    /**
     * 添加定时服务。
     *
     * @param period 粒度。
     * @throws ServiceException 粒度不支持或添加失败时抛出。
     */
    public static void addJob(int period) throws ServiceException {
        String cron = getCronExpression(period);
        if (StringUtils.isEmpty(cron)) {
            throw new ServiceException(period + " cron is empty");
        }
        JobJson jobJsonUser = new JobJson();
        // The period is added to both the job id and the REST action, so each granularity has
        // exactly one job and one endpoint, e.g. 15 gives ".../export-tasks/15".
        jobJsonUser.setAction(ACTION_PREFIX + period);
        jobJsonUser.setDescription(JOB_DESCRIPTION);
        jobJsonUser.setPeriodUnit(PeriodUnit.FREE);
        jobJsonUser.setType(TriggerType.CRON);
        jobJsonUser.setTime(cron);
        // jobPut is keyed by id, so calling addJob twice with the same period targets the same
        // job.
        CRON_CLIENT.jobPut(JOB_ID_PREFIX + period, jobJsonUser);
    }

    /**
     * 删除定时服务。
     *
     * @param period 粒度。
     * @throws ServiceException 删除失败时抛出。
     */
    public static void deleteJob(int period) throws ServiceException {
        // The id is built the same way as in addJob, so only jobs created there are removed. Any
        // int is accepted here, even an unsupported period.
        CRON_CLIENT.jobDelete(JOB_ID_PREFIX + period);
    }

    /**
     * Six-field Quartz-style expressions firing at second 0. Minute-level periods step the minute
     * field and hour-level ones step the hour field, and 1440 fires daily at midnight. The configuration
     * refresh (0) runs every minute, the finest period, so a new period is registered before it is due.
     * Unsupported values return an empty string, which addJob rejects.
     */
    private static String getCronExpression(int period) {
        switch (period) {
            case PERIOD_REFRESH:
            case PERIOD_1M:
                return "0 0/1 * * * ?";
            case PERIOD_5M:
                return "0 0/5 * * * ?";
            case PERIOD_10M:
                return "0 0/10 * * * ?";
            case PERIOD_15M:
                return "0 0/15 * * * ?";
            case PERIOD_30M:
                return "0 0/30 * * * ?";
            case PERIOD_1H:
                return "0 0 0/1 * * ?";
            case PERIOD_6H:
                return "0 0 0/6 * * ?";
            case PERIOD_1D:
                return "0 0 0 * * ?";
            default:
                return "";
        }
    }
}
