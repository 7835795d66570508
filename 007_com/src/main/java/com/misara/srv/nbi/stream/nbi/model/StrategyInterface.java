/*
 * Contract for reloading strategies and testing a spec and period pair.
 */
package com.misara.srv.nbi.stream.nbi.model;

public interface StrategyInterface {
	void refreshStrategy();

	boolean isValidStrategy(int resourceSpecId ,int periodInSeconds);

}
