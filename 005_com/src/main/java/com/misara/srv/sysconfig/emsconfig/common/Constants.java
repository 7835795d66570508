package com.misara.srv.sysconfig.emsconfig.common;

import com.huawei.bsp.deploy.util.DefaultEnvUtil;
import com.misara.cbb.ems.adapter.model.EmsInfo;
import com.misara.cbb.pubbean.ems.ServiceItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Constants class is to hold the all the constants in the whole project.
 *
 */
public class Constants {
    /** INSTANCE_TYPE_DEFAULT */
    public static final int INSTANCE_TYPE_DEFAULT = 0;

    /** INSTANCE_TYPE_PON */
    public static final int INSTANCE_TYPE_PON = 2;

    /** CSV */
    public static final String CSV = ".csv";

    /** UNDERSCORE */
    public static final String UNDERSCORE = "_";

    /** HI_INV */
    public static final String HI_INV = "/HI_INV_";

    /** NEWLINE */
    public static final String NEWLINE = "\n";

    /** DOUBLE_QUOTE */
    public static final char DOUBLE_QUOTE = '"';

    /** Create Request */
    public static final String CREATE_REQUEST = "1";

    /** Delete Request */
    public static final String DELETE_REQUEST = "2";

    /** FLUSH_RTP_SESSSION */
    public static final String FLUSH_RTP_SESSSION = "3";

    /** ZERO */
    public static final Integer ZERO = 0;

    /** ONE */
    public static final Integer ONE = 1;

    /** EMPTY_STRING */
    public static final String EMPTY_STRING = "";

    /** SUCCESS */
    public static final Integer SUCCESS = 0;

    /** PRE_CREATE_FAILED */
    public static final Integer PRE_CREATE_FAILED = 2;

    /** INTERVAL_SECONDS */
    public static final Integer INTERVAL_SECONDS = 5000;

    /** ONE_SECOND */
    public static final Integer ONE_SECOND = 1000;

    /** ONE_MINUTE_IN_MILLISEC */
    public static final Integer ONE_MINUTE_IN_MILLISEC = 60000;

    /** TEN_MINUTE_IN_MILLISEC */
    public static final Integer TEN_MINUTE_IN_MILLISEC = 600000;

    /** ONE_DAY */
    public static final Integer ONE_DAY = 86400000;

    /** THREE_SECOND */
    public static final Integer THREE_SECOND = 3000;

    /** Errorcodes for DSRC Interface */
    public static final int INVALID_REQUEST = 100;

    /**
     * FAILED and INVALID_SESSIONID continue the interface error codes that start at
     * INVALID_REQUEST = 100.
     */
    public static final int FAILED = 101;

    public static final int INVALID_SESSIONID = 102;

    public static final String TEST_CODE = "test";

    /** code for refresh status request */
    public static final String REFRESH_CODE = "refreshStatus";

    public static final String EMS_LIST_URL = "/rest/misara/svc-sysconfig/v1/ems/alldetail";

    public static final String DSRC_URL = "/rest/perfinvolapanlyservice/v1/dsrc/name/";

    public static final String V1_DEPENDENCY_RESSPEC = "/rest/misara/svc-inventory/v1/dependency/resspec";

    /** rmon */
    public static final String RMON = "rmon";

    /** sdh */
    public static final String SDH = "sdh";

    /** Resource insatnce_id from prepare service */
    public static final String RESINSID = "RES_INS_ID";

    /** PATH_RES_INFO variable in all requestbody */
    public static final String DSRC_RES_ID = "DSRCRESID";

    /** Constant For static Integer value 2 */
    public static final int TWO = 2;

    /** Constant For static Integer value 3 */
    public static final int THREE = 3;

    /** Constant For path for purging */
    public static final String PATH_127_0_0_1_ALL = "/127.0.0.1/ALL";

    /** Constant for host file part */
    public static final String UTRAFFICCOLLECTORINVENTORY_PATH = "MisaRaCollectorInventory";

