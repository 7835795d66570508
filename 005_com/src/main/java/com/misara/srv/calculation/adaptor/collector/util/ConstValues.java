/*
 * Gathers string, char and int constants for the collector adaptor as public static final fields
 * shared by reference. The brace tokens describe formula references of the form
 * {R<n>:'text'}.{I<n>:'text'}, optionally followed by .{T<n>:'text'}, and
 * {R<n>:'text'}.{P<n>:'text'} for properties, where n is one or more digits. The three regular
 * expressions at the end match these forms. The threshold pattern requires the {T...} part, while
 * the plain indicator pattern takes it as optional, so any string the threshold pattern matches is
 * also matched by the indicator pattern. The quoted text may hold letters, digits, underscores,
 * whitespace, apostrophes, hyphens, parentheses and percent signs.
 */
package com.misara.srv.calculation.adaptor.collector.util;

public class ConstValues {

    /**
     * Equals the package name of this adaptor, com.misara.srv.calculation.adaptor.collector. It is
     * also the directory name under calculator_cache that FileReadUtil and PerformConfig use for
     * their config paths.
     */
    public static final String APP_NAME = "com.misara.srv" + ".calculation.adaptor.collector";

    public static final String MAX_THREAD_NUMBER = "MAX_THREAD_NUMBER";

    public static final String MAX_DATA_NUMBER = "MAX_DATA_NUMBER";

    public static final String MAX_RESINID_MAP_GET_NUM = "MAX_RESINID_MAP_GET_NUM";

    public static final String PRINT_DETAIL = "PRINT_DETAIL";

    public static final String PTN_MODE = "PTN";

    public static final String MODE_IP = "IP";

    public static final String MACRO_FUN = "fun";

    public static final String MACRO_NAME = "name";

    public static final String FUN_MODEL_MAPPING = "PTN6900_domain_type";

    public static final String NAME_PTN_TYPE = "PTN6900_mapped_domain_type";

    public static final String EMPTY_STR = "";

    public static final String EMSTYPE_ID = "EMSTypeId";

    public static final String MISARA_RESTYPEIDS = "MisaraResourceTypeIds";

    public static final String RESTYPE_MAPPING = "ResourceTypeMapping";

    public static final String MISARA_INDIID = "MisaraIndicatorId";

    public static final String EMS_INDIFORMULA = "EmsIndicatorFormula";

    public static final String SOURCETYPE_VER = "SourceTypeVersion";

    public static final String NAME = "name";

    public static final String INDI_BEGIN = "{I";

    public static final String INDI_END = "}";

    /**
     * There is no separate end token for {R or {T; every reference closes with the same "}" that
     * INDI_END and PROP_END hold.
     */
    public static final String PROP_BEGIN = "{P";

    public static final String PROP_END = "}";

    public static final String RES_BEGIN = "{R";

    public static final String THLD_BEGIN = "{T";

    public static final char LEFT_BRACE = '{';

    public static final char RIGHT_BRACE = '}';

    public static final char COLON = ':';

    public static final char COMMA = ',';

    public static final String RATE_TIME = "RATETOTIME";

    public static final int MINUS_ONE = -1;

    public static final int ZERO = 0;

    public static final int ONE = 1;

    public static final int FIVE = 5;

    public static final int SIXTY = 60;

    public static final int TIME_ID_LENGTH = 13;

    public static final int FIVEHUNDRED = 500;

    public static final int THOUSAND = 1000;

    public static final int TEN_THOUSAND = 10000;

    public static final String COLLECTOR_ERROR = "-1879048191";

    public static final int UNSIGNED_INT_TYPE = 10;

    public static final int PERIOD_30_SEC = 30;

    public static final String SIZE = "size";

    public static final String ITR = "itr";

    public static final int WRONG_FORMULA = -1;

    /**
     * 自依赖指标{R1:'sourcetype'}.{I1:'indicator'}
     */
    public static final String PATTERN_FOR_SELFDEPENDENT_INDI = "\\{R[0-9]+:\\'[a-zA-Z_' '0-9\\s\\w\\-\\(\\)\\%]+\\'\\}\\.\\{I[0-9]+:\\'[a-zA-Z_' '0-9\\s\\w\\-\\(\\)\\%]+\\'\\}(\\.\\{T[0-9]+:\\'[a-zA-Z_' '0-9\\s\\w\\-\\(\\)\\%]+\\'\\})?";

    /**
     * 自依赖指标（阈值）{R1:'sourcetype'}.{I1:'indicator'}.{T1:'threshold'}
     */
    public static final String PATTERN_FOR_THRESHOLD_SELFDEPENDENT_INDI = "\\{R[0-9]+:\\'[a-zA-Z_' '0-9\\s\\w\\-\\(\\)\\%]+\\'\\}\\.\\{I[0-9]+:\\'[a-zA-Z_' '0-9\\s\\w\\-\\(\\)\\%]+\\'\\}\\.\\{T[0-9]+:\\'[a-zA-Z_' '0-9\\s\\w\\-\\(\\)\\%]+\\'\\}";

    /**
     * 自依赖属性{R1:'sourcetype'}.{P1:'indicator'}
     */
    public static final String PATTERN_FOR_SELFDEPENDENT_PROPERTY = "\\{R[0-9]+:\\'[a-zA-Z_' '0-9\\s\\w\\-\\(\\)\\%]+\\'\\}\\.\\{P[0-9]+:\\'[a-zA-Z_' '0-9\\s\\w\\-\\(\\)\\%]+\\'\\}";

}
