/*
 * Regroups the per-resource errors of a monitor-instance response by resource type, attributing
 * errors on child resources to their requested parent, keyed per session. Callers first fill the
 * request cache (for example from buildCacheMap) and the no-child set through the getters, and
 * call initMapping, all under the same session ID. convertIEMResponse then reads these three maps,
 * replaces the response's session list with one session per resource type, and appends a no-child
 * warning for each listed resource. Finally it drops all three entries for that session, so each
 * session is converted once.
 */
package com.huawei.misara.srv.iemoneminute;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.misara.cbb.monitorinstance.model.MonitorInstance;
import com.misara.cbb.monitorinstance.model.MonitorInstanceError;
import com.misara.cbb.monitorinstance.model.MonitorInstanceResource;
import com.misara.cbb.monitorinstance.model.MonitorInstanceResponse;
import com.misara.cbb.monitorinstance.model.MonitorInstanceSession;
import com.misara.srv.iemoneminute.model.IEMTaskResourceModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * {@link IEMErrorHandler} tool to handle IEM error cases
 */
public class IEMErrorHandler {
  private static final Logger LOGGER = OssLogFactory.getLogger(IEMErrorHandler.class);

  private static final String NO_PARENT = "0";

  /**
   * Error code placed on the synthetic warning that addNoChildComplexResSet adds for resources
   * with no children.
   */
  private static final int NO_CHILD_ERROR = 7;

  private static final String NO_CHILD_ERROR_INFO =
      "Warning: This resource no child.";

  /**
   * Keyed by session ID, then by resource ID, holding the resources that were requested; it
   * decides whether an error resource is reported directly or through its parent.
   */
  private final Map<String, Map<String, MonitorInstanceResource>> iemRequestCache =
      new ConcurrentHashMap<>();

  // key1 : sessionId
  // key2 : resId
  // value : parentId
  private final Map<String, Map<String, String>> iemResIdMapping = new ConcurrentHashMap<>();

  // key: sessionId, value : no child nes
  private final Map<String, Set<String>> noChildComplexResMap = new HashMap<>();

  /**
   * Indexes every non-null resource of the non-null instances by resource ID, so a resource ID
   * repeated across instances keeps the last resource put.
   */
  public Map<String, MonitorInstanceResource> buildCacheMap(List<MonitorInstance> instances) {
    Map<String, MonitorInstanceResource> resMap = new ConcurrentHashMap<>(instances.size());
    instances.stream().filter(Objects::nonNull).forEach(instance -> {
      instance.getResList().stream().filter(Objects::nonNull).forEach(resource -> {
        MonitorInstanceResource res = resMap.put(resource.getResID(), resource);
      });
    });
    return resMap;
  }

  /**
   * Resolves each resource's numeric parent ID into the parent's resource ID by way of the unique
   * IDs, e.g. A(resID "a", uniqueID 10, parent 0) and B(resID "b", uniqueID 11, parent 10) yield
   * a->"0" and b->"a".
   */
  public void initMapping(String sessionId, Set<IEMTaskResourceModel> modelSet) {
    Map<Long, String> idNameMap = new HashMap<> (modelSet.size());
    Map<String, String> resMapping = new ConcurrentHashMap<>(modelSet.size());
    modelSet.forEach(model -> {
      resMapping.put(model.getResID(), String.valueOf(model.getParentID()));
      idNameMap.put(model.getUniqueID(), model.getResID());
    });
    // A second pass is needed because a child can come before its parent in the set. An unknown
    // parent ID leaves the resource unmapped, and a parent value that is not a number throws
    // NumberFormatException.
    resMapping.forEach((key, value) -> {
      if (!NO_PARENT.equals(value) && !"".equals(value)) {
        String parentResId = idNameMap.get(Long.valueOf(value));
        if (parentResId == null) {
          // Removing or replacing entries while iterating is allowed here because resMapping is a
          // ConcurrentHashMap.
          resMapping.remove(key);
        } else {
          resMapping.put(key, parentResId);
        }
      }
    });
    iemResIdMapping.put(sessionId, resMapping);
  }

  /**
   * Order matters: grouping must finish before rebuildResponse replaces the session list, and the
   * no-child warnings are added to the rebuilt sessions, which is why getSessionInfo is read
   * again.
   */
  public void convertIEMResponse(MonitorInstanceResponse instanceResponse) {
    String sessionId = instanceResponse.getSessionID();
    Map<String, MonitorInstanceResource> requestCache = iemRequestCache.get(sessionId);
    Map<String, String> resIdMap = iemResIdMapping.get(sessionId);
    List<MonitorInstanceSession> sessionInfo = instanceResponse.getSessionInfo();
    Map<Integer, List<MonitorInstanceError>> errorMap = groupSessionInfoByResId(sessionInfo,
        resIdMap, requestCache);
    rebuildResponse(instanceResponse, errorMap);
    Set<String> noChildComplexResSet = noChildComplexResMap.get(sessionId);
    addNoChildComplexResSet(noChildComplexResSet,
        instanceResponse.getSessionInfo(), requestCache);
    // Cleanup comes last because the grouping and no-child steps both read the cached request and
    // mapping.
    iemResIdMapping.remove(sessionId);
    iemRequestCache.remove(sessionId);
    noChildComplexResMap.remove(sessionId);
  }

