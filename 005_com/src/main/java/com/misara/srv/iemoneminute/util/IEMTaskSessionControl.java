/*
 * Keeps, in an eagerly created singleton, a map from session ID to the monitor instances recorded
 * for that session. updateSessionMappingRes stores a new set on the first call for a session and
 * afterwards appends resources to instances already recorded, changing those stored objects in
 * place. getMonitorResource searches every recorded instance of a session for a resource with a
 * given unique ID. Both lookups depend on how MonitorInstance and MonitorInstanceResource define
 * equality.
 */
package com.misara.srv.iemoneminute.util;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.misara.cbb.monitorinstance.model.MonitorInstance;
import com.misara.cbb.monitorinstance.model.MonitorInstanceResource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.util.CollectionUtils;

/**
 * This class is to control the IEM session and resources associated with that
 * session, maintains a dynamic mapping of which session creates how much
 * resources
 */
public final class IEMTaskSessionControl {

    private static final Logger log = OssLogFactory.getLog(IEMTaskSessionControl.class);

    /**
     * Plain HashMap keyed by session ID; entries are added and never removed here.
     */
    private Map<String, Set<MonitorInstance>> iemCreateResModel = new HashMap<>();

    private static IEMTaskSessionControl instance= new IEMTaskSessionControl();

    private IEMTaskSessionControl(){
        // NO OP
    }

    public static IEMTaskSessionControl getInstance(){
        return instance;
    }

    /**
     * This method is to update the monitor instance info
     *
     * @param sessionID the session the resources belong to
     * @param resourceInfoToDeleteList monitor instances to record for the session
     */
    public void updateSessionMappingRes(
            String sessionID, List<MonitorInstance> resourceInfoToDeleteList) {
        log.warn("Update session, size : {}",
                null == resourceInfoToDeleteList ? 0 : resourceInfoToDeleteList.size());
        // A null or empty list returns without touching the map.
        if(CollectionUtils.isEmpty(resourceInfoToDeleteList)) {
            log.warn("resource info to delete list is empty");
            return;
        }
        Set<MonitorInstance> monitorInstanceSet = iemCreateResModel.get(sessionID);
        if (null == monitorInstanceSet) {
            // The first call for a session copies the list into a set, so equal instances collapse
            // to one.
            monitorInstanceSet = new HashSet<MonitorInstance>(resourceInfoToDeleteList);
            iemCreateResModel.put(sessionID, monitorInstanceSet);
        } else {
            // The set is copied to a list so indexOf can find the stored element; that element is
            // the same object as in the set, so changing its resource list updates the session
            // mapping.
            List<MonitorInstance> listMonInstance = new ArrayList<MonitorInstance>(monitorInstanceSet);
            MonitorInstance monitorInstance;
            for (MonitorInstance toDeleteInstance : resourceInfoToDeleteList) {
                int index = listMonInstance.indexOf(toDeleteInstance);
                // Instances not already recorded for the session are skipped, not added.
                if (-1 == index) {
                    log.warn("cannot find this monitor instance, res type id: {}", toDeleteInstance.getResTypeID());
                    continue;
                }
                monitorInstance = listMonInstance.get(index);
                List<MonitorInstanceResource> resList = monitorInstance.getResList();
                // A stored instance with no resource list receives a copy of the incoming
                // resources.
                if (null == resList) {
                    resList = new ArrayList<MonitorInstanceResource>(toDeleteInstance.getResList());
                    monitorInstance.setResList(resList);
                    continue;
                }
                // Resources are appended without removing duplicates, so repeating a call adds the
                // same resources again.
                resList.addAll(toDeleteInstance.getResList());
            }
        }
    }

    public MonitorInstanceResource getMonitorResource(String strSessionID, long parentID) {
        log.warn("get monitor resource, parent id: {}", parentID);
        MonitorInstanceResource monitorRes = null;
        Set<MonitorInstance> monitorInstanceSet = iemCreateResModel.get(strSessionID);
        if (null != monitorInstanceSet) {
            for (Iterator<MonitorInstance> iterator = monitorInstanceSet.iterator(); iterator.hasNext();) {
                MonitorInstance monInstance = iterator.next();
                List<MonitorInstanceResource> resList = monInstance.getResList();
                // A probe resource carrying only the parent ID as unique ID; indexOf finds a match
                // only if resource equality compares on that field.
                MonitorInstanceResource tempRes = new MonitorInstanceResource();
                tempRes.setUniqueId(parentID);
                int index = resList.indexOf(tempRes);
                // The loop does not stop at a match, so when several instances hold the ID the
                // last one iterated wins; the result stays null for an unknown session or no
                // match.
                if (-1 != index) {
                    monitorRes = resList.get(index);
                }
            }
        }
        return monitorRes;
    }

}
