/*
 * Runs one scheduling pass on each handle call and skips any call that arrives while a pass is
 * still running. A pass floors the current time to the minute and builds a Target for every stored
 * timer record. Each Target that is due gets notice, and the returned bean is saved through
 * TimerMapper. The mapper and data source come in through setters; until the mapper is set, a pass
 * does nothing.
 */
package com.misara.srv.sysconfig.unifiedtimer;

import com.huawei.bsp.mybatis.session.MapperManager;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.srv.sysconfig.unifiedtimer.resource.inf.IUnifiedTimer;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class UnifiedTimer implements IUnifiedTimer {


    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(UnifiedTimer.class);
    
    /**
     * Used to floor the time to the minute: 10:05:42.318 becomes 10:05:00.000, so that start-time
     * matching and stored run times use whole minutes.
     */
    private static final long ONE_MUNUTE = 60000;
    
    private MapperManager mapper;
    private String dataSource;
    
    /**
     * A plain boolean flag; the finally block clears it even when doAction throws.
     */
    private boolean isRunning;
    
    @Override
    public void handle() {
        if (isRunning) {
            LOGGER.warn("[Commoninfo]: UnifiedTimer is running now,ignore");
            return;
        } else {
            try {
                isRunning = true;
                doAction();
            } finally {
                LOGGER.warn("doAction finish!");
                isRunning = false;
            }
        }
    }
    
    private void doAction()
    {
        LOGGER.debug("begin to handle.");
        
        if (null == mapper) {
            LOGGER.warn("[NULL], Start so quickly, the mapper does not init.");
            return;
        }
                        
        long iTimeCurr = System.currentTimeMillis();
        iTimeCurr = ((iTimeCurr / ONE_MUNUTE) * ONE_MUNUTE);
        GregorianCalendar nowTime = new GregorianCalendar();
        nowTime.setTimeInMillis(iTimeCurr);
        
        // Records are reloaded on every pass. An error while building a Target (for example a
        // non-numeric value) happens outside the per-target try and ends the whole pass.
        List<Target> targetLst = getTargetList();
        for (Target target : targetLst)
        {
            if (target.isAvailable(nowTime))
            {
                // Each target has its own try, so one failure does not stop the rest. If notice or
                // the update throws, the run time is not saved and the target can fire again on a
                // later pass.
                try {
                    TimerBean tb = target.notice(nowTime);
                    TimerMapper timerMapper = mapper.getMapper(TimerMapper.class, dataSource);
                    timerMapper.updateLastScheTimer(tb);
                } catch (Throwable ex) {
                    LOGGER.error("[ServiceException]: exp is {}", ex.getMessage());
                }
            }
        }
    }
    
    private List<Target> getTargetList()
    {
        TimerMapper timerMapper = mapper.getMapper(TimerMapper.class, dataSource);
        List<TimerBean> dbRsu = timerMapper.getData();
        
        List<Target> lstTarget = new ArrayList<Target>(dbRsu.size());
        
        for (TimerBean tb : dbRsu)
        {
            Target target = new Target(tb);
            lstTarget.add(target);
        }
        
        return lstTarget;
    }

    public void setMapper(MapperManager mapper) {
        this.mapper = mapper;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }
    
    
}
