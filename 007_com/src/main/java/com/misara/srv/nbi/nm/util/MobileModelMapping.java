/*
 * Translates indicator codes between two numbering schemes, keyed on a resource type code.
 * getIndicatorsByUI and returnIndicators each dispatch on resType to one private lookup per
 * resource type (5004, 5005, 5017, and one shared by 5008 and 5009). Each lookup is a chain of
 * String.equals tests that returns the first match. The class keeps no state beyond constant
 * strings, and any unmatched resource type or indicator, including null, yields the empty string.
 * Several forward mappings are many-to-one, so the reverse lookups restore only part of them.
 */
package com.misara.srv.nbi.nm.util;

/**
 * Maps NM indicators to WHQ indicators and back, per resource type.
 */
public class MobileModelMapping {

	/**
	 * Indicator codes compared with String.equals; INDICATOR_5008 and INDICATOR_5009 are tested
	 * against resType rather than indicator, while resource types 5004, 5005 and 5017 appear as
	 * literals.
	 */
	private static final String INDICATOR_1001 = "1001";
	private static final String INDICATOR_1002 = "1002";
	private static final String INDICATOR_1003 = "1003";
	private static final String INDICATOR_1004 = "1004";
	private static final String INDICATOR_1005 = "1005";
	private static final String INDICATOR_1006 = "1006";
	private static final String INDICATOR_2001 = "2001";
	private static final String INDICATOR_2002 = "2002";
	private static final String INDICATOR_3001 = "3001";
	private static final String INDICATOR_3002 = "3002";
	private static final String INDICATOR_3003 = "3003";
	private static final String INDICATOR_3004 = "3004";
	private static final String INDICATOR_3005 = "3005";
	private static final String INDICATOR_3006 = "3006";
	private static final String INDICATOR_5008 = "5008";
	private static final String INDICATOR_5009 = "5009";
	private static final String INDICATOR_10007 = "10007";
	private static final String INDICATOR_10009 = "10009";
	private static final String INDICATOR_10013 = "10013";
	private static final String INDICATOR_10014 = "10014";
	private static final String INDICATOR_10028 = "10028";
	private static final String INDICATOR_10029 = "10029";
	private static final String INDICATOR_10040 = "10040";

	/**
	 * Used to get WHQ indicator from NM indicator
	 * 
	 * @param resType
	 *            the resource type, such as resourseType = 5008
	 * @param indicator
	 *            the indicator, such as indicator = 1004
	 * @return the value of String, such as "10034"
	 */
	public String getIndicatorsByUI(String resType, String indicator) {
		// Stays empty when resType matches none of the four branches; equals is called on the
		// literal, so a null resType or indicator gives the empty string instead of throwing.
		String ind = "";
		if ("5004".equals(resType)) {
			ind = getWhqIndicatorFor5004(indicator);
		} else if (INDICATOR_5008.equals(resType)
				|| INDICATOR_5009.equals(resType)) {
			ind = this.getWhqIndicatorFor5008And5009(resType, indicator);
		} else if ("5005".equals(resType)) {
			ind = this.getWhqIndicatorFor5005(indicator);
		} else if ("5017".equals(resType)) {
			ind = this.getWhqIndicatorFor5017(indicator);
		}

		return ind;
	}

	/**
	 * Many-to-one: 3001, 3002 and 3003 all give 10005, and 3004, 3005 and 3006 all give 10006.
	 * Indicators 1001 to 1006 have no branch, so for 5017 they return the empty string.
	 */
	private String getWhqIndicatorFor5017(String indicator) {
		String ind = "";
		if (INDICATOR_3002.equals(indicator)) {
			ind = "10005";
		} else if (INDICATOR_3003.equals(indicator)) {
			ind = "10005";
		} else if (INDICATOR_3001.equals(indicator)) {
			ind = "10005";
		} else if (INDICATOR_3005.equals(indicator)) {
			ind = "10006";
		} else if (INDICATOR_3006.equals(indicator)) {
			ind = "10006";
		} else if (INDICATOR_3004.equals(indicator)) {
			ind = "10006";
		} else if (INDICATOR_2002.equals(indicator)) {
			ind = INDICATOR_10007;
		} else if (INDICATOR_2001.equals(indicator)) {
			ind = "10004";
		}
		return ind;
	}

