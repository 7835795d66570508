/*
 * Declares a pairing check between a parent fault and a list of child faults, given connection
 * inventory data. It also declares a step that folds one fault node into a result map grouped by
 * fault type, plus accessors for the parent and child names.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.topoanalyse.service.inf;

import com.misara.srv.ipleasedline.faultdiagnosis.model.ConnectionInvData;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.FaultType;
import com.misara.srv.ipleasedline.faultdiagnosis.topoanalyse.model.FaultNodeData;

import java.util.List;
import java.util.Map;

public interface FaultPairService {
    boolean isRelatedFault(String parentId, List<FaultNodeData> childDataList, ConnectionInvData invData);

    void processResult(Map<FaultType, List<FaultNodeData>> resultMap, FaultNodeData thisFaultNodeData);

    String getParentName();

    String getChildName();
}
