package com.misara.outside.odae;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.GET;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.PathParam;
import com.huawei.bsp.roa.host.Settings;
import com.misara.cbb.common.util.SysEnvironment;

import org.springframework.stereotype.Component;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the data catalog of the analysis data engine, which is not part of this program. The data
 * sets here are those of the DatasetConnHelper stand-in: a file data set is a folder under odae.dataset.dir
 * and a stream data set a Kafka topic on kafka.servers, both made on first use; so every name that can be
 * a folder and a topic is a data set, described with its folder and brokers. Other names answer 404.
 */
@Component
@Path("/odae/v2/datacatalog")
public class DataCatalog {
    @GET
    @Path("/datasets/{name}")
    public Map<String, Object> dataset(@PathParam("name") String name) throws ServiceException {
        if (name == null || name.isEmpty() || name.contains("..") || !name.matches("[\\w.-]+")) {
            throw new ServiceException("no data set named " + name, 404);
        }
        Map<String, Object> dataset = new LinkedHashMap<>();
        dataset.put("name", name);
        dataset.put("folder", Settings.get("odae.dataset.dir", SysEnvironment.getVarPath() + File.separator + "odae")
            + File.separator + name);
        dataset.put("servers", Settings.get("kafka.servers", "127.0.0.1:9092"));
        return dataset;
    }
}