	/**
	 * One-to-one for 1001 to 1006, for example 1003 gives 10123; the 2xxx and 3xxx indicators
	 * return the empty string for 5005.
	 */
	private String getWhqIndicatorFor5005(String indicator) {
		String ind = "";
		if (INDICATOR_1001.equals(indicator)) {
			ind = "10121";
		} else if (INDICATOR_1002.equals(indicator)) {
			ind = "10122";
		} else if (INDICATOR_1003.equals(indicator)) {
			ind = "10123";
		} else if (INDICATOR_1004.equals(indicator)) {
			ind = "10124";
		} else if (INDICATOR_1005.equals(indicator)) {
			ind = "10027";
		} else if (INDICATOR_1006.equals(indicator)) {
			ind = INDICATOR_10028;
		}
		return ind;
	}

	/**
	 * Branch order carries the rule: where a condition also requires 5008, it is tested before the
	 * same indicator with no resType check, so 5008 gets its own code and 5009 falls through to
	 * the shared one. For example 1005 with 5008 stops at 10031, while 1005 with 5009 fails that
	 * test and reaches 10022. 1001 and 1002 are mapped only for 5009, so with 5008 they return the
	 * empty string.
	 */
	private String getWhqIndicatorFor5008And5009(String resType, String indicator) {
		String ind = "";
		if (INDICATOR_1001.equals(indicator) && INDICATOR_5009.equals(resType)) {
			ind = "10010";
		} else if (INDICATOR_1002.equals(indicator)
				&& INDICATOR_5009.equals(resType)) {
			ind = INDICATOR_10009;
		} else if (INDICATOR_1005.equals(indicator)
				&& INDICATOR_5008.equals(resType)) {
			ind = "10031";
		} else if (INDICATOR_1006.equals(indicator)
				&& INDICATOR_5008.equals(resType)) {
			ind = "10032";
		} else if (INDICATOR_1005.equals(indicator)) {
			ind = "10022";
		} else if (INDICATOR_1006.equals(indicator)) {
			ind = "10023";
		} else if (INDICATOR_1003.equals(indicator)
				&& INDICATOR_5008.equals(resType)) {
			ind = "10033";
		} else if (INDICATOR_1003.equals(indicator)) {
			ind = "10025";
		} else if (INDICATOR_1004.equals(indicator)
				&& INDICATOR_5008.equals(resType)) {
			ind = "10034";
		} else if (INDICATOR_1004.equals(indicator)) {
			ind = "10024";
		} else if (INDICATOR_2001.equals(indicator)
				&& INDICATOR_5008.equals(resType)) {
			ind = "10035";
		} else if (INDICATOR_2001.equals(indicator)) {
			ind = "10020";
		} else if (INDICATOR_2002.equals(indicator)
				&& INDICATOR_5008.equals(resType)) {
			ind = "10036";
		} else if (INDICATOR_2002.equals(indicator)) {
			ind = "10021";
		} else if (INDICATOR_3002.equals(indicator)
				&& INDICATOR_5008.equals(resType)) {
			ind = "10037";
		} else if (INDICATOR_3002.equals(indicator)) {
			ind = INDICATOR_10013;
		} else if (INDICATOR_3003.equals(indicator)
				&& INDICATOR_5008.equals(resType)) {
			ind = "10038";
		} else if (INDICATOR_3003.equals(indicator)) {
			ind = INDICATOR_10013;
		} else if (INDICATOR_3001.equals(indicator)
				&& INDICATOR_5008.equals(resType)) {
			// 10028 here is the same code that 1006 gives under 5005 and 1005 under 5004, so only
			// the matching resType can undo it.
			ind = INDICATOR_10028;
		} else if (INDICATOR_3001.equals(indicator)) {
			ind = INDICATOR_10013;
		} else if (INDICATOR_3005.equals(indicator)
				&& INDICATOR_5008.equals(resType)) {
			ind = "10039";
		} else if (INDICATOR_3006.equals(indicator)
				&& INDICATOR_5008.equals(resType)) {
			ind = INDICATOR_10040;
		} else if (INDICATOR_3004.equals(indicator)
				&& INDICATOR_5008.equals(resType)) {
			ind = INDICATOR_10029;
		} else if (INDICATOR_3005.equals(indicator)) {
			// For 5009, all three of 3004, 3005 and 3006 collapse to 10014, as 3001 to 3003
			// collapse to 10013 above.
			ind = INDICATOR_10014;
		} else if (INDICATOR_3006.equals(indicator)) {
			ind = INDICATOR_10014;
		} else if (INDICATOR_3004.equals(indicator)) {
			ind = INDICATOR_10014;
		}
		return ind;
	}

