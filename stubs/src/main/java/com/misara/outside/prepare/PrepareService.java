package com.misara.outside.prepare;

import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.Path;
import com.misara.outside.inventory.InventoryService;
import com.opencsv.CSVReader;
import com.opencsv.exceptions.CsvException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

/**
 * Stand-in for the data preparation service (used by 005_com's PE link collection): it loads the
 * inventory files of each request ("datapath", a folder) into the inventory (InventoryService).
 * The folder holds a folder per resource type and time ("PELink_20260101120000"), in it a folder
 * "add" or "delete", in that the CSV files: a header of property names, then one resource a line,
 * its id in the column resId (else the first). It answers "result" true when every folder was
 * there, false otherwise.
 */
@Component
@Path("/prepareservice/v1")
public class PrepareService {
    @Autowired
    private InventoryService inventory;

    @POST
    @Path("/res")
    public Map<String, Boolean> load(List<Map<String, String>> requests) throws IOException {
        boolean loaded = requests != null && !requests.isEmpty();
        for (Map<String, String> request : requests == null ? Collections.<Map<String, String>>emptyList() : requests) {
            java.nio.file.Path folder = Paths.get(String.valueOf(request.get("datapath")));
            if (!Files.isDirectory(folder)) {
                loaded = false;
                continue;
            }
            List<java.nio.file.Path> files = new ArrayList<>();
            try (Stream<java.nio.file.Path> walk = Files.walk(folder)) {
                walk.filter(file -> file.toString().endsWith(".csv")).forEach(files::add);
            }
            for (java.nio.file.Path file : files) {
                load(file);
            }
        }
        return Collections.singletonMap("result", loaded);
    }

    private void load(java.nio.file.Path file) throws IOException {
        java.nio.file.Path operation = file.getParent();
        String typeFolder = operation.getParent().getFileName().toString();
        String type = typeFolder.contains("_") ? typeFolder.substring(0, typeFolder.lastIndexOf('_')) : typeFolder;
        boolean delete = "delete".equals(operation.getFileName().toString());
        List<String[]> rows;
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8); CSVReader csv = new CSVReader(reader)) {
            rows = csv.readAll();
        } catch (CsvException e) {
            throw new IOException("cannot read " + file, e);
        }
        if (rows.isEmpty()) {
            return;
        }
        String[] header = rows.get(0);
        int idColumn = Math.max(0, List.of(header).indexOf("resId"));
        for (String[] row : rows.subList(1, rows.size())) {
            if (row.length <= idColumn || row[idColumn].isEmpty()) {
                continue;
            }
            Map<String, String> properties = new LinkedHashMap<>();
            for (int i = 0; i < header.length && i < row.length; i++) {
                properties.put(header[i], row[i]);
            }
            inventory.save(type, row[idColumn], properties, null, delete);
        }
    }
}
