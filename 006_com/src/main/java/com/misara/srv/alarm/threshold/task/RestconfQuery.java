/*
 * Tells whether a named dataset exists by sending a GET to the data catalog URL with the name
 * appended. Only an HTTP 200 response counts as existing. A null response, any other status, or a
 * ServiceException is logged and returns false, so a caller cannot tell a missing dataset from a
 * failed call.
 */
package com.misara.srv.alarm.threshold.task;

import com.alibaba.fastjson.JSON;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.misara.cbb.common.resthelper.RestfulProxy;

public final class RestconfQuery {
    //查询数据集信息的url前缀
    private static final String QUERY_DATASET = "/rest/odae/v2/datacatalog/datasets/";

    private static final Logger LOGGER = OssLogFactory.getLogger(RestconfQuery.class);

    private RestconfQuery() {
    }

    /**
     * 查看DATASET是否存在
     *
     * @param datasetName String类型的数据
     * @return 正常时true其他false
     */
    public static boolean isDatasetExist(String datasetName) {
        RestfulParametes restfulParametes = new RestfulParametes();

        // The dataset name is appended exactly as given, with no encoding.
        String url = QUERY_DATASET + datasetName;
        try {
            RestfulResponse restResponse = RestfulProxy.get(url, restfulParametes);
            if (restResponse != null) {
                if (restResponse.getStatus() == 200) {

                    LOGGER.info("Success to get dataset {}", datasetName);
                    return true;
                } else {
                    // The whole response is serialized into the log, so the failing status and
                    // content can be seen.
                    LOGGER.info("Failed to get dataset {},{}", datasetName, JSON.toJSONString(restResponse));
                }
            } else {
                LOGGER.info("Failed to get dataset {},response is null", datasetName);
            }
        } catch (ServiceException e) {
            LOGGER.error("Failed to get dataset {}", datasetName);
        }
        return false;
    }


}
