package com.misara.app.grpcconfig.util;

import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.cloudsop.trafficcollectorservice.model.NeFilter;
import com.huawei.cloudsop.trafficcollectorwebsite.model.GrpcTemplate;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.cbb.data.inventory.InvCondition;
import com.misara.cbb.data.inventory.InvFilter;
import com.misara.cbb.data.inventory.InvQueryRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

/**
 * Grpc Utility Functions
 */
public final class GrpcUtilFunction{

    /**
     * Unsynchronized static counter, so ids from concurrent requests are not guaranteed to be
     * unique; it also resets on restart.
     */
    private static long conditionId = 0;
    /**
     * Allows CJK characters, ASCII letters, digits, underscore and whitespace; an empty string
     * never matches because of the +.
     */
    private static final String REGEX_ALLOWED = "^[\u4e00-\u9fa5a-zA-Z0-9_\\s]+$";

   /**
    * The maximum length of a template name or user name.
    */
    private static final int MAX_NAME_LENGTH_CLUSTER = 255;

    /**
     * This public limit is not used in this class.
     */
    public static final int MAX_SIZE = 10000;

    private static final int ONE = 1;
    
    /**
     * Checked only for connection type 1. Whitespace in the name regex already admits \r and \n,
     * so this list adds that check.
     */
    private static final String[] INVALID_CHARS = {
        "\r",
        "\n"
    };

    /**
     * Matching lowercases the field first, so "<SCRIPT" is caught, though "<" alone already covers
     * it.
     */
    private static final String[] BAN_CHARS = {
            ";", "|","$","<script", "<", ">","%","[","^","?","(",")","&","\\","/","\r","\n"
    };

    /**
     * constructor
     */
    private GrpcUtilFunction() {

    }

    /**
     * Grpc Device Inventory List
     * @param filter
     * @param inventoryFields
     * @param status
     * @return inventory query request
     */
    public static InvQueryRequest makeInventory(final String filter, final List<String> inventoryFields, final String status){
        // An empty or null filter leaves neFilter null, which turns on the status condition below.
        NeFilter neFilter = null;
        if(!StringUtils.isEmpty(filter)){
            neFilter = JsonUtil.fromJson(filter, NeFilter.class);
        }

        final InvQueryRequest invQueryRequest = new InvQueryRequest();
        // Queries resource spec type 1010 with at most 1000 rows per page.
        invQueryRequest.setResSpecType(String.valueOf(1010));
        invQueryRequest.setAttrType(0);
        invQueryRequest.setLastSynchTime(0L);
        invQueryRequest.setPageSize(1000);
        invQueryRequest.setInventoryFields(inventoryFields);
        invQueryRequest.setFilter(generateFilterForNE(neFilter,status));

        return invQueryRequest;
    }

    /**
     * Generate Filter for Inventory
     * @param neFilter
     * @param status
     * @return inventory filter
     */
    public static InvFilter generateFilterForNE(final NeFilter neFilter,final String status) {
        // The status condition is applied only when no JSON filter was given; a non-null filter
        // yields an empty InvFilter and its fields are not used.
        if(null == neFilter){
            final InvCondition invCondition = getConditionByStatus(status);
            final InvFilter filter = new InvFilter();
            final List<InvCondition> invConditionList = new ArrayList<InvCondition>();
            invConditionList.add(invCondition);
            filter.setPropCondList(invConditionList);
            return filter;
        }
        final InvFilter filter = new InvFilter();
        return filter;
    }

    /**
     * Grpc Condition
     * @param status
     * @return condition matching the given status
     */
    public static InvCondition getConditionByStatus(final String status){
        final InvCondition condition = new InvCondition();
        // Uses the same spec id 1010 as makeInventory, so the condition matches the request.
        condition.setResSpecID(String.valueOf(1010));
        condition.setId(getNeConditionId());
        condition.setOperator("=");
        condition.setInvProperty("status");
        // A null status still produces a one-element list holding null.
        condition.setValues(Collections.singletonList(status));
        return condition;
    }

    /**
     * @return next NE condition ID
     */
    public static String getNeConditionId() {
        // Gives neCondition1, neCondition2 and so on; the increment happens before the
        // concatenation.
        return "neCondition" + ++conditionId;
    }