  /**
   * Errors on top-level resources ("0", empty or unmapped parent) are kept under their own type
   * only if requested, while errors on children are kept under the child's type if the child was
   * requested and otherwise are rewritten to carry the parent's ID, name and NE details.
   */
  private Map<Integer, List<MonitorInstanceError>> groupSessionInfoByResId(
      List<MonitorInstanceSession> sessionInfo,
      Map<String, String> resIdMap,
      Map<String, MonitorInstanceResource> requestCache) {
    Map<Integer, List<MonitorInstanceError>> errorMap =
        new ConcurrentHashMap<> (sessionInfo.size());

    sessionInfo.stream().forEach(session -> {
      session.getErrorDetails().stream().forEach(error -> {
        String resId = error.getResID();
        String parentId = resIdMap.get(resId);
        if (parentId == null || NO_PARENT.equals(parentId)
            || "".equals(parentId)) {
          if (requestCache.containsKey(resId)) {
            Integer ljResTypeId =
                requestCache.get(resId).getResSpecID();
            putIfAbsent(errorMap, ljResTypeId, error);
          } else {
            LOGGER.warn("child Resource , no need to return: {}", resId);
          }
        } else {
          MonitorInstanceResource parentInstance = requestCache.get(parentId);
          session.setResTypeID(parentInstance.getResSpecID());
          if (!requestCache.containsKey(resId)) {
            error.setResID(parentId);
            error.setResName(parentInstance.getResName());
            error.setNeIP(parentInstance.getNeIP());
            error.setNeName(parentInstance.getNeName());
            putIfAbsent(errorMap, parentInstance.getResSpecID(), error);
          } else {
            Integer ljResTypeId =
                requestCache.get(resId).getResSpecID();
            putIfAbsent(errorMap, ljResTypeId, error);
          }
        }
      });
    });

    return errorMap;
  }

  /**
   * Appends the error to its type's list unless an error with the same resource ID is already
   * there, so when two unrequested children of one parent both fail, only the first rewritten
   * error is kept.
   */
  private void putIfAbsent(Map<Integer, List<MonitorInstanceError>> errorGroupMap,
        Integer ljResTypeId,
        MonitorInstanceError error) {
    if (errorGroupMap.containsKey(ljResTypeId)) {
      List<MonitorInstanceError> errorList = errorGroupMap.get(ljResTypeId);
      Boolean isExist = false;
      for (MonitorInstanceError existError : errorList) {
        if (existError.getResID().equals(error.getResID())) {
          isExist = true;
        }
      }
      if (!isExist) {
        errorList.add(error);
      }
    } else {
      List<MonitorInstanceError> errorList = new ArrayList<>();
      errorList.add(error);
      errorGroupMap.put(ljResTypeId, errorList);
    }
  }

  /**
   * Builds one session per resource type from the grouped errors; session order follows the map's
   * iteration order.
   */
  private void rebuildResponse(MonitorInstanceResponse response,
      Map<Integer, List<MonitorInstanceError>> errorMap) {
    List<MonitorInstanceSession> newSessionInfo = new ArrayList<>();
    errorMap.forEach((key, value) -> {
      MonitorInstanceSession session = new MonitorInstanceSession();
      session.setResTypeID(key);
      session.setErrorDetails(value);
      newSessionInfo.add(session);
    });
    response.setSessionInfo(newSessionInfo);
  }

  /**
   * A no-child warning is added only to sessions whose type equals the resource's spec ID, so a
   * resource whose type had no errors gets no warning.
   */
  private void addNoChildComplexResSet(Set<String> noChildComplexResSet,
      List<MonitorInstanceSession> sessionInfos,
      Map<String, MonitorInstanceResource> requestCache) {
    noChildComplexResSet.stream().forEach(resId -> {
      MonitorInstanceResource resource = requestCache.get(resId);
      sessionInfos.stream().filter(sessionInfo ->
          Objects.equals(sessionInfo.getResTypeID(), resource.getResSpecID()))
        .forEach((sessionInfo) -> {
          MonitorInstanceError error = new MonitorInstanceError();
          error.setNeIP(resource.getNeIP());
          error.setNeName(resource.getNeName());
          error.setResName(resource.getResName());
          error.setResID(resource.getResID());
          error.setErrorCode(NO_CHILD_ERROR);
          error.setErrReason(NO_CHILD_ERROR_INFO);
          sessionInfo.getErrorDetails().add(error);
        });
    });
  }

  /**
   * Returns the live map rather than a copy; no method here adds entries to it, so callers
   * populate it before converting.
   */
  public Map<String, Map<String, MonitorInstanceResource>> getIemRequestCache() {
    return iemRequestCache;
  }

  public Map<String, Map<String, String>> getIemResIdMapping() {
    return iemResIdMapping;
  }

  public Map<String, Set<String>> getNoChildComplexResMap() {
    return noChildComplexResMap;
  }
}
