/*
 * Turns raw tracert command output into segment diagnosis results and stores them on a
 * DomainTracertData. parseRoute splits the output into lines, and filterLines groups the lines of
 * each tracert run by role: the first run is MASTER and later runs are BACKUP. resolveResult
 * classifies each line of a run, and fillResolvedResult settles the run's final state and success.
 * generateDiagnoseResult then builds a SegmentDiagnoseResult holding a DiagnosisDetail and
 * topology pieces. A BACKUP result is stored under the opposite role of the task's route type.
 * configService provides the keyword matching that marks a line as a failure message.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.routecheck.diagnosis.service.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.analyzerleasedlineservice.model.DiagnosisDetail;
import com.huawei.cloudsop.analyzerleasedlineservice.model.DiagnosisDetail.StatusEnum;
import com.huawei.cloudsop.analyzerleasedlineservice.model.TopoData;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.mbbcbb.common.utils.CopyUtil;
import com.misara.mbbcbb.task.polltask.service.inf.NoResultPollTaskService.TaskState;
import com.misara.mbbcbb.topo.model.TopoPiece;
import com.misara.mbbcbb.topo.operation.TopoDataMergeOperation;
import com.misara.mbbcbb.topo.service.TopoDataService;
import com.misara.mbbcbb.topo.setting.LinkDirection;
import com.misara.srv.ipleasedline.faultdiagnosis.model.ConnectionInvData.AzType;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.diagnosis.service.inf.TracertConfigService;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.diagnosis.service.inf.TracertRouteParseService;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.diagnosis.utils.TopoMarkGenUtil;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.diagnosis.utils.TopoPieceReverseUtil;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.diagnosis.utils.TracertResolveResultUtil;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.diagnosis.utils.TracertTopoImproveUtil;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.DiagnoseData;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.DiagnoseTaskData;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.SegmentDiagnoseResult;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.tracert.DomainTracertData;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.tracert.TracertLine;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.tracert.TracertLineType;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.tracert.TracertResolveResult;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.DiagnoseType;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoRoute.Role;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoRoute.RouteType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("tracertRouteParseService")
public class TracertRouteParseServiceImpl implements TracertRouteParseService {
    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(TracertRouteParseServiceImpl.class);
    /**
     * A run counts as resolved only if it has at least this many lines and its first line is
     * INGRESS.
     */
    private static final int MIN_HOP_SIZE = 2;
    @Autowired
    private TracertConfigService configService;

    @Override
    public void parseRoute(String result, DomainTracertData domainTracertData) throws ServiceException {
        // Bad input is rejected with a ServiceException before any parsing.
        if (result == null || domainTracertData == null || domainTracertData.getDiagnosisTaskData() == null) {
            LOGGER.error("[FaultDiagnose][Error]: parseRoute invalid param.");
            throw new ServiceException("parseRoute invalid param");
        }

        Map<Role, TracertResolveResult> resolvedResults = filterLines(result.split("\n"));
        for (Entry<Role, TracertResolveResult> resolvedResultEntry : resolvedResults.entrySet()) {
            TracertResolveResult resolvedResult = resolvedResultEntry.getValue();
            fillResolvedResult(resolvedResult, domainTracertData);
            // The route type is read again on every iteration, so flipping it for BACKUP does not
            // carry over into the MASTER entry.
            RouteType routeType = domainTracertData.getDiagnosisTaskData().getRouteType();
            if (Role.BACKUP == resolvedResultEntry.getKey()) {
                routeType = routeType.getOppoRoleType();
            }
            domainTracertData.addDiagnoseResult(routeType,
                    generateDiagnoseResult(routeType, resolvedResult, domainTracertData));
        }
    }

    /**
     * Works as a small state machine. A line starting with "tracert" opens a run, and lines before
     * any run are logged and dropped. A line wrapped in angle brackets closes the run, resolves
     * the collected lines under the current role, then switches the role to BACKUP. A run never
     * closed by such a line is not resolved, and a third run overwrites the BACKUP entry. Example:
     * "tracert a", "1 x", "<R>", "tracert b", "1 y", "<R>" gives MASTER from "1 x" and BACKUP from
     * "1 y".
     */
    private Map<Role, TracertResolveResult> filterLines(String[] lines) throws ServiceException {
        Map<Role, TracertResolveResult> result = new HashMap<>(Role.values().length);
        boolean isTracertLine = false;
        Role role = Role.MASTER;
        List<String> validLines = new ArrayList<>(lines.length);
        for (String line : lines) {
            // Trimming also strips a trailing carriage return left by splitting on "\n".
            line = line.trim();
            if (line.startsWith("tracert")) {
                isTracertLine = true;
            } else if (!isTracertLine) {
                LOGGER.info("[FaultDiagnose]: invalid line --> {}", line);
            } else if (line.startsWith("<") && line.endsWith(">")) {
                isTracertLine = false;
                result.put(role, resolveResult(validLines));
                validLines.clear();
                role = Role.BACKUP;
            } else if (isInvalidLine(line)) {
                LOGGER.info("[FaultDiagnose]: invalid line {}", line);
            } else {
                validLines.add(line);
            }
        }

        return result;
    }

    /**
     * Skips blank lines and lines that start with "TTL".
     */
    private boolean isInvalidLine(String line) {
        return StringUtils.isEmpty(line) || line.startsWith("TTL");
    }

    /**
     * The first line matching a failed keyword ends the run: state FINISHED, success false, that
     * line as failedInfo, and the collected lines cleared. An ERROR line sets FAILED but keeps
     * collecting, and a later ERROR line overwrites failedInfo. UNKNOWN lines are dropped.
     */
    private TracertResolveResult resolveResult(List<String> validLines)
            throws ServiceException {
        TracertResolveResult resolveResult = new TracertResolveResult();
        for (String line : validLines) {
            if (configService.isFailedMsg(line)) {
                resolveResult.setState(TaskState.FINISHED);
                resolveResult.setSuccess(false);
                resolveResult.setFailedInfo(line);
                resolveResult.getTracertLines().clear();
                break;
            }

            TracertLine tracertLine = TracertLineType.convertTraceLine(line);
            if (tracertLine.getType() == TracertLineType.ERROR) {
                resolveResult.setState(TaskState.FAILED);
                resolveResult.getTracertLines().add(tracertLine);
                resolveResult.setFailedInfo(line);
            } else if (tracertLine.getType() == TracertLineType.UNKNOWN) {
                LOGGER.warn("[FaultDiagnose]: ignore line {}", line);
            } else {
                resolveResult.getTracertLines().add(tracertLine);
            }
        }

        return resolveResult;
    }

    /**
     * A FAILED state is kept as it is. A FINISHED state, which only the failed-keyword path sets,
     * just gets the AZ nodes. Any other state is decided from the lines.
     */
    private void fillResolvedResult(TracertResolveResult resolvedResult, DomainTracertData domainTracertData) {
        List<TracertLine> validLines = resolvedResult.getTracertLines();
        if (resolvedResult.getState() == TaskState.FAILED) {
            LOGGER.warn("[FaultDiagnose]: failed result.");
        } else if (resolvedResult.getState() == TaskState.FINISHED) {
            LOGGER.warn("[FaultDiagnose]: success result.");
            resolvedResult.setAzNodes(domainTracertData.getAzNode());
        } else if (CollectionUtils.isEmpty(validLines) || validLines.get(0).getType() != TracertLineType.INGRESS
                || validLines.size() < MIN_HOP_SIZE) {
            LOGGER.warn("[FaultDiagnose]: failed resolve.");
            resolvedResult.setState(TaskState.FAILED);
        } else {
            LOGGER.warn("[FaultDiagnose]: success resolve.");
            resolvedResult.setState(TaskState.FINISHED);
            resolvedResult.setAzNodes(domainTracertData.getAzNode());
            // Example: lines INGRESS then EGRESS give FINISHED with success true; if the last line
            // is not EGRESS, the result is FINISHED with success false.
            resolvedResult.setSuccess(validLines.get(validLines.size() - 1).getType() == TracertLineType.EGRESS);
        }
    }

    @Override
    public SegmentDiagnoseResult generateDiagnoseResult(RouteType routeType, TracertResolveResult resolveResult,
            DomainTracertData domainTracertData) throws ServiceException {
        DiagnoseTaskData diagnoseTaskData = domainTracertData.getDiagnosisTaskData();
        TopoPiece topoPiece = null;
        // Only a FINISHED run gets a topology piece. Otherwise the detail has no route info and
        // the topology list is empty.
        if (resolveResult.getState() == TaskState.FINISHED) {
            topoPiece = generateTopoPiece(routeType, diagnoseTaskData, resolveResult);
        }
        SegmentDiagnoseResult diagnoseSegmentResult = new SegmentDiagnoseResult();
        diagnoseSegmentResult.setRouteType(routeType);
        diagnoseSegmentResult.setRouteOrder(diagnoseTaskData.getOrder());
        diagnoseSegmentResult.setDiagnosisType(diagnoseTaskData.getDiagnoseType());
        diagnoseSegmentResult.setDiagnosisDetail(generateDiagnosisDetail(diagnoseTaskData.getDiagnoseType(),
                routeType, diagnoseTaskData, resolveResult, topoPiece));
        diagnoseSegmentResult.setTopoPieces(generateTopoPieces(diagnoseTaskData, routeType, topoPiece));
        return diagnoseSegmentResult;
    }

    private DiagnosisDetail generateDiagnosisDetail(DiagnoseType diagnosisType, RouteType routeType,
            DiagnoseTaskData diagnoseTaskData, TracertResolveResult resolveResult, TopoPiece topoPiece) throws ServiceException {
        DiagnoseData diagnoseData = diagnoseTaskData.getDiagnoseData();
        DiagnosisDetail diagnosisDetail = new DiagnosisDetail();
        diagnosisDetail.setDiagnosisType(diagnosisType.getValue());
        diagnosisDetail.setSrcNodeName(diagnoseData.getNodeName(routeType, AzType.A_END));
        diagnosisDetail.setDstNodeName(diagnoseData.getNodeName(routeType, AzType.Z_END));
        // Any unfinished state maps to UNKNOW. A finished run maps to NORMAL or FAULT according to
        // isSuccess.
        if (resolveResult.getState() != TaskState.FINISHED) {
            diagnosisDetail.setStatus(StatusEnum.UNKNOW);
        } else {
            diagnosisDetail.setStatus(resolveResult.isSuccess() ? StatusEnum.NORMAL : StatusEnum.FAULT);
            if (topoPiece != null) {
                // The piece is copied so that reversing it here does not change the piece that
                // generateTopoPieces uses afterwards.
                TopoPiece tmpTopoPiece = CopyUtil.deepCopy(topoPiece, TopoPiece.class);
                // Reversing dstToSrc routes means the reported route info always runs from source
                // to destination.
                if (routeType.getLinkDirection() == LinkDirection.dstToSrc) {
                    TopoPieceReverseUtil.reverseTopoPiece(tmpTopoPiece, LinkDirection.srcToDst);
                }
                // Topology data is generated with no merge operations and then deep-copied into a
                // TopoData.
                diagnosisDetail.setRouteInfo(CopyUtil.deepCopy(
                        TopoDataService.generateTopoData(tmpTopoPiece, new TopoDataMergeOperation[0]), TopoData.class));
            }
        }

        return diagnosisDetail;
    }

    private TopoPiece generateTopoPiece(RouteType routeType, DiagnoseTaskData diagnoseTaskData,
            TracertResolveResult resolveResult) throws ServiceException {
        // improveTopo is applied to the piece, and the same piece is returned.
        TopoPiece topoPiece = TracertResolveResultUtil.generateTopoPiece(diagnoseTaskData, routeType, resolveResult);
        // 优化Topo结构
        TracertTopoImproveUtil.improveTopo(topoPiece);
        return topoPiece;
    }

    private List<TopoPiece> generateTopoPieces(DiagnoseTaskData diagnoseTaskData, RouteType routeType,
            TopoPiece topoPiece) throws ServiceException {
        // Without a piece, an empty immutable list is returned instead of calling TopoMarkGenUtil.
        if (topoPiece != null) {
            return TopoMarkGenUtil.generateTopoPieces(diagnoseTaskData, routeType, topoPiece);
        } else {
            return Collections.emptyList();
        }
    }
}
