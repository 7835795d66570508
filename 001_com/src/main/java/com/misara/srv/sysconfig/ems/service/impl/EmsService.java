/*
 * Manages EMS service rows stored through a mapper fetched on each call from the injected
 * MapperManager and data source, and keeps a collector in step through CollectorEmsSender. Read
 * methods group or filter the stored rows. createEmsSrv checks for IP clashes, picks an EMS id,
 * enforces a total row limit, registers the EMS with the collector and then inserts the rows with
 * encrypted passwords. Deleting an EMS saves its id and IPs in a deleted-EMS table, so a later
 * create that shares one of those IPs can take the id back. setMapper and setDataSource must run
 * before init or any other method, because every call reads both fields.
 */
package com.misara.srv.sysconfig.ems.service.impl;

import com.huawei.bsp.encrypt.cbb.CipherException;
import com.huawei.bsp.encrypt.cbb.CipherManager;
import com.huawei.bsp.encrypt.cbb.KeyType;
import com.huawei.bsp.mybatis.session.MapperManager;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.u2020.callchain.extinfo.OpsStatus;
import com.huawei.u2020.callchain.extinfo.TrackerExt;
import com.huawei.utraffic.utrafficbasicservice.model.Ems;
import com.huawei.utraffic.utrafficbasicservice.model.ServiceItem;
import com.huawei.utraffic.utrafficbasicservice.model.UserInfo;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.srv.sysconfig.ems.db.EmsMapper;
import com.misara.srv.sysconfig.ems.http.CollectorEmsSender;
import com.misara.srv.sysconfig.ems.model.DelEms;
import com.misara.srv.sysconfig.ems.service.inf.IEmsService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.annotation.PostConstruct;

public class EmsService implements IEmsService {

    /**
     * 统一日志类.
     */
    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory
            .getLogger(EmsService.class);

    /**
     * Error code used when password encryption fails in updateUserPw.
     */
    private static final String ERROR_CODE = "1";
    private static final int SLEEP_TIME = 5;
    /**
     * Error code used when the collector rejects an EMS in createEmsSrv or enableDisableEms.
     */
    private static final String ERROR_ADDEMS = "3";

    /**
     * Error code for a 400 response when an IP is already in use, or when updateEmsIp finds no EMS
     * row of the accepted type.
     */
    private static final String ERROR_IP = "2";

    /**
     * Service id passed to getService by getInventoryService.
     */
    private static final int PUER_INVENTORY_SRVID = 1;
    /**
     * Service id passed to getService by getIPFPMService.
     */
    private static final int IPFPM_SRVID = 2;
    private static final String AUTHTYPE_CERT = "cert";
    private static final String AUTHTYPE_PD = "password";

    private static final String EMSID_KEY = "emsID";
    private static final String SRV_ID_KEY = "srvID";

    /**
     * Fixed port given to every Ems built by convert2Ems, whatever port the stored row holds.
     */
    private static final int PORT_13165 = 13165;

    /**
     * Message key passed to the tracker with every error this class records.
     */
    private static final String INVALID_PARAM = "datacollect.progress.invalidParam";

    /**
     * Id given to the first EMS when there is no live and no deleted EMS.
     */
    private static final int NUM_2 = 2;
    /**
     * Divisor that turns System.currentTimeMillis into seconds for the deleted-EMS time.
     */
    private static final int NUM_1000 = 1000;

    /**
     * Upper bound on the number of stored service rows, as counted by queryTotal, not on the
     * number of EMSs.
     */
    private static final int EMS_MAXLIMIT = 10;

    /**
     * One sender instance, shared by every call that adds an EMS to the collector or removes one.
     */
    CollectorEmsSender collectorEmsSender = new CollectorEmsSender();

    private String dataSource;

    private MapperManager mapper;

    /**
     * Loads the EMS services at startup, retrying until the query succeeds.
     */
    @PostConstruct
    public void init() {
        // The loop ends only when getAllEmsSrv returns without throwing, so startup blocks until
        // the mapper and data source answer. The list it returns is discarded, because the call
        // only serves as a check.
        while (true) {
            try {
                getAllEmsSrv();
            } catch (Throwable e) {
                LOGGER.error("init ConfigMgr failed, exception: {}", e);
                try {
                    // Waits five seconds between attempts. An interruption skips the wait and the
                    // loop retries at once.
                    TimeUnit.SECONDS.sleep(SLEEP_TIME);
                    continue;
                } catch (InterruptedException ie) {
                    LOGGER.error("InterruptedException {}", ie.getMessage());
                    continue;
                }
            }
            LOGGER.warn("init ConfigMgr finished.");
            break;
        }
    }

