/*
 * Shared constants and static helpers for the super-controller template flow. They build a
 * terminal failed response, pick an EMS entry by IP from the list that
 * ProcessingInterfaceImpl.getEmsList fetches, and build and split session IDs of the form
 * "<emsIPList>_<operation>_<session>". SUCCESS (0) and FAILED (-1) are the return codes used by
 * NCESuperTemplateHandler.createTemplate.
 */
package com.misara.srv.sysconfig.emsconfig.ncesuper.impl;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.cloudsop.trafficcollectorservice.model.SuperControllerInstanceResponse;
import com.misara.cbb.pubbean.ems.ServiceItem;
import com.misara.srv.sysconfig.emsconfig.service.util.RestService;

import java.util.List;

public final class NCESuperUtils {
    private static final Logger LOGGER = OssLogFactory.getLog(NCESuperUtils.class);

    public static final int SUCCESS = 0;
    public static final int FAILED = -1;
    public static final int DEFAULT_TEMPLATE_PERIOD = 15;
    public static final String SESSION_ID_SPLITTER = "_";
    public static final String EMPTY_STRING = "";
    public static final int NUM_OF_STRING_SPLITS = 3;

    private NCESuperUtils() {
    }

    /**
     * The response is marked finished with error code FAILED, so a caller can return it as a final
     * failure with nothing else set.
     */
    public static SuperControllerInstanceResponse createFailedResponse() {
        SuperControllerInstanceResponse response;
        response = new SuperControllerInstanceResponse();
        response.setFinished(true);
        response.setErrorCode(FAILED);
        LOGGER.error("Failed to create template for the instances");
        return response;
    }

    /**
     * A null or empty IP selects the first EMS. Otherwise the result is the first EMS whose
     * comma-separated IP list holds an exact, untrimmed match. The method returns null when the
     * list is null or empty, or when nothing matches.
     */
    public static ServiceItem getEmsDetails(String emsIP) {
        List<ServiceItem> emsList =
                ProcessingInterfaceImpl.getEmsList();
        if (null != emsList && !emsList.isEmpty()) {
            // if no IP then return the first in the list
            if (null == emsIP || emsIP.equals(EMPTY_STRING)) {
                return emsList.get(0);
            } else {
                //Otherwise match the IP with list of same with ComaSeparated list
                for (ServiceItem servItem : emsList) {
                    String[] stringIPArray = servItem.getEmsIPList().split(",");
                    for (String ipAddr : stringIPArray) {
                        if (ipAddr.equals(emsIP)) {
                            return servItem;
                        }
                    }
                }
            }
        }
        LOGGER.error("Ems details not found {}", emsIP);
        return null;
    }

    /**
     * For example, IP list "ipA", operation "create" and session "s1" give "ipA_create_s1".
     */
    public static String getAdaptedSessionID(
            ServiceItem servItem, String operation) {
        String sessionID =
                RestService.getU2000RestService(servItem).getSession();
        return servItem.getEmsIPList() + SESSION_ID_SPLITTER
                + operation + SESSION_ID_SPLITTER + sessionID;
    }

    /**
     * The split limit of 3 keeps any further underscores in the last part, so "ip_op_s_x" returns
     * "s_x". Input with fewer than three parts returns "".
     */
    public static String getU2000SessionID(String longjingSessionID) {
        String[] strArray =
                longjingSessionID.split(SESSION_ID_SPLITTER, NUM_OF_STRING_SPLITS);
        if (NUM_OF_STRING_SPLITS > strArray.length) {
            return EMPTY_STRING;
        } else {
            return strArray[NUM_OF_STRING_SPLITS - 1];
        }
    }
}
