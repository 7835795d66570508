/*
 * Runs client-line monitor start and stop requests asynchronously on the
 * clientServiceMonitorExecutor pool. startMonitor enables performance collection for each service,
 * sets its ClientDSR monitor status to 1, and counts the outcome in the task's client success or
 * fail counter. stopMonitor sets the status to 0 and counts the outcome the same way. Both mark
 * the client task FINISHED after the loop, so callers follow progress only through these stored
 * counters and the status.
 */
package com.misara.srv.crossdomain.automonitor.processor.impl;

import com.huawei.cloudsop.analyzerleasedlineservice.model.ServiceInformation;
import com.huawei.cloudsop.analyzerleasedlineservice.model.Task;
import com.huawei.misara.srv.crossdomain.automonitor.utils.MonitorUtil;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.srv.crossdomain.automonitor.dao.CrossDomainMonitorDao;
import com.misara.srv.crossdomain.automonitor.processor.inf.EnablePerfService;
import com.misara.srv.crossdomain.automonitor.processor.inf.MonitorService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

@Service("clientServiceMonitorProcessor")
public class ClientServiceMonitorProcessor implements MonitorService {
    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(ClientServiceMonitorProcessor.class);

    @Autowired
    private CrossDomainMonitorDao crossDomainMonitorDao;

    @Autowired
    @Qualifier("clientEnablePerfService")
    private EnablePerfService clientEnablePerfService;

    @Override
    @Async("clientServiceMonitorExecutor")
    public void startMonitor(List<ServiceInformation> serviceInfoList, String taskId) {
        for (ServiceInformation serviceInfo : serviceInfoList) {
            String serviceId = serviceInfo.getServiceId();

            LOGGER.warn("Ready to update client monitor status");
            // Runs before the status update, but its result does not decide success or fail; only
            // updateMonitorStatus does. An unchecked exception here would end the loop before
            // FINISHED is written.
            clientEnablePerfService.enable(serviceId);
            // The value 1 marks monitoring on; stopMonitor passes 0 for the same ClientDSR status.
            if (MonitorUtil.updateMonitorStatus(serviceId, 1, "ClientDSR")) {
                updateSuccess(taskId);
            } else {
                updateFail(taskId);
            }
        }

        // Written after every entry whatever its outcome; an empty list marks the task FINISHED
        // with counters unchanged.
        crossDomainMonitorDao.updateClientTaskStatus(taskId, Task.StatusEnum.FINISHED.name());
    }

    @Override
    @Async("clientServiceMonitorExecutor")
    public void stopMonitor(List<ServiceInformation> serviceInfoList, String taskId) {
        for (ServiceInformation serviceInfo : serviceInfoList) {
            String serviceId = serviceInfo.getServiceId();

            LOGGER.warn("Ready to stop client monitor");
            // Only the status flag is reset; no performance subscription is touched here.
            if (MonitorUtil.updateMonitorStatus(serviceId, 0, "ClientDSR")) {
                updateSuccess(taskId);
                LOGGER.warn("Client monitor stopped success");
            } else {
                updateFail(taskId);
                LOGGER.warn("Client monitor stopped failed");
            }
        }

        crossDomainMonitorDao.updateClientTaskStatus(taskId, Task.StatusEnum.FINISHED.name());
    }

    /**
     * Read, add one and write back under this bean's lock, so two threads of this processor cannot
     * both read 3 and both write 4; writers outside this bean are not covered.
     */
    private synchronized void updateSuccess(String taskId) {
        int currentSuccessCount = crossDomainMonitorDao.queryClientSuccessCount(taskId);
        currentSuccessCount++;
        crossDomainMonitorDao.updateClientSuccessCount(taskId, currentSuccessCount);
    }

    /**
     * Same read, increment and write pattern and lock as updateSuccess, applied to the fail
     * counter.
     */
    private synchronized void updateFail(String taskId) {
        int currentFailCount = crossDomainMonitorDao.queryClientFailCount(taskId);
        currentFailCount++;
        crossDomainMonitorDao.updateClientFailCount(taskId, currentFailCount);
    }
}
