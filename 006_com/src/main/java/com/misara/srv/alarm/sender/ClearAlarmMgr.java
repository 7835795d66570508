package com.misara.srv.alarm.sender;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.misara.srv.alarm.model.AlarmCountStats;
import com.misara.srv.alarm.model.RedisKeyValue;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.concurrent.ConcurrentMap;

/**
 * @brief This is central instance for handling clear alarms
 */
public final class ClearAlarmMgr extends TimerTask {
    private static final Logger LOGGER = OssLogFactory.getLogger(ClearAlarmMgr.class);
    /**
     * Built eagerly at class load, so the constructor starts the timer the first time this class
     * is touched.
     */
    private static final ClearAlarmMgr INST = new ClearAlarmMgr();
    private static final int DELAY = 5000;
    private static final int PERIOD = 5000;

    /**
     * Unbounded queue of keys handed over by tasks; it is emptied on every timer tick by fillKeys.
     */
    private final ConcurrentLinkedDeque<String> alarmDequeQTask = new ConcurrentLinkedDeque<String>();
    /**
     * Only the keys are used; the Boolean value is always true and carries no meaning.
     */
    private final ConcurrentMap<String, Boolean> mapClearKeys = new ConcurrentHashMap<>();

    private ClearAlarmMgr() {
        Timer timer = new Timer();
        // The timer thread is non-daemon and is never cancelled, so it runs for the life of the
        // process, first after 5 s and then every 5 s.
        timer.scheduleAtFixedRate(this, DELAY, PERIOD);
    }

    /**
     * Returns the singleton instance
     *
     * @return ClearAlarmMgr
     */
    public static ClearAlarmMgr getInstance() {
        return INST;
    }

    /**
     * Fill the alarm keys found in intermediate buffer by each tasks
     *
     * @param alarmKeys    List of alarm keys
     */
    public void addAlamrKeys(List<String> alarmKeys) {
        alarmDequeQTask.addAll(alarmKeys);
    }

    /**
     * Processes the alarm key list and sort into alarms to be cleared and
     * not to be cleared
     */
    public void fillKeys() {
        // Each key is taken off the queue as it is sorted, so keys added meanwhile are sorted in
        // this pass or the next.
        String key;
        while ((key = alarmDequeQTask.poll()) != null) {
            AlarmCountStats alarmCountStats = RedisKeyValue.getAlarmCounterStats(key);
            // Notification type 2 marks a key for clearing; a key with no stats in redis is
            // ignored.
            if ((null != alarmCountStats) && (alarmCountStats.getNotificationType() == 2) && (!mapClearKeys.containsKey(key))) {
                mapClearKeys.put(key, true);
            } else if ((null != alarmCountStats) && (alarmCountStats.getNotificationType() == 1) && (mapClearKeys.containsKey(key))) {
                mapClearKeys.remove(key);
            }
        }
    }

    /**
     * Checks with redis whether all the task have finished their
     * jobs for an alarm key, if yes, removes it from list
     */
    private void allTasksFinishJob() {
        // An empty map returns early, so nothing is logged on idle ticks.
        if (mapClearKeys.isEmpty()) {
            return;
        }

        int initialMapSize = mapClearKeys.size();
        Iterator<Map.Entry<String, Boolean>> mapIter = mapClearKeys.entrySet().iterator();
        while (mapIter.hasNext()) {
            Map.Entry<String, Boolean> entry = mapIter.next();
            // A key whose stats are gone from redis stays in the map and is checked again next
            // tick.
            AlarmCountStats alarmCountStats = RedisKeyValue.getAlarmCounterStats(entry.getKey());
            if (null != alarmCountStats) {
                Map<String, Integer> mapTaskCounters = alarmCountStats.getMapTaskCounterInfo();
                boolean bUncleared = false;
                if (null != mapTaskCounters) {
                    for (Map.Entry<String, Integer> itr : mapTaskCounters.entrySet()) {
                        // A counter of -1 means that task is done with the key; any other value
                        // keeps the key pending.
                        if (itr.getValue() != -1) {
                            bUncleared = true;
                            break;
                        }
                    }
                }

                // A null counter map also counts as all done, so the key is removed.
                if (!bUncleared) {
                    mapIter.remove();
                }
            }
        }

        LOGGER.info("Size of map clear keys before {}, after {}", initialMapSize, mapClearKeys.size());
    }

    /**
     * Push the cleared alarm list to AlarmProxy class
     */
    private void pushToAlarmProxy() {
        // Every key still in the map is pushed again on each tick until allTasksFinishJob drops
        // it.
        List<String> listClearKeys = new ArrayList<String>(mapClearKeys.size());
        for (Map.Entry<String, Boolean> mapClearKey : mapClearKeys.entrySet()) {
            listClearKeys.add(mapClearKey.getKey());
        }
        AlarmProxy.getInstance().addClearKeys(listClearKeys);
    }

    /**
     * Overrides the TimerTask predefined method
     */
    @Override
    public void run() {
        // Order matters: new keys are sorted, finished keys are dropped, and only then is the
        // remainder pushed.
        fillKeys();
        allTasksFinishJob();
        pushToAlarmProxy();
    }
}