    public void setDataSource(String dataSource) {
        LOGGER.warn("[Commoninfo]: set DataSource : {}", dataSource);
        this.dataSource = dataSource;
    }

    public void setMapper(MapperManager mapper) {
        LOGGER.warn("[Commoninfo]: set MapperManager : {}", mapper.getClass());
        this.mapper = mapper;
    }

    @Override
    public List<Ems> getEms() {
        List<Ems> emsList = new ArrayList<Ems>();
        List<ServiceItem> emsSrvList = getAllEmsSrv();
        if (emsSrvList.isEmpty()) {
            return emsList;
        }

        for (ServiceItem emsSrvObj : emsSrvList) {
            if (!emsSrvObj.getEmsType().equalsIgnoreCase("U2000")) {
                continue;
            }

            Ems obj = getExistEms(emsSrvObj, emsList);
            if (obj == null) {
                Ems newEms = new Ems();

                newEms.setEmsID(emsSrvObj.getEmsID());
                newEms.setPort(emsSrvObj.getPort());
                newEms.setEmsType(emsSrvObj.getEmsType());
                // Only an exact, case-sensitive "password" maps to "pwd". Any other value,
                // including "cert", maps to "https".
                if (emsSrvObj.getAuthtype().equals(AUTHTYPE_PD)) {
                    newEms.setSslMode("pwd");
                } else {
                    newEms.setSslMode("https");
                }
                newEms.setEmsName("EMS_" + emsSrvObj.getEmsID());
                newEms.setEmsVersion("");

                String strIPs = emsSrvObj.getEmsIPList();
                // The split does not trim, so "a, b" yields "a" and " b".
                String[] arry = strIPs.split(",");
                List<String> list = Arrays.asList(arry);
                newEms.setEmsIPList(list);
                emsList.add(newEms);
            }
        }

        LOGGER.warn("[Commoninfo]: list emsList is {} ", JsonUtil.toJson(emsList));
        return emsList;
    }

    /**
     * Linear search that returns the first Ems with the same EMS id, or null.
     */
    private Ems getExistEms(ServiceItem item, List<Ems> list) {
        if (list.isEmpty()) {
            return null;
        }

        for (Ems ems : list) {
            if (item.getEmsID() == ems.getEmsID()) {
                return ems;
            }
        }

        return null;
    }

    @Override
    public List<ServiceItem> getAllEmsSrv() {
        EmsMapper emsMapper = mapper.getMapper(EmsMapper.class, dataSource);
        List<ServiceItem> emsList = emsMapper.getallEmsSrv();

        if (emsList == null) {
            LOGGER.warn("[NULL], emsList == null");
            emsList = new ArrayList<ServiceItem>();
        } else {
            LOGGER.warn("[Commoninfo]: emsList.size()= {}", emsList.size());
        }
        return emsList;
    }

    @Override
    public ServiceItem getOneEms(int emsID) {
        ServiceItem ems = null;
        EmsMapper emsMapper = mapper.getMapper(EmsMapper.class, dataSource);
        List<ServiceItem> emsList = emsMapper.getEmsSrv(emsID);
        if (emsList != null && !emsList.isEmpty()) {
            ems = emsList.get(0);
        }

        return ems;
    }

    @Override
    public ServiceItem getOneSrv(int emsID, int srvID) {
        // The map keys must match the parameter names the mapper statement uses.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put(EMSID_KEY, emsID);
        map.put(SRV_ID_KEY, srvID);
        EmsMapper emsMapper = mapper.getMapper(EmsMapper.class, dataSource);

        return emsMapper.getOneSrv(map);
    }

