/*
 * Checks a REST response, and only status 200 counts as normal. A null response is logged and
 * rejected; any other status, including 201, is logged with the uri, status code and response
 * body, and false is returned.
 */
package com.huawei.misara.nbi.text.utils;

import com.huawei.bsp.log.OssLog;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;

/**
 * @Description: restful rsp util
 */
public final class RestfulRspUtil {

  private static final OssLog LOGGER = OssLogFactory.getLogger(RestfulRspUtil.class);

  private RestfulRspUtil() {
    //NA
  }

  /**
   * 功能描述: 判断状态
   * @param uri 地址
   * @param rsp 网络响应
   * @return status
   */
  public static boolean isRestfulRspNormal(String uri, RestfulResponse rsp) {
    if (rsp == null) {
      LOGGER.error("Invalid arg input, rsp is null");
      return false;
    }
    if (rsp.getStatus() == 200) {
      return true;
    }
    LOGGER.error("call {} failed http code:{}, response content:{}", uri,
        rsp.getStatus(), rsp.getResponseContent());
    return false;
  }
}
