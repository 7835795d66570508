/*
 * Contract to load period configuration and validate a resource spec's period.
 */
package com.misara.srv.nbi.stream.nbi.model;

public interface PeriodConfigStoreInterface {

	void loadPeriodConfigStore();

	boolean isValidStrategy(int resourceSpecId , int periodInSeconds);

}