    /**
     * Same null-to-empty rule as getAllEmsSrv, but the rows are filtered by service id.
     */
    private List<ServiceItem> getService(int srvId) {
        EmsMapper emsMapper = mapper.getMapper(EmsMapper.class, dataSource);
        List<ServiceItem> srvList = emsMapper.getSrv(srvId);

        if (srvList == null) {
            LOGGER.warn("[NULL], emsList == null");
            srvList = new ArrayList<ServiceItem>();
        } else {
            LOGGER.info("[Commoninfo]: srvList size()= {}", srvList.size());
        }
        return srvList;
    }

    @Override
    public List<ServiceItem> getIPFPMService() {
        return getService(IPFPM_SRVID);
    }

    @Override
    public List<ServiceItem> getInventoryService() {
        return getService(PUER_INVENTORY_SRVID);
    }

    /**
     * {@inheritDoc}
     *
     * @throws ServiceException .
     */
    @Override
    public void createEmsSrv(ServiceItem[] arryService) throws ServiceException {
        EmsMapper emsMapper = mapper.getMapper(EmsMapper.class, dataSource);

        List<ServiceItem> emsList = emsMapper.getallEmsSrv();
        Map<String, Object> para = new HashMap<>();
        setIdIp(emsList, para);
        // Highest live EMS id, or 0 when there are no rows.
        Integer id = (Integer) para.get("id");
        HashSet<String> allIP = (HashSet<String>) para.get("allIP");
        LOGGER.warn("[Commoninfo]: max id is {} all IP:{}", id, allIP.toString());

        // If any IP of any new service is already used by a live row, the whole request fails with
        // 400 before anything is written.
        boolean bRepeat = checkIpRepeat(arryService, allIP);

        if (bRepeat) {
            TrackerExt.getInstance().addErrorInfo2ExtInfo(OpsStatus.ERROR,
                    INVALID_PARAM, "IP repeat");
            ServiceException ex = new ServiceException(ERROR_IP, "IP repeat.");
            ex.setHttpCode(400);
            throw ex;
        }
        List<DelEms> dEmsList = emsMapper.getAllDelEms();
        int oldEmsid = checkDelRecord(arryService[0].getEmsIPList(), dEmsList);
        // A deleted id still held by a live EMS cannot be reused, so it is reset to 0.
        for (ServiceItem item : emsList) {
            if (item.getEmsID() == oldEmsid) {
                oldEmsid = 0;
            }
        }

        // A deleted EMS that shared any IP with the first new service gives its old ID back, so
        // the collector sees the same EMS again, unless a live EMS already holds that ID. Only
        // the first service's IP list is checked against the deleted records.
        if (0 != oldEmsid) {
            id = oldEmsid;
        } else {
            // A fresh id is placed above both the live and the deleted ids, so an old id is handed
            // back only through a shared IP. For example, live max 4 and deleted max 7 give 8, and
            // no ids at all give 2.
            int maxDelId = 0;
            for (DelEms ditem : dEmsList) {
                if (ditem.getEmsID() > maxDelId) {
                    maxDelId = ditem.getEmsID();
                }
            }

            int maxId = Math.max(id, maxDelId);
            if (0 == maxId) {
                id = NUM_2;
            } else {
                id = maxId + 1;
            }
        }

        Integer total = emsMapper.queryTotal();
        // Counts rows, not EMSs. With 8 stored rows and 3 new services, 11 > 10 throws a 500 error
        // with id exceeded.length.10.
        if (total + arryService.length > EMS_MAXLIMIT) {
            ServiceException e = new ServiceException();
            e.setId("exceeded.length." + EMS_MAXLIMIT);
            e.setHttpCode(500);
            throw e;
        }

        // The collector is told about the first service's IPs and auth type only. It is called
        // before any insert, so a rejection leaves the database unchanged.
        Ems ems = convert2Ems(id, arryService[0]);
        boolean addEmsToCollectorSuccess = collectorEmsSender.addEmsToCollector(ems);
        if (!addEmsToCollectorSuccess) {
            LOGGER.error("[ServiceException]: addEmsToCollector failed.");
            throw new ServiceException(ERROR_ADDEMS, "addEmsToCollector failed.");
        }

        addEmsMapper(arryService, id, emsMapper);
    }

