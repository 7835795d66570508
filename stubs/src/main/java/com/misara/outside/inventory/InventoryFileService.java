package com.misara.outside.inventory;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.GET;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.PathParam;
import com.huawei.bsp.roa.annotation.QueryParam;
import com.opencsv.CSVWriter;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import java.io.IOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the file export of the performance inventory service: the present resources of a
 * type that the inventory query (InventoryService.invData: property list, filter map, data sources)
 * gives are written to a CSV file (a temporary file, deleted at the stop), a header of res_ins_id and
 * the properties, then one resource a line (its id, its values). The export is done at once: the
 * answer is finished, with the file name.
 */
@Component
@Path("/perfinvolapanlyservice/v1/fileinvdata")
public class InventoryFileService {
    @Autowired
    private InventoryService inventory;

    @GET
    @Path("/solutiontype/{solution}/resspec/{type}")
    public Map<String, Object> fileInvData(@PathParam("type") String type, @QueryParam("propertyList") String propertyList,
        @QueryParam("filterMap") String filterMap, @QueryParam("dsrcIDList") String dsrcIds)
        throws ServiceException, IOException {
        Map<String, Object> found = inventory.invData(type, propertyList, filterMap, dsrcIds, null, null, null, null);
        Map<String, Map<String, String>> data = (Map<String, Map<String, String>>) found.get("data");
        List<String> header = new ArrayList<>(Collections.singletonList("res_ins_id"));
        java.nio.file.Path file = Files.createTempFile("fileinvdata-" + type + "-", ".csv");
        file.toFile().deleteOnExit();
        try (Writer out = Files.newBufferedWriter(file, StandardCharsets.UTF_8); CSVWriter csv = new CSVWriter(out)) {
            data.values().stream().findFirst().ifPresent(values -> header.addAll(values.keySet()));
            csv.writeNext(header.toArray(new String[0]));
            for (Map.Entry<String, Map<String, String>> resource : data.entrySet()) {
                List<String> row = new ArrayList<>(Collections.singletonList(resource.getKey()));
                row.addAll(resource.getValue().values());
                csv.writeNext(row.toArray(new String[0]));
            }
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("isFinished", true);
        answer.put("errorCode", 0);
        answer.put("errorMsg", "");
        answer.put("totalRecords", data.size());
        answer.put("filenames", Collections.singletonList(file.toString()));
        return answer;
    }
}