    /** Constant for file permission to rw-r-----. */
    public static final String PERMISSION_FILE = "rw-r-----";


    /** Constant for puer prepareservice **/
    public static final String REST_PUER_CAL_INV_RES = "/rest/prepareservice/v1/res";

    /**APP_SHARE_DIR */
    public static final String APP_SHARE_DIR = DefaultEnvUtil.getAppShareDir();


    /** DATA PATH TO COPY **/
    public static final String COLLECT_SYNC_DATA_ROOT_PATH =
            DefaultEnvUtil.getAppShareDir() + "/puer_data/invcollector/";

    /** ONE_MINUTE */
    public static final int ONE_MINUTE = 60 ;


    /**
     * Kept as a string so it can be compared directly with a textual result code.
     */
    public static final String RTP_OPERATION_FAILED_ERROR = "-1879048193";

    public static final String KEY_SEPARATOR = "_";

    /**
     * Error codes.
     *
     */
    public enum ErrorCodes {
        /**
         * toString returns the numeric code, for example "0" for SUCCESS, not the constant name.
         */
        SUCCESS(0), PARTIAL_SUCCERSS(1);

        private int value;

        /**
         * Constructor
         *
         * @param iValue int values.
         */
        private ErrorCodes(final int iValue) {
            value = iValue;
        }

        /**
         * to string method
         *
         * @return String value.
         */
        @Override
        public String toString() {
            return String.valueOf(value);
        }

        /**
         * Get value method
         *
         * @return int value
         */
        public int getValue() {
            return value;
        }

    }

    /**
     * MIN
     */
    public static final int MIN = 1000;

    /**
     * MAX
     */
    public static final int MAX = 999999999;


    /**
     * Constants for MonitorInstance Task Type.
     *
     */
    public enum MonitorInstanceTaskType {
        /**
         * toString returns the numeric code, for example "4" for RESUME, while getCommandCode
         * returns the lowercase word.
         */
        CREATE(1), DELETE(2), SUSPEND(3), RESUME(4), TEST(5);

        private int value;
        /**
         * Constructor
         *
         * @param iValue int value.
         */
        private MonitorInstanceTaskType(final int iValue) {
            value = iValue;
        }

        /**
         * to string method.
         *
         * @return String value.
         */
        @Override
        public String toString() {
            return String.valueOf(value);
        }

        public String getCommandCode(){
            // Any value not listed maps to "resume", which covers RESUME(4); adding a new constant
            // here without a new branch would also yield "resume".
            if(1 == value){
                return "create";
            }else if(2 == value){
                return "delete";
            }else if(3 == value){
                return "suspend";
            }else if(5 == value){
                return "test";
            }else{
                return "resume";
            }
        }
        /**
         * Getter for value
         *
         * @return int value.
         */
        public int getValue() {
            return value;
        }

    }

    /**
     * Constants for Template Type.
     *
     */
    public enum TemplateType {
        /**
         * These are the TemplateType codes, separate from the SDH and RMON string constants.
         */
        SINGLE(0), SDH(1), RMON(2);

        private int value;
        /**
         * Constructor
         *
         * @param iValue int value.
         */
        private TemplateType(final int iValue) {
            value = iValue;
        }

        /**
         * Getter for value
         *
         * @return int value.
         */
        public int getValue() {
            return value;
        }

    }

    /**
     * Auto monitor start
     */
    public static final int AUTO_MON_START = 1;

    /**
     * Auto monitor stop
     */
    public static final int AUTO_MON_STOP = 0;

    /**
     * Auto monitor cancel
     */
    public static final int AUTO_MON_CANCEL = 2;

    /**
     * Auto monitor immediate
     */
    public static final int AUTO_MON_IMMEDIATE = 1;

    /**
     * Auto monitor schedule
     */
    public static final int AUTO_MON_SCHEDULE = 2;

    /**
     * Default PERIOD VALUE
     */
    public static final int DEFAULT_PERIOD = 15;

    /**
     * Default  VALUE
     */
    public static final int DEFAULT_VAL = 0;

