/*
 * Builds ping sub-task records for route checking and groups them by termination point ID.
 * getPingVpnTask turns each PingVpn into a non-inter-link sub-task. getPingLinkTask turns each
 * PingLink into an inter-link sub-task through generateSubTaskData. Both attach the first PingTask
 * found under the item's UUID in pinkTasks, and the route type's link direction decides whether
 * the source or destination termination point becomes the grouping key. A validation failure
 * throws ServiceException inside the loop, which the public methods catch and log, returning only
 * the groups built before the failing item.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.routecheck.utils;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.analyzerleasedlineservice.model.PingLink;
import com.huawei.cloudsop.analyzerleasedlineservice.model.PingTask;
import com.huawei.cloudsop.analyzerleasedlineservice.model.PingVpn;
import com.misara.mbbcbb.topo.setting.LinkDirection;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.tracert.SuperConnectivitySubTaskData;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoRoute;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class SuperSubTaskDataUtil {
    private static final Logger LOGGER = LoggerFactory.getLogger(SuperSubTaskDataUtil.class);

    /**
     * Used only as the initial capacity of each group list; a key that collects more sub-tasks
     * still grows its list past two.
     */
    private static final int MAX_SUB_TASK_NUM = 2;

    private SuperSubTaskDataUtil() {

    }

    /**
     * pingVpns and pinkTasks must be non-null; pinkTasks maps a PingVpn UUID to the ping tasks
     * created for it. Items are processed in list order, so if the third of five items fails a
     * check, the returned map holds only the first two.
     */
    public static Map<String, List<SuperConnectivitySubTaskData>> getPingVpnTask(TopoRoute.RouteType routeType,
        List<PingVpn> pingVpns, Map<String, List<PingTask>> pinkTasks) {
        Map<String, List<SuperConnectivitySubTaskData>> taskMap = new ConcurrentHashMap<>(pingVpns.size());
        try {
            for (PingVpn pingVpn : pingVpns) {
                checkPingVpn(pingVpn);
                SuperConnectivitySubTaskData superConnTask = new SuperConnectivitySubTaskData();
                superConnTask.setSubTaskId(pingVpn.getUuid());
                superConnTask.setInterLink(false);
                superConnTask.setPingVpn(pingVpn);
                List<PingTask> relatedPingTask = pinkTasks.get(pingVpn.getUuid());
                if (CollectionUtils.isEmpty(relatedPingTask)) {
                    throw new ServiceException("invalid create task response relatedPingTask.");
                }
                // Only the first ping task in the list is attached; any further tasks under the
                // same UUID are ignored.
                superConnTask.setPingTask(relatedPingTask.get(0));
                // Example: with direction srcToDst, a PingVpn whose source TP UUID is "A" is filed
                // under "A"; any other direction files it under its destination TP UUID.
                String tpAcId = routeType.getLinkDirection() == LinkDirection.srcToDst ? pingVpn.getSrcTpUuid()
                    : pingVpn.getDestTpUuid();
                // Sub-tasks sharing a key end up in one list in input order; computeIfAbsent
                // creates that list on first use.
                List<SuperConnectivitySubTaskData> tasks =
                    taskMap.computeIfAbsent(tpAcId, k -> new ArrayList<>(MAX_SUB_TASK_NUM));
                tasks.add(superConnTask);
            }
        } catch (ServiceException e) {
            LOGGER.error("[FaultDiagnose][Error]: getPingVpnTask failed.", e);
        }
        return taskMap;
    }

    /**
     * Same contract as getPingVpnTask, but the grouping key is the TP ID that generateSubTaskData
     * takes from the attached PingTask, not one read from the link itself.
     */
    public static Map<String, List<SuperConnectivitySubTaskData>> getPingLinkTask(TopoRoute.RouteType routeType,
        List<PingLink> pingLinks, Map<String, List<PingTask>> pinkTasks) {
        Map<String, List<SuperConnectivitySubTaskData>> taskMap = new ConcurrentHashMap<>(pingLinks.size());
        try {
            for (PingLink pingLink : pingLinks) {
                SuperConnectivitySubTaskData superConnTask = generateSubTaskData(routeType, pingLink, pinkTasks);
                List<SuperConnectivitySubTaskData> tasks =
                    taskMap.computeIfAbsent(superConnTask.getSrcTpAcId(), k -> new ArrayList<>(MAX_SUB_TASK_NUM));
                tasks.add(superConnTask);
            }
        } catch (ServiceException e) {
            LOGGER.error("[FaultDiagnose]: getPingLinkTask failed.", e);
        }
        return taskMap;
    }

    /**
     * Only the source and destination NE UUIDs are checked; the UUID and TP UUIDs used by the
     * caller are not.
     */
    private static void checkPingVpn(PingVpn pingVpn) throws ServiceException {
        if (pingVpn == null || StringUtils.isEmpty(pingVpn.getSrcNeUuid())
            || StringUtils.isEmpty(pingVpn.getDestNeUuid())) {
            LOGGER.error("[FaultDiagnose][Error]: checkPingVpn invalid pingVpn.");
            throw new ServiceException("checkPingVpn invalid pingVpn.");
        }
    }

    private static SuperConnectivitySubTaskData generateSubTaskData(TopoRoute.RouteType routeType, PingLink pingLink,
        Map<String, List<PingTask>> pinkTasks) throws ServiceException {
        // The link must carry a source VPN UUID; its own UUID, used for the task lookup below, is
        // not checked here.
        if (pingLink == null || StringUtils.isEmpty(pingLink.getSrcVpnUuid())) {
            throw new ServiceException("invalid create task response pingLink.");
        }
        SuperConnectivitySubTaskData superConnTask = new SuperConnectivitySubTaskData();
        superConnTask.setSubTaskId(pingLink.getUuid());
        superConnTask.setInterLink(true);
        superConnTask.setPingLink(pingLink);
        List<PingTask> relatedPingTask = pinkTasks.get(pingLink.getUuid());
        if (CollectionUtils.isEmpty(relatedPingTask)) {
            throw new ServiceException("invalid create task response relatedPingTask.");
        }
        superConnTask.setPingTask(relatedPingTask.get(0));

        // For srcToDst the key is the ping task's source TP ID, otherwise its destination TP ID;
        // getPingLinkTask reads it back through getSrcTpAcId.
        if (routeType.getLinkDirection() == LinkDirection.srcToDst) {
            superConnTask.setSrcTpAcId(relatedPingTask.get(0).getSrcTpId());
        } else {
            superConnTask.setSrcTpAcId(relatedPingTask.get(0).getDstTpId());
        }

        return superConnTask;
    }
}
