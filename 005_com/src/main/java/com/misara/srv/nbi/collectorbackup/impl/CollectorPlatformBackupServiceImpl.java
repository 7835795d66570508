/*
 * Receives the platform's begin and complete backup calls for each collector or data area and
 * hands each one to the shared CollectorPlatformBackupNotify instance. Each begin call logs the
 * task id and returns the notifier's response unchanged. Each complete call logs the result and
 * detail message but forwards only the task id. Both calls of a pair reach the same notifier, so
 * any state linking them lives there; this Spring bean holds nothing but its logger.
 */
package com.misara.srv.nbi.collectorbackup.impl;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.cloudsop.trafficcollectorservice.model.BackupBeginNotifyResponse;
import com.misara.srv.nbi.collectorbackup.inf.ICollectorPlatformBackupService;

import org.springframework.stereotype.Component;

/**
 * description : CollectorPlatformBackupServiceImpl <br>
 * 
 */
@Component
public class CollectorPlatformBackupServiceImpl implements ICollectorPlatformBackupService {
	/**
	 * Shared by every method, and every call logs at warn level, so each begin and complete event
	 * is recorded even when lower levels are filtered.
	 */
	private static final Logger LOG = OssLogFactory.getLogger(CollectorPlatformBackupServiceImpl.class);

	/**
	 * Bulk collector begin: the returned response is built by the notifier and passed back as is,
	 * with no check or change here.
	 */
	@Override
	public BackupBeginNotifyResponse bulkcollectorBackupBeginNotify(String taskId) {
		LOG.warn("Platform call for BulkCollector Backup TaskID: {}", taskId);

		// The instance is fetched on each call instead of being kept in a field, which keeps this
		// bean free of state.
		CollectorPlatformBackupNotify cpbti = CollectorPlatformBackupNotify.getInstance();
		return cpbti.bulkcollectorBackupBeginNotify(taskId);
	}

	/**
	 * Bulk collector completion: backupResult and detailMsg appear only in the log line. The
	 * notifier receives just the task id, so here a failed result is handled the same way as a
	 * successful one.
	 */
	@Override
	public void bulkcollectorBackupCompleteNotify(String taskId, String backupResult, String detailMsg) {
		LOG.warn("Platform BulkCollector Back up is {} for TaskID: {} detailMsg : {}", backupResult, taskId, detailMsg);

		CollectorPlatformBackupNotify cpbti = CollectorPlatformBackupNotify.getInstance();
		cpbti.bulkcollectorBackupCompleteNotify(taskId);
	}

	/**
	 * PMData pair: the same log-then-delegate pattern, each call reaching the matching pmdata
	 * method on the notifier.
	 */
	@Override
	public BackupBeginNotifyResponse pmdataBackupBeginNotify(String taskId) {
		LOG.warn("Platform call for Pmdata Backup TaskID: {}", taskId);

		CollectorPlatformBackupNotify cpbti = CollectorPlatformBackupNotify.getInstance();
		return cpbti.pmdataBackupBeginNotify(taskId);
	}

	@Override
	public void pmdataBackupCompleteNotify(String taskId, String backupResult, String detailMsg) {
		LOG.warn("Platform PMData Back up is {} for TaskID: {} detailMsg : {}", backupResult, taskId, detailMsg);

		CollectorPlatformBackupNotify cpbti = CollectorPlatformBackupNotify.getInstance();
		cpbti.pmdataBackupCompleteNotify(taskId);
	}

	/**
	 * PMNBI pair, routed to the notifier's pmnbi begin and complete methods in the same way.
	 */
	@Override
	public BackupBeginNotifyResponse pmnbiBackupBeginNotify(String taskId) {
		LOG.warn("Platform call for PMNBI Backup TaskID: {}", taskId);

		CollectorPlatformBackupNotify cpbti = CollectorPlatformBackupNotify.getInstance();
		return cpbti.pmnbiBackupBeginNotify(taskId);
	}

	@Override
	public void pmnbiBackupCompleteNotify(String taskId, String backupResult, String detailMsg) {
		LOG.warn("Platform pmnbi Back up is {} for TaskID: {} detailMsg : {}", backupResult, taskId, detailMsg);

		CollectorPlatformBackupNotify cpbti = CollectorPlatformBackupNotify.getInstance();
		cpbti.pmnbiBackupCompleteNotify(taskId);
	}

	/**
	 * Provision pair; the begin response again comes straight from the notifier.
	 */
	@Override
	public BackupBeginNotifyResponse provisionBackupBeginNotify(String taskId) {
		LOG.warn("Platform call for Provision Backup TaskID: {}", taskId);

		CollectorPlatformBackupNotify cpbti = CollectorPlatformBackupNotify.getInstance();
		return cpbti.provisionBackupBeginNotify(taskId);
	}

	@Override
	public void provisionBackupCompleteNotify(String taskId, String backupResult, String detailMsg) {
		LOG.warn("Platform Provision Back up is {} for TaskID: {} detailMsg : {}", backupResult, taskId, detailMsg);

		CollectorPlatformBackupNotify cpbti = CollectorPlatformBackupNotify.getInstance();
		cpbti.provisionBackupCompleteNotify(taskId);
	}