    /**
     * DEFAULT_PAG_VAL
     */
    public static final int DEFAULT_PAG_VAL = 1;

    /**
     * This is an absolute path, unlike the relative path DevTypeMappingProperties uses for its
     * file.
     */
    public static final String AUTO_MONITOR_RESOURCE_FILE_PATH =
            "/module/srv_sysconfig/com.misara.srv.sysconfig/config/modelsrv.properties";

    public static final String AUTO_MONITOR_RESOURCE_BATCH_SIZE = "AUTO_MONITOR_RESOURCE_BATCH_SIZE";

    public static final String UTRAFFICCOLLECTOR_SYNC_RESSPEC = "UTRAFFICCOLLECTOR_SYNC_RESSPEC";

    /**
     * Kept as a string to serve as the default when a property lookup returns nothing for
     * AUTO_MONITOR_RESOURCE_BATCH_SIZE.
     */
    public static final String AUTO_MONITOR_RESOURCE_DEF_BATCH_SIZE = "20000";

    /**
     * CREATED
     */
    public static final Integer CREATED = 0;


    /**
     * DELETED
     */
    public static final Integer DELETED = 1;


    /**
     * AUTOMONITOR_TEMPLATE
     */
    public static final String AUTOMONITOR_TEMPLATE = "automonitoring_tmpl";


    /**
     * IS_MONITERED
     */
    public static final Integer IS_MONITERED = 1;


    /**
     * IS_NOT_MONITERED
     */
    public static final Integer IS_NOT_MONITERED = 0;


    /**
     * CREATE
     */
    public static final String CREATE = "CREATE";


    /**
     * DELETE
     */
    public static final String DELETE = "DELETE";

    /*
     * UTRFCCOLLECTOR Service Port number
     */

    public static final Integer PORT_NUMBER = 13170;

    /*
     * Call Inventory MisaRaCollector service timer task URL
     */

    public static final String NOTIFY_INV_SYNC = "/rest/misara/srv/inventory/adaptor/task/notify/";

    /*
     * Get InventorySync Status
     */

    public static final String NOTIFY_INV_SYNC_STATUS = "/rest/misara/srv/inventory/adaptor/task/progress/";

    /*
     * InventorySync Status Check Time
     */
    public static final long SYNC_WAIT_TIME = 30000;

    /**
     * Both limits count items; the queue holds ten store batches at this size (10000 / 1000).
     */
    public static final int STORE_EVENT_BATCH_SIZE = 1000;

    public static final Integer QUEUE_CAPACITY = 10000;

    public static final int OK = 200;

    //for inventory filter
    public static final String AND = " AND ";

    public static final String OR = " OR ";

    public static final String LIKE = " LIKE ";

    public static final String NOTLIKE = " NOT LIKE ";

    public static final String NOT_CONTAINS = "Not Contains";

    public static final String CONTAINS = "Contains";
    public static final String STOP_BATCH = "STOP_BATCH";

    public static final String EQUAL = " = ";

    public static final String IN = " IN ";

    public static final String SINGLE_SPACE = " ";

    /**
     * Input type of properties
     *
     *
     */
    public static final int TEXT_TYPE = 1;

    public static final int SINGLE_SELECT_TYPE = 2;

    public static final int MULTI_SELECT_TYPE = 3;

    /**
     * Shares the 1000-range numbering with RES_FDN_PROPERTY_ID (1001) and SHOW_NAMES (1002).
     */
    public static final int ISMONITORED_PROP_ID = 1005;

    /*Tables Related */
    public static final String TBL_AUTO_MONITOR_TABLE = "tbl_automonitoring_";

    public static final String TBL_CUSTOM_AUTOMON_TABLE = "tbl_customautomon_";

    public static final String AUTO_MONITOR_TMPL = "automonitoring_tmpl_";

    public static final String DEFAULT_SCH_TIME = "4:00";

    public static final int DEFAULT_RANGE = 12;

    /**
     * The property name of resource FDN.
     */
    public static final String RES_FDN_PROPERTY_NAME = "dsrcResID";

