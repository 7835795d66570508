package com.misara.srv.realtimedataquery.util;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;

public final class ResponseUtils {

  private static final Logger LOGGER = OssLogFactory.getLogger(ResponseUtils.class);

  private ResponseUtils() {
  }

  /**
  * <p>judge whether the response from restful is correct or not</p>
  * 
  * @param uri input
  * @param rsp input
  * @return boolean
  */
  public static boolean isRestfulRspOK(String uri, RestfulResponse rsp) {
    // A null response is treated as a failure, not an error thrown to the caller.
    if (null == rsp) {
      LOGGER.error("Invalid arg input, rsp is null");
      return false;
    }

    // Only status 200 counts as success; any other 2xx code is logged and rejected.
    if (200 == rsp.getStatus()) {
      return true;
    }

    LOGGER.error("call {} failedm http code:{}, response content:{}", uri, rsp.getStatus(),
        rsp.getResponseContent());
    return false;
  }

}
