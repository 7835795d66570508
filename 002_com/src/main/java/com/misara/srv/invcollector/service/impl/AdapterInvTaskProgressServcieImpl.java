/*
 * Polls every 15 seconds for tracked inventory tasks whose progress has not finished sending, and
 * asks the trigger service to send progress for each one.
 */
package com.misara.srv.invcollector.service.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.srv.invcollector.service.inf.AdapterInvColTriggleService;
import com.misara.srv.invcollector.setting.TaskInfo;
import com.misara.srv.invcollector.task.AdapterInvColTaskManager;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Service;

@Service("adapterInvTaskProgressServcieImpl")
@EnableScheduling
public class AdapterInvTaskProgressServcieImpl {
    @Autowired
    AdapterInvColTriggleService adapterInvColTriggleService;
    /**
     * Cron fields are seconds, minutes, hours, day, month and weekday, so "0/15" fires at seconds
     * 0, 15, 30 and 45 of every minute.
     */
    @Scheduled(cron = "0/15 * * * * ?")
    public void updateAdapterInvTaskProgress() throws ServiceException {
        if (AdapterInvColTaskManager.INSTANCE.isEmpty())
            return;

        List<TaskInfo> taskInfos = AdapterInvColTaskManager.INSTANCE.getUnSendfinishedInvTasks();
        for (TaskInfo taskInfo : taskInfos) {
            // A ServiceException for one task, such as an unsupported resType, stops this loop, so
            // the remaining tasks wait for the next run.
            adapterInvColTriggleService.sendProgress(taskInfo);
        }
    }
}