    /**
     * The property name of resource name.
     */
    public static final String RES_NAME_PROPERTY_NAME = "showName";

    /**
     * The property name of EMS ID.
     */
    public static final String EMS_ID_PROPERTY_NAME = "dsrcID";

    /**
     * The property name of device ID.
     */
    public static final String DEV_ID_PROPERTY_NAME = "devID";

    /**
     * The property name of IsMonitered.
     */
    public static final String ISMONITEREDPROPERTY_NAME = "ismonitored";

    /**
     * update time .
     */
    public static final String UPDATE_TIME = "update_time";

    /**
     * The property name of Dev NAME.
     */
    public static final String DEV_NAME_PROPERTY_NAME = "NeName";

    /**
     * The property name of AEND DEV ID.
     */
    public static final String AENDDEV_IDDEV_PROPERTY_NAME = "aEndDevID";

    /**
     * The property name of AEND DEV ID.
     */
    public static final String A_ENDDEV_IDDEV_PROPERTY_NAME = "aEndDeviceID";

    /**
     * The property name of device type.
     */
    public static final String DEVICE_TYPE_PROPERTY_NAME = "productName";


    /**
     * The property name of MONITORING_END.
     */
    public static final String LOW_PRIO_MONITORING_END = "aEnd";


    /**
     * The property name of MONITORING_END.
     */
    public static final String HIGH_PRIO_MONITORING_END = "zEnd";

    /**
     * LOW_PRIORITY
     */
    public static final int LOW_PRIORITY = 10;

    /**
     * Configured monitoring end, "zEnd" by default
     */
    public static final String MONITORING_END = SysConfigProperties.getInstance().getValue(
            "DEFAULT_MONITORING_END", Constants.HIGH_PRIO_MONITORING_END);

    /**
     * The property name of DEVICE_PRIORITY_LIST.
     */
    public static final String DEVICE_PRIORITY_LIST = "DEVICE_PRIORITY_LIST";

    /**
     * DEFAULT_DEVICE_PRIORITY_LIST
     */
    public static final String DEFAULT_DEVICE_PRIORITY = "PTN 7900,PTN 6900=1;PTN 3900=2;PTN 9=3";
    /**
     * The property id of resource FDN.
     */
    public static final int RES_FDN_PROPERTY_ID = 1001;

    /**
     * The property id of resource name.
     */
    public static final int SHOW_NAMES = 1002;

    /**
     * The property id of DOMAIN TYPE.
     */
    public static final int DOMAIN_TYPE_PROPERTY_ID = 1104;


    /*Resspec IDs */
    public static final int TUNNEL_TRAIL = 5008;

    public static final int PTN_TUNNEL_HOP = 5009;

    public static final int PTN_PW = 5004;

    public static final int HOP_LIST = 1008;

    public static final int PW_TRAIL = 2030;

    public static final int PWE3_SERVICE = 2050;

    public static final int PMSPWE3SERVICE = 1045;

    public static final int VPLS_SERVICE = 2070;

    public static final String VPLS_SERVICE_PW_TRAIL_LIST = "1012";

    public static final String PWE3_SERVICE_PW_TRAIL_LIST = "1013";

    public static final int IP_INTERFACE = 2080;

    public static final int NE = 2081;

    /**
     * Y1731 has the same value as PWE3_SERVICE (2050), so a switch over these IDs cannot use both
     * as separate cases.
     */
    public static final int Y1731 = 2050;

    public static final int IP_LINK = 2010;

    public static final int L2_LINK = 2020;

    public static final int IP_PORT = 1040;

    public static final int IP_NE = 1010;

    public static final int PTN_NE = 5011;

    /**
     * A_ENDS and Z_ENDS pair up by position, so each A-end ID matches the Z-end ID one higher
     * (1013 with 1014). The lists are read-only, and adding to them throws.
     */
    public static final List<Integer> A_ENDS =
            Collections.unmodifiableList(new ArrayList<Integer>(Arrays.asList(1013, 1010, 1021)));

