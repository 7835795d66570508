/*
 * Declares the data-access calls for EMS service records and for deleted-EMS entries. The calls
 * cover queries by EMS id or by a parameter map, inserts, IP and password updates, deletes, and
 * lookups of the highest id and a total count.
 */
package com.misara.srv.sysconfig.ems.db;

import com.huawei.utraffic.utrafficbasicservice.model.ServiceItem;
import com.misara.srv.sysconfig.ems.model.DelEms;

import java.util.List;
import java.util.Map;

public interface EmsMapper {
    /**
     * Get all ems info
     *
     * @return
     */
    List<ServiceItem> getallEmsSrv();

    /**
     * Get ems's addrinfo
     *
     * @param emsId
     * @return
     */
    List<ServiceItem> getEmsSrv(int emsId);

    /**
     * Get ems's addrinfo
     *
     * @param emsId
     * @return
     */
    List<ServiceItem> getSrv(int emsId);

    ServiceItem getOneSrv(Map<String, Object> map);

    String getSrvUser(Map<String, Object> map);

    String getAuthtype(Map<String, Object> map);

    /**
     * The boxed Integer return may be null, and unboxing null throws NullPointerException, so
     * callers must check it first.
     */
    Integer getMaxEmsId();

    List<String> getU2000Ip();

    void insertEmsSrv(ServiceItem srv);

    void updateEmsIp(Map<String, Object> map);

    void updateEmsPw(ServiceItem srv);

    void deleteEms(int emsID);

    void deleteEmsSrv(Map<String, Object> map);

    List<DelEms> getAllDelEms();

    void insertDelEms(DelEms delEms);

    void updateDelEms(DelEms delEms);

    Integer queryTotal();

}
