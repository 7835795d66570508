package com.misara.mbbcbb.qryunioninv.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.host.Settings;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.common.resthelper.SecurityRestfulProxy;
import com.misara.mbbcbb.common.utils.RestRspUtil;
import com.misara.mbbcbb.qryunioninv.model.MappingQueryParam;
import com.misara.mbbcbb.qryunioninv.model.QParamByClass;
import com.misara.mbbcbb.qryunioninv.model.QUnionInvResponse;
import com.misara.mbbcbb.qryunioninv.settings.UnionInvDefine;

/**
 * Stand-in for the shared union inventory query: posts the query as JSON to the resource service
 * on the REST host of the settings, by object class ("/rest/resource/v3/instances/objects/{class}"),
 * by a given URL, or as a mapping query (setting unioninv.mapping.url), and reads the objects found.
 */
public final class UnionInvQryService {
    private static final String OBJECTS_URL = "/rest/resource/v3/instances/objects/";

    private UnionInvQryService() {
    }

    public static QUnionInvResponse qryUnionInvByClass(UnionInvDefine.ClassName className, QParamByClass param)
        throws ServiceException {
        return qryUnionInvByUrl(OBJECTS_URL + className.getValue(), param);
    }

    public static QUnionInvResponse qryUnionInvByUrl(String url, QParamByClass param) throws ServiceException {
        return post(url, param);
    }

    public static QUnionInvResponse qryUnionInvByMapping(MappingQueryParam param) throws ServiceException {
        return post(Settings.get("unioninv.mapping.url", "/rest/resource/v3/instances/mapping-query"), param);
    }

    private static QUnionInvResponse post(String url, Object body) throws ServiceException {
        RestfulParametes parametes = new RestfulParametes();
        parametes.putHttpContextHeader("Content-Type", "application/json");
        parametes.setRawData(JsonUtil.toJson(body));
        return RestRspUtil.getContent(SecurityRestfulProxy.post(url, parametes), QUnionInvResponse.class);
    }
}