    public static final List<Integer> Z_ENDS =
            Collections.unmodifiableList(new ArrayList<Integer>(Arrays.asList(1014, 1011, 1022)));

    /**
     * COMMA
     */
    public static final String COMMA = ",";

    /**
     * COLON
     */
    public static final String COLON = ":";
    /**
     *  ONE_HR_IN_MIN
     */
    public static final long ONE_HR_IN_MIN = 60;
    /**
     *  ONE_DAY_IN_MIN
     */
    public static final int ONE_DAY_IN_MIN = 1440;

    public static final String AUTO_MONITOR_DEFAULT_SYNC_TIMER = "AUTOMONITOR_DEFAULT_SYNC_TIMER";

    public static final int FINISHED = 1;

    public static final int IN_PROGRESS = 0;

    public static final int IN_CANCEL = 2;

    public static final int DEF_MIN_DELAY = 1;

    public static final String FAILUREREASON_LIKE = "failurereason like";

    public static final String EMS_RES_NAME_LIKE = "ems_res_name like";

    public static final String EMS_NE_NAME_LIKE = "ems_ne_name like";

    /**
     * Together with COMPARE_STRING_START this wraps a term as '%term%' for a LIKE match. The term
     * is put into the SQL text as is.
     */
    public static final String COMPARE_STRING_END = "%'";

    public static final String COMPARE_STRING_START = "'%";

    public static final String EMS_RES_ID_LIKE = "ems_res_id like";

    public static final String EMS_INFO_LIKE = "ems_info like";

    public static final String EMS_NAME_LIKE = "ems_name like";

    /**
     * Declared as Object rather than String, so it can only be joined by string concatenation or
     * toString.
     */
    public static final Object TEMPLATE_ID_IN = "template_id in";

    public static final String WHERE_CLAUSE = "where ";

    public static final String AND_CALUSE="and ";

    public static final String BRACKET = ")";

    public static final String AND_BRACKET = "and (";

    public static final String DEFAULT_DOMAIN_TYPE = "all";

    public static final String PERCENTAGE="%";

    public static final String BRACKET_LEFT="(";

    public static final String SINGLEQUOTES="'";

    public static final String UPGRADE_RES_SPEC_XLFILE = "/module/srv_sysconfig/com.misara.srv.sysconfig/config/upgraderesspecs.xml";

    /**
     * A negative period is used as a marker value rather than a real duration.
     */
    public static final int ONE_SECOND_PERIOD = - 1;

    /**
     * Unlike the other enums, this one does not override toString, so printing it gives the
     * constant name.
     */
    public enum InventoryRecordType {
        NON_MONITORED(0),
        MONITORED(1),
        ALL(2);

        InventoryRecordType(int value)
        {
            this.value = value;
        }

        private int value;

        public int getValue()
        {
            return value;
        }
    }
    /**
     * Returns null for a null input; otherwise it copies fields one by one into a new EmsInfo,
     * password included.
     */
    public static EmsInfo getEmsInfo(ServiceItem serviceItem) {
        if(serviceItem == null) {
            return null;
        }
        EmsInfo emsInfo = new EmsInfo();

        emsInfo.setEmsID(serviceItem.getEmsID());
        emsInfo.setEmsIPList(serviceItem.getEmsIPList());
        emsInfo.setUser(serviceItem.getUser());
        emsInfo.setPort(serviceItem.getPort());
        emsInfo.setPwd(serviceItem.getPwd());
        emsInfo.setAuthtype(serviceItem.getAuthtype());
        emsInfo.setEmsType(serviceItem.getEmsType());
        emsInfo.setSrvId(serviceItem.getSrvId());
        return emsInfo;
    }

    /**
     * the url of getting snmp config for new version agg
     */
    public static final String URL_GET_NE_SNMP_INFO_NEW = "/rest/perfinvolapanlyservice/v1/invdata/solutiontype/all/resspec/SNMP";

