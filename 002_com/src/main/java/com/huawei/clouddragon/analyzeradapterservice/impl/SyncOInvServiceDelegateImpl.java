/*
 * Controls and reports inventory synchronization. Two methods start a full or an incremental sync
 * through the sync manager, and one opens the websocket connection. Two more build status replies
 * by reading the running flags of the SyncTask constants. The status methods keep no state of
 * their own: each call reads the flags at that moment, so replies can differ from one call to the
 * next while a sync runs. Each detail entry carries the current time, not the time a sync ran.
 */
package com.huawei.clouddragon.analyzeradapterservice.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.clouddragon.analyzeradapterservice.delegate.SyncOInvServiceDelegate;
import com.huawei.clouddragon.analyzeradapterservice.model.SyncDetail;
import com.huawei.clouddragon.analyzeradapterservice.model.SyncStatus;
import com.huawei.misara.srv.syncoinv.platinumservice.realtime.inf.WSConnectionService;
import com.misara.srv.syncoinv.service.inf.SyncManageService;
import com.misara.srv.syncoinv.settings.SyncTask;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SyncOInvServiceDelegateImpl implements SyncOInvServiceDelegate {
    
    /**
     * 日志
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(SyncOInvServiceDelegateImpl.class);
    
    /**
     * syncType
     */
    private static final String SYNC_TYPE = "superoInv";
    
    /**
     * 未开始
     */
    private static final String SYNC_MSG_NOT_START = "Synchronization does not start.";
    
    /**
     * 运行中
     */
    private static final String SYNC_MSG_RUNNING = "Synchronization is running.";
    
    /**
     * 已完成
     */
    private static final String SYNC_MSG_FINISH = "Synchronization has already finished.";
    
    /**
     * SyncManageService
     */
    @Autowired
    private SyncManageService syncManageService;
    
    /**
     * Used only by openWSConnection.
     */
    @Autowired
    private WSConnectionService wsConnectionService;

    /**
     * @see com.huawei.clouddragon.analyzeradapterservice.delegate.SyncOInvServiceDelegate#syncAllOInv(com.huawei.bsp.roa.common.HttpContext)
     */
    @Override
    public String syncAllOInv(HttpContext context) {
        // Warn level makes this entry visible even where info logging is filtered out.
        LOGGER.warn("[Begin] -------- syncAllOInv");
        // Returns the name of the value that syncAllInv yields, so the caller gets text rather
        // than the object.
        String syncResult = syncManageService.syncAllInv().name();
        return syncResult;
    }
    
    /**
     * @see com.huawei.clouddragon.analyzeradapterservice.delegate.SyncOInvServiceDelegate#syncIncrOInv(com.huawei.bsp.roa.common.HttpContext)
     */
    @Override
    public void syncIncrOInv(HttpContext context) {
        LOGGER.warn("[Begin] -------- syncIncrOInv");
        // Returns nothing, so the caller learns neither whether the incremental sync started nor
        // how it ended.
        syncManageService.syncIncrInv();
    }
    
    /**
     * @throws ServiceException 
     * @see com.huawei.clouddragon.analyzeradapterservice.delegate.SyncOInvServiceDelegate#openWSConnection(com.huawei.bsp.roa.common.HttpContext)
     */
    @Override
    public void openWSConnection(HttpContext context) throws ServiceException {
        LOGGER.warn("[Begin] -------- Open Websocket Connection");
        wsConnectionService.openConnection();
    }
    
    /**
     * 将时间戳格式化为yyyy-MM-dd HH:mm:ss
     * @param timeStamp 毫秒时间戳
     * @return 格式化后的时间
     */
    private String formatTime(long timeStamp) {
        
        // A new formatter is made for each call because SimpleDateFormat holds mutable state and
        // is not thread-safe, so sharing one across request threads could garble times; the JVM
        // default time zone applies.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        
        return dateFormat.format(new Date(timeStamp));
    }
    
    /**
     * @param context
     * @throws ServiceException
     * @see com.huawei.clouddragon.analyzeradapterservice.delegate.SyncOInvServiceDelegate#getSyncAllDetail(com.huawei.bsp.roa.common.HttpContext)
     */
    @Override
    public List<SyncDetail> getSyncAllDetail(HttpContext context) throws ServiceException {
        
        // 新建返回对象
        List<SyncDetail> detailList = new ArrayList<SyncDetail>();
        
        // The reply always lists NE, TP and VPN, in that order.
        SyncDetail neDto = new SyncDetail();
        SyncDetail tpDto = new SyncDetail();
        SyncDetail vpnDto = new SyncDetail();
        
        detailList.add(neDto);
        detailList.add(tpDto);
        detailList.add(vpnDto);
        
        // 初始化默认值
        neDto.setSyncType(SYNC_TYPE);
        // Each entry reads the clock separately, so the three times can differ by a second if a
        // second boundary passes between the reads.
        neDto.setSyncTime(formatTime(System.currentTimeMillis()));
        neDto.setResType("NE");
        neDto.setMessage(SYNC_MSG_NOT_START);
        
        tpDto.setSyncType(SYNC_TYPE);
        tpDto.setSyncTime(formatTime(System.currentTimeMillis()));
        tpDto.setResType("TP");
        tpDto.setMessage(SYNC_MSG_NOT_START);
        
        vpnDto.setSyncType(SYNC_TYPE);
        vpnDto.setSyncTime(formatTime(System.currentTimeMillis()));
        vpnDto.setResType("VPN");
        vpnDto.setMessage(SYNC_MSG_NOT_START);
        
        // NE全量
        if (SyncTask.NE_ALL_SYNC.isRunning()) {
            // For NE and TP, a task that is not running is shown as finished, even if it never
            // ran.
            neDto.setMessage(SYNC_MSG_RUNNING);
        } else {
            neDto.setMessage(SYNC_MSG_FINISH);
        }
        
        // TP全量
        if (SyncTask.TP_ALL_SYNC.isRunning()) {
            tpDto.setMessage(SYNC_MSG_RUNNING);
        } else {
            tpDto.setMessage(SYNC_MSG_FINISH);
        }
        
        // VPN全量
        if (SyncTask.VPN_ALL_SYNC.isRunning()) {
            vpnDto.setMessage(SYNC_MSG_RUNNING);
        } else if (SyncTask.NE_ALL_SYNC.isRunning() || SyncTask.TP_ALL_SYNC.isRunning()) {
            // Reached when VPN is idle but NE or TP still runs: with NE running and TP and VPN
            // idle, the reply is NE running, TP finished, VPN not started.
            vpnDto.setMessage(SYNC_MSG_NOT_START);
        } else {
            // VPN shows finished only when all three flags are false.
            vpnDto.setMessage(SYNC_MSG_FINISH);
        }
        
        // A new list is built on each call; nothing is cached between calls.
        return detailList;
        
    }

    /**
     * @param context
     * @return
     * @throws ServiceException
     * @see com.huawei.clouddragon.analyzeradapterservice.delegate.SyncOInvServiceDelegate#getSyncAllStatus(com.huawei.bsp.roa.common.HttpContext)
     */
    @Override
    public SyncStatus getSyncAllStatus(HttpContext context) throws ServiceException {
        // Logged at warn level, like the other entry points here.
        LOGGER.warn("[Begin] -------- getSyncAllStatus");
        
        SyncStatus status = new SyncStatus();
        
        // Reports only the overall ALL_SYNC flag, not the NE, TP and VPN flags that
        // getSyncAllDetail uses.
        status.setSyning(SyncTask.ALL_SYNC.isRunning());
        
        return status;
        
    }

}