	/**
	 * Groups 3001 to 3003 into 10008 and 3004 to 3006 into 10007; the other indicators map to
	 * distinct codes, for example 2001 gives 10009 and 2002 gives 10040.
	 */
	private String getWhqIndicatorFor5004(String indicator) {
		String ind = "";
		if (INDICATOR_1003.equals(indicator)) {
			ind = INDICATOR_10014;
		} else if (INDICATOR_1004.equals(indicator)) {
			ind = "10015";
		} else if (INDICATOR_1005.equals(indicator)) {
			ind = INDICATOR_10028;
		} else if (INDICATOR_1006.equals(indicator)) {
			ind = INDICATOR_10029;
		} else if (INDICATOR_2001.equals(indicator)) {
			ind = INDICATOR_10009;
		} else if (INDICATOR_3001.equals(indicator)
				|| INDICATOR_3002.equals(indicator)
				|| INDICATOR_3003.equals(indicator)) {
			ind = "10008";
		} else if (INDICATOR_3004.equals(indicator)
				|| INDICATOR_3005.equals(indicator)
				|| INDICATOR_3006.equals(indicator)) {
			ind = INDICATOR_10007;
		} else if (INDICATOR_1001.equals(indicator)) {
			ind = "10012";
		} else if (INDICATOR_1002.equals(indicator)) {
			ind = INDICATOR_10013;
		} else if (INDICATOR_2002.equals(indicator)) {
			ind = INDICATOR_10040;
		}
		return ind;
	}

	/**
	 * Used to get NM indicator from WHQ indicator
	 * 
	 * @param resType
	 *            the resource type, such as resourseType = 5008
	 * @param indicator
	 *            the indicator, such as indicator = 10034
	 * @return the value of String, such as "1004"
	 */
	public String returnIndicators(String resType, String indicator) {
		// Uses the same dispatch as getIndicatorsByUI; one code can mean different things per
		// resource type, for example 10028 returns 1006 for 5005, 1005 for 5004 and 3001 for 5008,
		// so resType must be the one used on the forward call.
		String ind = "";
		if ("5004".equals(resType)) {
			ind = getNmIndicatorFor5004(indicator);
		} else if (INDICATOR_5008.equals(resType)
				|| INDICATOR_5009.equals(resType)) {
			ind = this.getNmIndicatorFor5008And5009(resType, indicator);
		} else if ("5005".equals(resType)) {
			ind = this.getNmIndicatorFor5005(indicator);
		} else if ("5017".equals(resType)) {
			// 5017 is resolved inline; only 10007 and 10004 come from a single indicator, so 10005
			// and 10006 fall through to the empty string.
			if (INDICATOR_10007.equals(indicator)) {
				ind = INDICATOR_2002;
			} else if ("10004".equals(indicator)) {
				ind = INDICATOR_2001;
			}
		}
		return ind;
	}

	/**
	 * Besides the 5005 values, this also reverses 10007 and 10004 to 2002 and 2001, which
	 * getWhqIndicatorFor5005 never produces.
	 */
	private String getNmIndicatorFor5005(String indicator) {
		// Codes 10121 to 10124 return 1001 to 1004 in order.
		String ind = "";
		if ("10121".equals(indicator)) {
			ind = INDICATOR_1001;
		} else if ("10122".equals(indicator)) {
			ind = INDICATOR_1002;
		} else if ("10123".equals(indicator)) {
			ind = INDICATOR_1003;
		} else if ("10124".equals(indicator)) {
			ind = INDICATOR_1004;
		} else if ("10027".equals(indicator)) {
			ind = INDICATOR_1005;
		} else if (INDICATOR_10028.equals(indicator)) {
			ind = INDICATOR_1006;
		} else if (INDICATOR_10007.equals(indicator)) {
			ind = INDICATOR_2002;
		} else if ("10004".equals(indicator)) {
			ind = INDICATOR_2001;
		}
		return ind;
	}

