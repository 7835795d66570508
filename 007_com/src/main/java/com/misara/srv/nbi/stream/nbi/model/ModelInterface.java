/*
 * Contract for reloading resource specifications and checking whether an ID is known.
 */
package com.misara.srv.nbi.stream.nbi.model;

public interface ModelInterface {
	void refreshModel();

	boolean isValidResourceSpec(int thisResourceSpec);

}