    /**
     * validate string
     * @param templateInfo : Connection template Instance
     * @return boolean whether template is valid
     */
    public static boolean validateTemplate(final GrpcTemplate templateInfo) {

         /**
          * DSCP value Filter
          */
         if (Constants.DSCP_MIN > templateInfo.getDscpvalue() || Constants.DSCP_MAX < templateInfo.getDscpvalue()) {
             // Range checks run first; the getters are compared as numbers.
             return false;
         }
         /**
          * grpc port Filter
          */
         if (Constants.GRPC_PORT_MIN > templateInfo.getGrpcport() || Constants.GRPC_PORT_MAX < templateInfo.getGrpcport()) {
             return false;
         }

         /**
          * Parameter Injection filters for template name
          */
        if (!GrpcUtilFunction.validateNameString(templateInfo.getTemplatename())) {
            // The name checks apply to every connection type, so a null name or user name returns
            // false here.
            return false;
        }

        /**
         *  Parameter Injection filters for username
         */
        if (!GrpcUtilFunction.validateNameString(templateInfo.getUsername())) {
                return false;
       }

        /**
         * The remaining checks apply only to connection type 1
         */
        if(ONE != templateInfo.getConnectiontype())
        {
            // For other connection types the password is never examined and may even be null.
            return true;
        }

        /**
        * Reject line breaks in template name and user name
        */
        for(final String str: INVALID_CHARS)
        {
            // Lowercasing makes no difference for \r or \n; it only matters for the ban list.
            if(templateInfo.getTemplatename().toLowerCase(Locale.US).contains(str))
            {
               return false;
            }
            if(templateInfo.getUsername().toLowerCase(Locale.US).contains(str))
            {
               return false;
            }
        }

        /**
         * Reject banned characters in the password
         */
        for(final String str: BAN_CHARS)
        {
            // A null password throws NullPointerException here rather than returning false.
            if(templateInfo.getPassword().toLowerCase(Locale.US).contains(str))
            {
               return false;
            }
        }

        /**
         * Prevent dot (.) in password
         */
        if(templateInfo.getPassword().toLowerCase(Locale.US).contains("."))
        {
            // A dot is rejected separately because BAN_CHARS does not list it.
            return false;
        }
        return true;
    }

    /**
    * validate IP Address
    */
    public static boolean validateIp(final String ip){
        final String ipaddressPattern = "^([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\."+
                                        "([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\."+
                                        "([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\."+
                                        "([01]?\\d\\d?|2[0-4]\\d|25[0-5])$";
        // The pattern is compiled again on every call.
        final Pattern pattern = Pattern.compile(ipaddressPattern);
        // A null ip throws NullPointerException.
        final Matcher matcher = pattern.matcher(ip);
        return matcher.matches();
    }

    /**
     * Checking Restful Response is OK
     * @param rsp
     * @return true if the response status is OK
     */
    public static boolean isRestfulRspOK(final RestfulResponse rsp) {
        // A null response counts as a failure rather than throwing.
        if ((null == rsp) || (Constants.STATUS_OK != rsp.getStatus())) {
            return false;
        }

        return true;
    }
    
   /**
    * Checks a name against the allowed characters and maximum length
    * @param strName : Name Check string
    * @return boolean whether string is valid
    */
   public static boolean validateNameString(final String strName) {
       // The checks run in order null, then length (255 maximum), then characters, so the regex
       // never sees null.
       boolean status = true;
       final String usernameREGEX = REGEX_ALLOWED;
       if(null == strName)
       {
           status = false;
       } 
       else if (strName.length() > MAX_NAME_LENGTH_CLUSTER)
       {
           status = false;
       } 
       else if (!Pattern.matches(usernameREGEX, strName))
       {
           status = false;
       }
       return status;
   }

   /**
    * Checks that the field contains none of the banned characters
    * @param field : string name to check
    * @return boolean whether string is valid
    */
   public static boolean validateBanChar(final String field)
   {
       // A null field throws NullPointerException.
       for(final String str: BAN_CHARS){
         if(field.toLowerCase(Locale.US).contains(str)){
         return false;
         }
       }
       return true;
   }

   /**
    * Keeps only the valid IP addresses of a comma separated list
    * @param devips Devicces ips 
    * @return Ip ListString
    */
   public static String ipListFilter(final String devips)
   {
       final StringBuilder ipString = new StringBuilder();
       // Splits on commas and trims the spaces around them; a null devips throws
       // NullPointerException.
       final List<String> IPStringList = Arrays.asList(devips.split("\\s*,\\s*"));
       for(final String IpAddress : IPStringList)
       {
           if(GrpcUtilFunction.validateIp(IpAddress)){
               ipString.append(IpAddress + ",");
           }
       }
       return ipString.toString();
   }
}