    /**
     * Writes the chosen EMS id into every item of the caller's array, encrypts any non-empty
     * password in place, and inserts the rows one by one.
     */
    private void addEmsMapper(ServiceItem[] arryService, Integer id, EmsMapper emsMapper) throws ServiceException {
        for (ServiceItem srvItem : arryService) {
            srvItem.setEmsID(id);

            String pw = srvItem.getPwd();
            if (pw != null && !pw.isEmpty()) {
                String encryptedPw = null;
                try {
                    CipherManager cipher = CipherManager.getInstance(1);
                    // The key is released after each encryption, so each service gets its own key
                    // load.
                    encryptedPw = String.valueOf(cipher.encrypt(pw.toCharArray(),
                            KeyType.SHARE, "common_shared"));
                    cipher.releaseKeyInMemory();
                } catch (CipherException e) {
                    TrackerExt.getInstance().addErrorInfo2ExtInfo(OpsStatus.ERROR,
                            INVALID_PARAM, "encode failed");
                    LOGGER.error("[ServiceException]: encode failed.exp is {} ", e.getMessage());
                }
                // If encryption threw, encryptedPw is still null, so the stored password is null
                // for that service and the insert goes ahead.
                srvItem.setPwd(encryptedPw);
            }

            LOGGER.warn("[Commoninfo]: just log, emsid {}, ip {} ", srvItem.getEmsID(), srvItem.getEmsIPList());
            // The total is read again before each insert and the call throws once it has already
            // reached EMS_MAXLIMIT. Services inserted earlier in the same call stay in place.
            Integer num = emsMapper.queryTotal();
            if (num >= EMS_MAXLIMIT) {
                ServiceException e = new ServiceException();
                e.setId("exceeded.length." + EMS_MAXLIMIT);
                e.setHttpCode(500);
                throw e;
            }
            emsMapper.insertEmsSrv(srvItem);
        }
    }

    /**
     * Returns its results through the map under the keys "id" (Integer, the highest EMS id, 0 if
     * none) and "allIP" (HashSet of every comma-separated IP). Callers cast them back, so the keys
     * and types must stay in step.
     */
    private void setIdIp(List<ServiceItem> emsSrvList, Map<String, Object> para) {
        int id = 0;
        HashSet<String> allIP = new HashSet<String>();

        for (ServiceItem item : emsSrvList) {
            if (item.getEmsID() > id) {
                id = item.getEmsID();
            }

            String strIPs = item.getEmsIPList();
            String[] arry = strIPs.split(",");
            allIP.addAll(Arrays.asList(arry));
        }

        para.put("id", id);
        para.put("allIP", allIP);
    }

    /**
     * Returns true at the first service whose IP list clashes, and false for an empty array.
     */
    boolean checkIpRepeat(ServiceItem[] arryService, Set<String> allIP) {
        for (ServiceItem item : arryService) {
            String strIPs = item.getEmsIPList();
            if (checkIpRepeat(strIPs, allIP)) {
                return true;
            }
        }
        return false;
    }

    boolean checkIpRepeat(String strIPs, Set<String> allIP) {
        // The string is split only when a comma appears after the first character. Otherwise the
        // whole string is looked up. For example, "a,b" against {b} is true, and "a" against {a}
        // is true.
        if (strIPs.indexOf(',') > 0) {
            String[] arry = strIPs.split(",");
            for (String str : arry) {
                if (allIP.contains(str)) {
                    return true;
                }
            }
            return false;
        }
        return allIP.contains(strIPs);
    }

