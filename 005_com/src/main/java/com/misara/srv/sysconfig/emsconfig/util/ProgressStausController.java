/*
 * Keeps the per-resource-spec SessionStatistics row in step with a VistaProgressHolder.
 * updateSessionStatistics loads the row, applies either the overall totals or one batch's success
 * and failure counts, recomputes the status and writes the row back. The other methods set a
 * status, write a failure row or insert an empty row. The class is an eagerly created singleton,
 * though its package-private constructor allows other instances inside the package.
 */
package com.misara.srv.sysconfig.emsconfig.util;

import com.misara.srv.sysconfig.emsconfig.model.automonitoring.VistaProgressHolder;
import com.misara.srv.sysconfig.emsconfig.model.automonitoring.mapper.SessionStatistics;
import com.misara.srv.sysconfig.emsconfig.storagemgr.impl.AutoMonitorDBMgrImpl;

public class ProgressStausController {

	private static ProgressStausController instance = new ProgressStausController();

	ProgressStausController() {
		super();
	}

	public static ProgressStausController getInstance() {
		return instance;
	}

	/**
	 * With no stored row, nothing happens. isProgress 0 copies all overall totals. isProgress 1
	 * applies only the counts for key, choosing the create or delete pair by whether key contains
	 * CREATE or DELETE, and the progress map must hold key. Any other value, or a key with neither
	 * word, changes no counts but still recomputes status and saves.
	 */
	public void updateSessionStatistics(VistaProgressHolder vistaProgressHolder, Integer resSpecId, int isProgress,
			String key) {
		SessionStatistics sessionInfo = AutoMonitorDBMgrImpl.getInstance().getAutoMonitoringSessionStatistics(resSpecId);
		if (null == sessionInfo) {
			return;
		}
		if (0 == isProgress) {
			sessionInfo.updateTotalCount(vistaProgressHolder.getTotalResourceCount());
			sessionInfo.updateTotalCreateCount(vistaProgressHolder.getCreateTotalResourceCount());
			sessionInfo.updateTotalDeleteCount(vistaProgressHolder.getDeleteTotalResourceCount());

			sessionInfo.updateTotalCreateSuccessCount(vistaProgressHolder.getCreateSuccessResourceCount());
			sessionInfo.updateTotalCreateFailedCount(vistaProgressHolder.getCreateFailedResourceCount());

			sessionInfo.updateTotalDeleteSuccessCount(vistaProgressHolder.getDeleteSuccessResourceCount());
			sessionInfo.updateTotalDeleteFailedCount(vistaProgressHolder.getDeleteFailedResourceCount());
		} else if (1 == isProgress) {
			if (key.contains("CREATE")) {
				sessionInfo.updateTotalCreateSuccessCount(vistaProgressHolder.getProgressCountMap().get(key).getSuccessCount());
				sessionInfo.updateTotalCreateFailedCount(vistaProgressHolder.getProgressCountMap().get(key).getFailedCount());
			} else if (key.contains("DELETE")) {
				sessionInfo.updateTotalDeleteSuccessCount(vistaProgressHolder.getProgressCountMap().get(key).getSuccessCount());
				sessionInfo.updateTotalDeleteFailedCount(vistaProgressHolder.getProgressCountMap().get(key).getFailedCount());
			}
		}
		sessionInfo.updateStatus();
		AutoMonitorDBMgrImpl.getInstance().updateSessionStatisticsInfo(sessionInfo);
	}

	/**
	 * Sets only the status and leaves stored counts unchanged; with no row it does nothing.
	 */
	public void updateSessionStatisticsStatus(Integer resSpecId, int status) {
		SessionStatistics sessionInfo = AutoMonitorDBMgrImpl.getInstance().getAutoMonitoringSessionStatistics(resSpecId);
		if (null != sessionInfo) {
			sessionInfo.setStatus(status);
			AutoMonitorDBMgrImpl.getInstance().updateSessionStatisticsInfo(sessionInfo);
		}
	}

	/**
	 * Writes a new SessionStatistics with only resSpecID and status 1 set, so every other field
	 * keeps its default value.
	 */
	public void updateSessionStatisticsOnFailure(Integer resSpecID) {
		SessionStatistics emptySession = new SessionStatistics();
		emptySession.setResspecid(resSpecID);
		emptySession.setStatus(1);
		AutoMonitorDBMgrImpl.getInstance().updateSessionStatisticsInfo(emptySession);
	}

	/**
	 * Inserts a row with only resSpecID set, so its status is whatever SessionStatistics defaults
	 * to.
	 */
	public void insertEmptySessionAsRunning(Integer resSpecID) {
		SessionStatistics emptySession = new SessionStatistics();
		emptySession.setResspecid(resSpecID);
		AutoMonitorDBMgrImpl.getInstance().insertSessionStatisticsInfo(emptySession);
	}

}