    /*
     * SNMP URL
     */
    public static final String AGENTINTEGRATE_SNMP_URL = "/rest/agentintegrateservice/v1/em/resource/commuparam";

    /*
     * Constants for SNMP fields
     */

    public static final String IPADDRESS = "ipAddress";

    public static final String OS_VERSION = "osVersion";

    public static final String SCC_NAME = "sccName";

    public static final int SNMP_DEFAULT_VERSION = 999;

    public static final String PRODUCT_VERSION = "productVersion";

    public static final String SHOW_NAME = "showName";

    public static final String PRODUCT_NAME = "productName";

    public static final String TYPE_NAME = "type";

    /**
     * Set and Get Community Constants
     */
    public static final String GET_COMMUNITY = "community_rd";

    public static final String SET_COMMUNITY = "community_wr";

    public static final String PORT_NUM = "port";

    public static final String SNMP_VERSION = "snmp_version";

    public static final String PRIV_PROTOCOL = "privProtocol";

    public static final String AUTH_PROTOCOL = "authProtocol";

    public static final String CERTF_AUTH = "authPswd";

    public static final String CERTF_PRIV = "privPswd";

    public static final String PARA_USR_NAME = "userName";

    public static final String PROTOCOL = "protocol";

    public static final int SNMP_TYPE = 2; // Type 2 is SNMP

    public static final int SNMP_POLL_INTV = 1800; // SNMP Poll Interval Default

    public static final int DEFAULT_GRAN = 15;

    public static final int FIRST_VALUE = 0;

    public static final String ENGLISH_US = "en_US";

    public static final String ZH_CHINESE = "zh_CN";

    public static final String CREATE_INSTANCE = "createinstance";

    public static final String DELETE_INSTANCE = "deleteinstance";

    public enum EnumSNMPPrivProtoColMap {

		/**
		 * Each constant maps one code (first argument) to another (second argument). Lookups match
		 * on the first.
		 */
		NA(0, 1),
        NONE(1, 1),
        DES3(2, 3),
        AES128(3, 4),
        AES192(4, 20),
        AES256(5, 21),
        DES56(6, 2);

        private int iPuerVal;

        private int iHtiplVal;

        /**
         * Static method to get the integer value for HTIPL
         * @param iPuerVal PUER value of the Encry Priv Proto.
         * @return int Htipl value of the Encry Priv Proto.
         */
        public static int convetPuerPriProValue(final int iPuerVal) {
            final EnumSNMPPrivProtoColMap[] allValues = EnumSNMPPrivProtoColMap.values();
            int defVal = NA.iHtiplVal;

            // An unknown input code falls back to NA's mapped value of 1, the same as NONE, so it
            // is never an error. For example, input 3 gives 4 and input 99 gives 1.
            for (final EnumSNMPPrivProtoColMap enumVal : allValues) {
                if (enumVal.iPuerVal == iPuerVal) {
                    defVal = enumVal.iHtiplVal;
                    break;
                }
            }
            return defVal;
        }

        /**
         *  Getter to get the Htipl value
         *
         * @return int  Htipl value
         */
        public int getIHtipVal() {
		    return iHtiplVal;
		}

        /**
         * Constructor of the enum EnumSNMPPrivProtoColMap
         *
         * @param iPuerVal PUER value of the Authentication/Privacy Protocol
         * @param iHtiplVal HTIPL value of the Authentication/Privacy Protocol
         */
        private EnumSNMPPrivProtoColMap(final int iPuerVal, final int iHtiplVal) {
            this.iPuerVal = iPuerVal;
            this.iHtiplVal = iHtiplVal;
        }
    }

    /**
     * These values are used as they stand, with no lookup method like the one in the privacy
     * mapping.
     */
    public enum EnumSNMPAuthProtoColMap {
        NONE(1),
        HMAC_SHA(3);

        private int value;

        EnumSNMPAuthProtoColMap(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** Constant for U2000 Type*/
    public static final String U2K = "U2000";

    /*
     * MisaRaCollector port to get response */
    public static final Integer U2K_INV_PORT = 13161;
}