    @Override
    public void updateEmsIp(int emsID, String ip) throws ServiceException {
        EmsMapper emsMapper = mapper.getMapper(EmsMapper.class, dataSource);
        List<ServiceItem> emsList = emsMapper.getallEmsSrv();
        String originalIP = "";
        ServiceItem originalServiceItem = null;

        Iterator<ServiceItem> iter = emsList.iterator();

        while (iter.hasNext()) {
            ServiceItem item = iter.next();

            if (item.getEmsID() == emsID) {
                // originalServiceItem is set only by a row of the accepted type. When several such
                // rows exist, the last one wins.
                if (item.getEmsType().equalsIgnoreCase("U2000")) {
                    originalIP = item.getEmsIPList();
                    originalServiceItem = item;
                }
                iter.remove();
            }
        }

        Map<String, Object> para = new HashMap<>();
        setIdIp(emsList, para);

        HashSet<String> allIP = (HashSet<String>) para.get("allIP");

        boolean bRepeat = checkIpRepeat(ip, allIP);

        // With no matching row of the accepted type, the same 400 IP-repeat error is thrown, and
        // nothing is written.
        if (bRepeat || originalServiceItem == null) {
            TrackerExt.getInstance().addErrorInfo2ExtInfo(OpsStatus.ERROR,
                    INVALID_PARAM, "IP repeat");
            ServiceException ex = new ServiceException(ERROR_IP, "IP repeat.");
            ex.setHttpCode(400);
            throw ex;
        }

        Map<String, Object> map = new HashMap<String, Object>();
        map.put(EMSID_KEY, emsID);
        map.put("emsIPList", ip);

        // The row is updated before the original IP is checked, so an empty original list only
        // records and logs the error below. The collector is re-registered with the new IPs and
        // the original auth type.
        emsMapper.updateEmsIp(map);
        if (originalIP != null && !originalIP.isEmpty()) {
            ServiceItem newItem = new ServiceItem();
            newItem.setEmsID(emsID);
            newItem.setEmsIPList(ip);
            newItem.setAuthtype(originalServiceItem.getAuthtype());

            Ems ems = convert2Ems(emsID, newItem);
            collectorEmsSender.addEmsToCollector(ems);
        } else {
            TrackerExt.getInstance().addErrorInfo2ExtInfo(OpsStatus.ERROR,
                    INVALID_PARAM, "params error.originalIP is" + originalIP);
            LOGGER.error("[Commonerror]: params error.originalIP is {} ", originalIP);
        }
    }

    @Override
    public String getSrvUser(int emsID, int srvID) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put(EMSID_KEY, emsID);
        map.put(SRV_ID_KEY, srvID);

        EmsMapper emsMapper = mapper.getMapper(EmsMapper.class, dataSource);

