/*
 * Wraps the REST calls used to list pipeline packages and switch them on or off. queryAllPkg pages
 * through the package catalogue with queryPkgByPage, and updatePkgStatus calls
 * ODAERestful.activePackage for each package, sending the operation name in lower case.
 * isPipelineActived treats a RUNNING or ACTIVE status, in any letter case, as switched on. The
 * nested enums supply the operation and status names that these methods send and compare.
 */
package com.misara.srv.pipeline;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.huawei.bsp.biz.rest.RestAdapter;
import com.huawei.bsp.biz.rest.RestfulBackendProxy;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulOptions;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.nce.analyzer.dataflow.deploy.model.RunningModelInfo;
import com.huawei.nce.analyzer.dataflow.deploy.work.ODAERestful;
import com.misara.cbb.common.util.JsonUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.eclipse.jetty.http.HttpStatus;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 切片操作类
 */
public final class UpdatePkgStatusUtil {
    private static final Logger LOGGER = LoggerFactory.getLogger(UpdatePkgStatusUtil.class);
    private static final String QUERY_PACKAGES = "/rest/nscfrtcatalogservice/v1/packages?page-no=%s";
    /**
     * 180 seconds expressed in milliseconds, applied to each page request.
     */
    private static final int TIMEOUT = 180 * 1000;
    /**
     * A page holding exactly this many entries means more may follow; any shorter page ends the
     * loop.
     */
    private static final int MAX_SIZE = 100;

    private UpdatePkgStatusUtil() {

    }

    /**
     * 分页查询切片
     *
     * @return 所有切片列表
     * @throws ServiceException 服务异常
     */
    public static List<RunningModelInfo> queryAllPkg() throws ServiceException {
        List<RunningModelInfo> runningModelInfoList = new ArrayList<>();
        int currentSize = 0;
        int currentPageNo = 1;

        // Example: pages of 100, 100 and 37 entries give three requests and 237 packages. If the
        // total is an exact multiple of 100, one more request returns an empty or null page, and
        // the break ends the loop with what was already gathered.
        do {
            List<RunningModelInfo> page = queryPkgByPage(currentPageNo);
            // This is an empty check; a null page from queryPkgByPage also lands here.
            if (!CollectionUtils.isNotEmpty(page)) {
                LOGGER.warn("[CommonInfo]: there are no packages in the pageNo {}.", currentPageNo);
                break;
            }

            runningModelInfoList.addAll(page);
            currentPageNo++;
            currentSize = page.size();
        } while (currentSize == MAX_SIZE);
        LOGGER.warn("[Commoninfo]: there are {} packages.", runningModelInfoList.size());
        return runningModelInfoList;
    }

    /**
     * 判断切片是否激活
     *
     * @param pipeline 切片
     * @return whether actived or running
     */
    public static boolean isPipelineActived(RunningModelInfo pipeline) {
        // A null status matches neither name and yields false.
        return PipelineStatus.RUNNING.name().equalsIgnoreCase(pipeline.getStatus())
                || PipelineStatus.ACTIVE.name().equalsIgnoreCase(pipeline.getStatus());
    }

    private static List<RunningModelInfo> queryPkgByPage(int pageNo) throws ServiceException {
        RestfulOptions options = new RestfulOptions();
        options.setRestTimeout(TIMEOUT);
        RestfulParametes params = new RestfulParametes();
        params.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");
        String url = String.format(QUERY_PACKAGES, pageNo);
        RestfulResponse response = new RestAdapter(RestfulBackendProxy.getRestful()).get(url, params, options);
        // A non-success status, an empty body or a missing entity field yields null instead of an
        // exception; the entity field holds the page's JSON array of packages.
        if (HttpStatus.isSuccess(response.getStatus()) && StringUtils.isNotEmpty(response.getResponseContent())) {
            JSONObject responsePackage = JSON.parseObject(response.getResponseContent());
            if (StringUtils.isNotEmpty(responsePackage.getString("entity"))) {
                return JSON.parseArray(responsePackage.getString("entity"), RunningModelInfo.class);
            }
        }
        return null;
    }

    /**
     * 激活、去激活切片
     *
     * @param packages
     * @param operation
     * @return whether all packages were updated
     */
    public static boolean updatePkgStatus(Collection<RunningModelInfo> packages, PipelineOperation operation) {
        // An empty or null collection counts as success, so callers can pass an empty list without
        // failing the run.
        if (CollectionUtils.isEmpty(packages)) {
            LOGGER.warn("[CommonInfo]: there are no packages need to {}.", operation.name());
            return true;
        }

        List<String> failedPackages = new ArrayList<>(packages.size());
        for (RunningModelInfo pkg : packages) {
            RunningModelInfo runningModelInfoRsp =
                    ODAERestful.activePackage(pkg.getPkgId(), operation.name().toLowerCase(Locale.ENGLISH));
            if (runningModelInfoRsp == null) {
                LOGGER.error("[CommonError]: {} the package {} failed.", operation.name(), pkg.getName());
                failedPackages.add(pkg.getName());
                continue;
            }
            LOGGER.info("[CommonInfo]: {} the package {} succeed.", operation.name(), pkg.getName());
        }
        if (!failedPackages.isEmpty()) {
            LOGGER.error("[CommonInfo]: update failed Pipeline is {}", JsonUtil.toJson(failedPackages));
        }
        // True only when every package got a non-null response.
        return failedPackages.isEmpty();
    }

    enum PipelineOperation {
        ACTIVE, DEACTIVE, IGNORE
    }

    enum PipelineStatus {
        ACTIVE, RUNNING, DEACTIVE, DEACTIVED
    }

}
