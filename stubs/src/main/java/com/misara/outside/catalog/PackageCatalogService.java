package com.misara.outside.catalog;

import com.huawei.bsp.roa.annotation.GET;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.QueryParam;

import org.springframework.stereotype.Component;

import java.util.Collections;
import java.util.Map;

/*
 * Stand-in for the data flow catalog service (/rest/nscfrtcatalogservice/v1/packages) whose pipeline
 * packages 004_com pages through at start to activate or deactivate them. No data flow engine runs
 * here, so the catalog holds no packages: every page answers an empty entity list.
 */
@Component
@Path("/nscfrtcatalogservice/v1/packages")
public class PackageCatalogService {
    @GET
    public Map<String, Object> packages(@QueryParam("page-no") String pageNo) {
        return Collections.singletonMap("entity", Collections.emptyList());
    }
}