        return emsMapper.getSrvUser(map);
    }

    /**
     * update user name and password.
     *
     * @param userinfo .
     * @throws ServiceException .
     */
    @Override
    public void updateUserPw(UserInfo userinfo) throws ServiceException {
        int emsID = userinfo.getEmsID();
        int srvID = userinfo.getSrvID();
        String type = userinfo.getAuthtype();
        String p = userinfo.getP();
        String u = userinfo.getU();
        ServiceItem srvItem = new ServiceItem();
        srvItem.setEmsID(emsID);
        srvItem.setSrvId(srvID);

        srvItem.setAuthtype(type);
        srvItem.setUser(u);

        if (AUTHTYPE_CERT.equalsIgnoreCase(type)) {
            srvItem.setUser(null);
            srvItem.setPwd(null);
        }
        try {
            if (AUTHTYPE_PD.equalsIgnoreCase(type) &&
                    p != null && !p.isEmpty()) {
                String encryptedPw = String.valueOf(CipherManager.getInstance().encrypt(
                        p.toCharArray(), KeyType.SHARE, "common_shared"));
                srvItem.setPwd(encryptedPw);
            }

            EmsMapper emsMapper = mapper.getMapper(EmsMapper.class, dataSource);
            emsMapper.updateEmsPw(srvItem);
        } catch (CipherException e) {
            LOGGER.error("[ServiceException]: update failed. {}", e.getMessage());
            throw new ServiceException(ERROR_CODE, e.getMessage());
        }
    }

    @Override
    public void delEms(int emsID) throws ServiceException {
        //1.delete ems records
        EmsMapper emsMapper = mapper.getMapper(EmsMapper.class, dataSource);

        //check emsid exist ?
        List<ServiceItem> emsList = emsMapper.getEmsSrv(emsID);
        // The rows are read before the delete, so the first one can still be recorded and sent to
        // the collector afterwards.
        emsMapper.deleteEms(emsID);

        if (emsList != null && !emsList.isEmpty()) {
            // Records the first row's IPs as the deleted EMS's addresses, for id reuse in
            // createEmsSrv.
            recordDelEms(emsList.get(0));

            //2.delete collector ems
            Ems ems = convert2Ems(emsID, emsList.get(0));
            collectorEmsSender.delEmsToCollector(ems);
        } else {
            TrackerExt.getInstance().addErrorInfo2ExtInfo(OpsStatus.ERROR,
                    INVALID_PARAM, "not find ems");
            LOGGER.error("not find ems");
            // Thrown when no rows existed, which happens after deleteEms has already run.
            throw new ServiceException("not find ems");
        }
    }

    @Override
    public void enableDisableEms(int emsID, int flag) throws ServiceException {
        EmsMapper emsMapper = mapper.getMapper(EmsMapper.class, dataSource);
        List<ServiceItem> emsList = emsMapper.getEmsSrv(emsID);
        if (emsList == null || emsList.isEmpty()) {
            TrackerExt.getInstance().addErrorInfo2ExtInfo(OpsStatus.ERROR,
                    INVALID_PARAM, "not find ems");
            LOGGER.error("not find ems");
            throw new ServiceException("not find ems");
        }

        Ems ems = convert2Ems(emsID, emsList.get(0));
        if (flag != 1) {
            collectorEmsSender.delEmsToCollector(ems);
        } else if (!collectorEmsSender.addEmsToCollector(ems)) {
            LOGGER.error("[ServiceException]: addEmsToCollector failed.");
            throw new ServiceException(ERROR_ADDEMS, "addEmsToCollector failed.");
        }
    }

    /**
     * Upserts by EMS id, so the deleted table keeps one record per id, and a repeat delete
     * replaces its IPs and time. The time is stored in seconds.
     */
    private void recordDelEms(ServiceItem ems) {
        if (ems == null) {
            LOGGER.warn("[NULL], not find ems,ems is null");
            return;
        }
        DelEms dEms = new DelEms();
        dEms.setEmsID(ems.getEmsID());
        dEms.setEmsIPList(ems.getEmsIPList());
        dEms.setDelTime(System.currentTimeMillis() / NUM_1000);

        boolean bFind = false;
        EmsMapper emsMapper = mapper.getMapper(EmsMapper.class, dataSource);
        List<DelEms> dEmsList = emsMapper.getAllDelEms();

        for (DelEms ditem : dEmsList) {
            if (ditem.getEmsID() == ems.getEmsID()) {
                bFind = true;
                break;
            }
        }
        if (bFind) {
            emsMapper.updateDelEms(dEms);
        } else {
            emsMapper.insertDelEms(dEms);
        }
    }

    @Override
    public void delEmsSrv(int emsID, int srvID) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put(EMSID_KEY, emsID);
        map.put(SRV_ID_KEY, srvID);

        EmsMapper emsMapper = mapper.getMapper(EmsMapper.class, dataSource);
        emsMapper.deleteEmsSrv(map);
    }

    /**
     * Returns the id of the first deleted record, in list order, that shares any exact IP with the
     * given list, or 0. For example, "a,b" against a record with id 5 and IPs "c,b" gives 5.
     */
    private int checkDelRecord(String iplst, List<DelEms> dEmsList) {
        String[] arryIp = iplst.split(",");

        for (DelEms dEms : dEmsList) {
            String[] delArry = dEms.getEmsIPList().split(",");
            for (String str : delArry) {
                for (String addIp : arryIp) {
                    if (str.equals(addIp)) {
                        return dEms.getEmsID();
                    }
                }
            }
        }

        return 0;
    }

    /**
     * Type, port and name are fixed, with the name built from the id. Only the IP list and auth
     * type come from the item, and the sslMode rule matches getEms.
     */
    private Ems convert2Ems(int id, ServiceItem srvItem) {
        Ems ems = new Ems();
        String strIPs = srvItem.getEmsIPList();
        String[] arry = strIPs.split(",");
        List<String> list = Arrays.asList(arry);
        ems.setEmsIPList(list);

        ems.setEmsID(id);
        ems.setEmsName("EMS_" + id);
        ems.setEmsType("U2000");
        ems.setPort(PORT_13165);
        ems.setEmsVersion("");
        if (srvItem.getAuthtype().equals(AUTHTYPE_PD)) {
            ems.setSslMode("pwd");
        } else {
            ems.setSslMode("https");
        }

        return ems;
    }

    @Override
    public void updateIVEmstxt(ServiceItem[] arryService) {
        EmsMapper emsMapper = mapper.getMapper(EmsMapper.class, dataSource);

        for (ServiceItem srvItem : arryService) {
            emsMapper.insertEmsSrv(srvItem);
        }
    }
}