	/**
	 * Inverse of getWhqIndicatorFor5004 for the one-to-one entries only; 10008 and 10007 return the empty
	 * string.
	 */
	private String getNmIndicatorFor5004(String indicator) {
		// Example round trip: 1003 maps forward to 10014, and 10014 here returns 1003.
		String ind = "";
		if ("10015".equals(indicator)) {
			ind = INDICATOR_1004;
		} else if (INDICATOR_10014.equals(indicator)) {
			ind = INDICATOR_1003;
		} else if (INDICATOR_10028.equals(indicator)) {
			ind = INDICATOR_1005;
		} else if (INDICATOR_10029.equals(indicator)) {
			ind = INDICATOR_1006;
		} else if (INDICATOR_10009.equals(indicator)) {
			ind = INDICATOR_2001;
		} else if ("10012".equals(indicator)) {
			ind = INDICATOR_1001;
		} else if (INDICATOR_10013.equals(indicator)) {
			ind = INDICATOR_1002;
		} else if (INDICATOR_10040.equals(indicator)) {
			ind = INDICATOR_2002;
		}
		return ind;
	}

	/**
	 * Every branch also checks resType, so a code that exists for only one type returns the empty
	 * string for the other, for example 10031 with 5009. 10013 and 10014, which 5009 reaches from
	 * three indicators each, have no branch here and return the empty string.
	 */
	private String getNmIndicatorFor5008And5009(String resType, String indicator) {
		String ind = "";
		if ("10010".equals(indicator) && INDICATOR_5009.equals(resType)) {
			ind = INDICATOR_1001;
		} else if (INDICATOR_10009.equals(indicator)
				&& INDICATOR_5009.equals(resType)) {
			ind = INDICATOR_1002;
		} else if ("10031".equals(indicator)
				&& INDICATOR_5008.equals(resType)) {
			ind = INDICATOR_1005;
		} else if ("10032".equals(indicator)
				&& INDICATOR_5008.equals(resType)) {
			ind = INDICATOR_1006;
		} else if ("10022".equals(indicator)
				&& INDICATOR_5009.equals(resType)) {
			ind = INDICATOR_1005;
		} else if ("10023".equals(indicator)
				&& INDICATOR_5009.equals(resType)) {
			ind = INDICATOR_1006;
		} else if ("10033".equals(indicator)
				&& INDICATOR_5008.equals(resType)) {
			ind = INDICATOR_1003;
		} else if ("10025".equals(indicator)
				&& INDICATOR_5009.equals(resType)) {
			ind = INDICATOR_1003;
		} else if ("10034".equals(indicator)
				&& INDICATOR_5008.equals(resType)) {
			ind = INDICATOR_1004;
		} else if ("10035".equals(indicator)
				&& INDICATOR_5008.equals(resType)) {
			ind = INDICATOR_2001;
		} else if ("10036".equals(indicator)
				&& INDICATOR_5008.equals(resType)) {
			ind = INDICATOR_2002;
		} else if ("10037".equals(indicator)
				&& INDICATOR_5008.equals(resType)) {
			ind = INDICATOR_3002;
		} else if ("10038".equals(indicator)
				&& INDICATOR_5008.equals(resType)) {
			ind = INDICATOR_3003;
		} else if (INDICATOR_10028.equals(indicator)
				&& INDICATOR_5008.equals(resType)) {
			ind = INDICATOR_3001;
		} else if ("10039".equals(indicator)
				&& INDICATOR_5008.equals(resType)) {
			ind = INDICATOR_3005;
		} else if (INDICATOR_10040.equals(indicator)
				&& INDICATOR_5008.equals(resType)) {
			ind = INDICATOR_3006;
		} else if (INDICATOR_10029.equals(indicator)
				&& INDICATOR_5008.equals(resType)) {
			ind = INDICATOR_3004;
		} else if ("10024".equals(indicator)
				&& INDICATOR_5009.equals(resType)) {
			ind = INDICATOR_1004;
		} else if ("10020".equals(indicator)
				&& INDICATOR_5009.equals(resType)) {
			ind = INDICATOR_2001;
		} else if ("10021".equals(indicator)
				&& INDICATOR_5009.equals(resType)) {
			ind = INDICATOR_2002;
		}
		return ind;
	}

}
