/*
 * Prepares raw traceroute lines for drawing and converts a line into a topology node.
 * correctionTracertLine edits the caller's list in place, so that list must be mutable.
 * convert2TopoNode reads the unknown counts that the correction sets when it folds runs of
 * timeouts.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.routecheck.diagnosis.utils;

import static com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.tracert.TracertLineType.TIMEOUT;
import static com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.tracert.TracertLineType.TRANSIT;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.cbb.common.util.UUIDUtils;
import com.misara.mbbcbb.topo.model.TopoNode;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.tracert.TracertLine;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoConstant.ElementType;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoEntityKey;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoRoute.RouteType;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public final class TracertLineUtil {
    private TracertLineUtil() {}

    public static void correctionTracertLine(List<TracertLine> validLines, boolean isSuccess) {
        if (CollectionUtils.isEmpty(validLines)) {
            return;
        }
        // For a failed trace, trailing TIMEOUT lines are dropped but one line is always kept. For
        // example, [TRANSIT, TIMEOUT, TIMEOUT] becomes [TRANSIT], while [TIMEOUT] stays. This runs
        // before the type filter, so timeouts followed by a line of another type are not dropped
        // here.
        if (!isSuccess) {
            while (validLines.size() - 1 > 0 && validLines.get(validLines.size() - 1).getType() == TIMEOUT) {
                validLines.remove(validLines.size() - 1);
            }
        }
        //只保留TRANSIT和TIMEOUT跳
        validLines.removeIf(validLine -> validLine.getType() != TRANSIT && validLine.getType() != TIMEOUT);

        // Each run of consecutive TIMEOUT lines is folded into its first line, whose unknown count
        // grows by the run length, and a TRANSIT line ends the run. For example, three timeouts
        // all at count 0 give the first a count of 3, and the removeIf below drops the other two.
        TracertLine lastTimeoutLine = null;
        for (TracertLine tracertLine : validLines) {
            if (tracertLine.getType() == TIMEOUT) {
                if (lastTimeoutLine == null) {
                    lastTimeoutLine = tracertLine;
                }
                lastTimeoutLine.setUnknownCount(lastTimeoutLine.getUnknownCount() + 1);
            } else {
                lastTimeoutLine = null;
            }
        }
        // Only timeouts whose count is still below 1 are removed, so a later member of a run that
        // already had a count stays.
        validLines.removeIf(l -> l.getType() == TIMEOUT && l.getUnknownCount() < 1);
    }

    public static TopoNode convert2TopoNode(TracertLine tracertLine, RouteType routeType) throws ServiceException {
        if (tracertLine == null) {
            throw new ServiceException("convert2TopoNode invalid tracertLine.");
        }
        TopoNode topoNode = new TopoNode();
        topoNode.setType(ElementType.NE.getValue());
        // The type must be non-null, because switching on a null enum throws NullPointerException.
        // Types other than TRANSIT and TIMEOUT yield a bare NE node with no id.
        switch (tracertLine.getType()) {
            case TRANSIT:
            case TIMEOUT:
                // Without a replier address the node gets a random UUID id, so such hops stay
                // distinct, but it gets no name, IP or role.
                if (StringUtils.isNotEmpty(tracertLine.getReplier())) {
                    topoNode.setId(tracertLine.getReplier());
                    topoNode.setName(tracertLine.getReplier());
                    topoNode.getEntity().put(TopoEntityKey.TP_IP.getValue(), tracertLine.getReplier());
                    topoNode.getEntity().put(TopoEntityKey.ROLE.getValue(), routeType.getRole().getValue());
                } else {
                    topoNode.setId(UUIDUtils.createUuid());
                }

                // Only a folded run of two or more timeouts becomes an UNKNOWN node that carries
                // the count as text; a single timeout stays an NE node.
                if (tracertLine.getUnknownCount() > 1) {
                    topoNode.setType(ElementType.UNKNOWN.getValue());
                    topoNode.getEntity()
                        .put(TopoEntityKey.UNKNOWN_COUNT.getValue(), String.valueOf(tracertLine.getUnknownCount()));
                }
                break;
            default:
                break;
        }
        return topoNode;
    }
}
