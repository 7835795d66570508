/*
 * Contract for starting alarm polling at a period passed as a string.
 */
package com.misara.app.report.service.inf;

import org.springframework.stereotype.Service;

@Service
public interface ICollectorService {
	public void pushAlarm(String period);
}