	/**
	 * QxCollector pair, delegated to the notifier's qxcollector methods.
	 */
	@Override
	public BackupBeginNotifyResponse qxcollectorBackupBeginNotify(String taskId) {
		LOG.warn("Platform call for QxCollector Backup TaskID: {}", taskId);

		CollectorPlatformBackupNotify cpbti = CollectorPlatformBackupNotify.getInstance();
		return cpbti.qxcollectorBackupBeginNotify(taskId);
	}

	@Override
	public void qxcollectorBackupCompleteNotify(String taskId, String backupResult, String detailMsg) {
		LOG.warn("Platform QxCollector Back up is {} for TaskID: {} detailMsg : {}", backupResult, taskId, detailMsg);

		CollectorPlatformBackupNotify cpbti = CollectorPlatformBackupNotify.getInstance();
		cpbti.qxcollectorBackupCompleteNotify(taskId);
	}

	/**
	 * RTPCollector pair, delegated to the notifier's rtpcollector methods.
	 */
	@Override
	public BackupBeginNotifyResponse rtpcollectorBackupBeginNotify(String taskId) {
		LOG.warn("Platform call for RTPCollector Backup TaskID: {}", taskId);

		CollectorPlatformBackupNotify cpbti = CollectorPlatformBackupNotify.getInstance();
		return cpbti.rtpcollectorBackupBeginNotify(taskId);
	}

	@Override
	public void rtpcollectorBackupCompleteNotify(String taskId, String backupResult, String detailMsg) {
		LOG.warn("Platform RTPCollector Back up is {} for TaskID: {} detailMsg : {}", backupResult, taskId, detailMsg);

		CollectorPlatformBackupNotify cpbti = CollectorPlatformBackupNotify.getInstance();
		cpbti.rtpcollectorBackupCompleteNotify(taskId);
	}

	/**
	 * SNMPCollector pair, delegated to the notifier's snmpcollector methods.
	 */
	@Override
	public BackupBeginNotifyResponse snmpcollectorBackupBeginNotify(String taskId) {
		LOG.warn("Platform call for SNMPCollector Backup TaskID: {}", taskId);

		CollectorPlatformBackupNotify cpbti = CollectorPlatformBackupNotify.getInstance();
		return cpbti.snmpcollectorBackupBeginNotify(taskId);
	}

	@Override
	public void snmpcollectorBackupCompleteNotify(String taskId, String backupResult, String detailMsg) {
		LOG.warn("Platform SNMPCollector Back up is {} for TaskID: {} detailMsg : {}", backupResult, taskId, detailMsg);

		CollectorPlatformBackupNotify cpbti = CollectorPlatformBackupNotify.getInstance();
		cpbti.snmpcollectorBackupCompleteNotify(taskId);
	}

	/**
	 * TCA pair, delegated to the notifier's tca methods.
	 */
	@Override
	public BackupBeginNotifyResponse tcaBackupBeginNotify(String taskId) {
		LOG.warn("Platform call for TCA Backup TaskID: {}", taskId);

		CollectorPlatformBackupNotify cpbti = CollectorPlatformBackupNotify.getInstance();
		return cpbti.tcaBackupBeginNotify(taskId);
	}

	@Override
	public void tcaBackupCompleteNotify(String taskId, String backupResult, String detailMsg) {
		LOG.warn("Platform TCA Back up is {} for TaskID: {} detailMsg : {}", backupResult, taskId, detailMsg);

		CollectorPlatformBackupNotify cpbti = CollectorPlatformBackupNotify.getInstance();
		cpbti.tcaBackupCompleteNotify(taskId);
	}

	/**
	 * Telemetry pair, delegated to the notifier's telemetry methods.
	 */
	@Override
	public BackupBeginNotifyResponse telemetryBackupBeginNotify(String taskId) {
		LOG.warn("Platform call for telemetry Backup TaskID: {}", taskId);

		CollectorPlatformBackupNotify cpbti = CollectorPlatformBackupNotify.getInstance();
		return cpbti.telemetryBackupBeginNotify(taskId);
	}

	@Override
	public void telemetryBackupCompleteNotify(String taskId, String backupResult, String detailMsg) {
		LOG.warn("Platform Telemetery Back up is {} for TaskID: {} detailMsg : {}", backupResult, taskId, detailMsg);

		CollectorPlatformBackupNotify cpbti = CollectorPlatformBackupNotify.getInstance();
		cpbti.telemetryBackupCompleteNotify(taskId);
	}

	@Override
	public BackupBeginNotifyResponse transitBackupBeginNotify(String taskId) {
		LOG.warn("Platform call for transit Backup TaskID: {}", taskId);

		CollectorPlatformBackupNotify cpbti = CollectorPlatformBackupNotify.getInstance();
		return cpbti.transitBackupBeginNotify(taskId);
	}

	/**
	 * Transit completion: as with the other areas, only taskId reaches the notifier, and the
	 * result text stays in the log.
	 */
	@Override
	public void transitBackupCompleteNotify(String taskId, String backupResult, String detailMsg) {
		LOG.warn("Platform Transit Back up is {} for TaskID: {} detailMsg : {}", backupResult, taskId, detailMsg);

		CollectorPlatformBackupNotify cpbti = CollectorPlatformBackupNotify.getInstance();
		cpbti.transitBackupCompleteNotify(taskId);
	}

}
