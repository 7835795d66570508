/*
 * Holds one process-wide mutable map from an integer to a map of integer to Indicator; the static
 * getter hands out that same instance, with no synchronization.
 */
package com.misara.srv.sysconfig.license.util;

import com.misara.srv.sysconfig.license.licenseloader.Indicator;

import java.util.HashMap;
import java.util.Map;

public class LicenseVariables {
    private final static Map<Integer, Map<Integer, Indicator>> LICENSESTRATEGYMAP = new HashMap<>();

	public final static Map<Integer, Map<Integer, Indicator>> getLicensestrategymap() {
		return LICENSESTRATEGYMAP;
	}

}
