/*
 * Collects per-resource operation results for a proxy call and answers whether they all succeeded.
 * Results are recorded into the concurrent map that getResObj2Results returns. resObjResults is a
 * separate list that none of these methods read, and finish is a plain flag.
 */
package com.misara.srv.ipleasedline.testcase.deploy.y1731.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.huawei.cloudsop.analyzerleasedlineservice.model.OperationResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import lombok.Getter;
import lombok.Setter;

import org.springframework.util.CollectionUtils;

/** 该方法主要用于为proxy自定义返回结果提供方法。 */
@Getter
@Setter
public class ResOperResult<R> {

    /**
     * Jackson skips this map; ConcurrentHashMap rejects null keys and null values.
     */
    @JsonIgnore private final Map<R, OperationResult> resObj2Results = new ConcurrentHashMap<>();
    private List<Pair<R, OperationResult>> resObjResults = new ArrayList<>();

    private boolean finish;

    /**
     * 获取下发结果
     *
     * @return 下发结果
     */
    public Map<R, OperationResult> getResObj2Results() {
        // Returns the internal map, so callers record results through it.
        return resObj2Results;
    }

    /**
     * 获取下发结果
     *
     * @param resObj 资源对象
     * @return 获取下发结果
     */
    public OperationResult getResult(R resObj) {
        return resObj2Results.get(resObj);
    }

    /**
     * 判断是否成功
     *
     * @return 是否成功
     */
    public boolean isSuccess() {
        // Having no recorded results counts as success.
        if (CollectionUtils.isEmpty(resObj2Results)) {
            return true;
        }

        // 当有一条流程不成功时，认为不成功
        for (Map.Entry<R, OperationResult> resObjResultEntry : resObj2Results.entrySet()) {
            OperationResult resObjResult = resObjResultEntry.getValue();
            // The first failed entry decides the answer; iteration order doesn't matter, because
            // any failure gives false.
            if (!resObjResult.getSuccess()) {
                return false;
            }
        }
        return true;
    }

    /**
     * 判断是否成功
     *
     * @param resObj 资源对象
     * @return 是否成功
     */
    public boolean isSuccess(R resObj) {
        // A resource with no recorded result counts as successful, the same as the empty-map case
        // above.
        OperationResult operationResult = resObj2Results.get(resObj);
        return null == operationResult || operationResult.getSuccess();
    }
}
