package com.misara.outside.odaedump;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.huawei.bsp.roa.annotation.GET;
import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.QueryParam;
import com.huawei.bsp.roa.host.Settings;
import com.huawei.cloudsop.odaehelper.api.conn.DatasetConnHelper;
import com.huawei.cloudsop.odaehelper.api.conn.file.FileEvent;
import com.huawei.cloudsop.odaehelper.api.conn.file.IFileDatasetConn;

import org.springframework.stereotype.Component;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the data platform's dump export service (/rest/odae/v1/dump/export), which is not
 * part of this program: a POST dumps the rows of a data set of the history store (the PostgreSQL
 * table of that name, on the settings db.history.url, db.history.user and db.history.password) in
 * the time window [startTime, endTime) of its time_id, with the posted columns (columnsFilter), row
 * filter (rowsFilter), groups (groupBy) and order (orderBy), into a CSV file (with a header row when
 * headFill is true) of the file data set odae_dump_export_csv, and answers the export id; a GET with
 * the exportId answers the task, whose exportInfo names the file data set and the file's key.
 */
@Component
@Path("/odae/v1/dump/export")
public class DumpExportResource {
    private static final String FILE_DATASET = "odae_dump_export_csv";

    private static final ObjectMapper MAPPER = new ObjectMapper();

    private static final AtomicLong IDS = new AtomicLong(System.currentTimeMillis());

    private static final Map<String, Map<String, Object>> TASKS = new ConcurrentHashMap<>();

    @POST
    public Map<String, Object> export(Map<String, String> request) {
        String exportId = String.valueOf(IDS.incrementAndGet());
        Map<String, Object> task = new LinkedHashMap<>();
        task.put("exportId", exportId);
        task.put("datasetName", request.get("datasetName"));
        task.put("startTime", parse(request.get("startTime")));
        task.put("endTime", parse(request.get("endTime")));
        task.put("format", "csv");
        task.put("requestTime", System.currentTimeMillis());
        try {
            String csv = dump(request);
            String fileName = "dump_" + exportId + ".csv";
            IFileDatasetConn conn = DatasetConnHelper.getInstance().createFileConn(FILE_DATASET, new LinkedHashMap<>());
            try {
                conn.sendEvent(new FileEvent(new ByteArrayInputStream(csv.getBytes(StandardCharsets.UTF_8)), fileName,
                    "default"));
            } finally {
                conn.close();
            }
            Map<String, String> info = new LinkedHashMap<>();
            info.put("exportDataset", FILE_DATASET);
            info.put("partitionPolicyName", "default");
            info.put("keyName", fileName);
            task.put("status", "success");
            task.put("exportInfo", MAPPER.writeValueAsString(info));
            task.put("statusInfo", "success");
        } catch (Exception e) {
            task.put("status", "failed");
            task.put("statusInfo", String.valueOf(e.getMessage()));
        }
        TASKS.put(exportId, task);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("retCode", 0);
        answer.put("retInfo", task.get("status"));
        answer.put("data", Collections.singletonMap("exportId", exportId));
        return answer;
    }

    @GET
    public Map<String, Object> query(@QueryParam("exportId") String exportId) {
        Map<String, Object> task = exportId == null ? null : TASKS.get(exportId);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("retCode", task == null ? -1 : 0);
        answer.put("retInfo", task == null ? "no export task " + exportId : "success");
        answer.put("data", task == null ? Collections.emptyList() : Collections.singletonList(task));
        return answer;
    }

    private static String dump(Map<String, String> request) throws SQLException {
        String dataset = request.get("datasetName");
        if (dataset == null || !dataset.matches("\\w+")) {
            throw new SQLException("no data set named " + dataset);
        }
        StringBuilder sql = new StringBuilder("SELECT ").append(or(request.get("columnsFilter"), "*"))
            .append(" FROM ").append(dataset)
            .append(" WHERE time_id >= to_timestamp(? / 1000.0) AND time_id < to_timestamp(? / 1000.0)");
        if (notEmpty(request.get("rowsFilter"))) {
            sql.append(" AND (").append(request.get("rowsFilter")).append(')');
        }
        if (notEmpty(request.get("groupBy"))) {
            sql.append(" GROUP BY ").append(request.get("groupBy"));
        }
        if (notEmpty(request.get("orderBy"))) {
            sql.append(" ORDER BY ").append(request.get("orderBy"));
        }
        StringBuilder csv = new StringBuilder();
        try (Connection connection = DriverManager.getConnection(Settings.get("db.history.url",
            "jdbc:postgresql://127.0.0.1:5432/misara"), Settings.get("db.history.user", "misara"),
            Settings.get("db.history.password", "misara"));
            PreparedStatement statement = connection.prepareStatement(sql.toString())) {
            statement.setLong(1, parse(request.get("startTime")));
            statement.setLong(2, parse(request.get("endTime")));
            try (ResultSet rows = statement.executeQuery()) {
                ResultSetMetaData meta = rows.getMetaData();
                List<String> line = new ArrayList<>();
                if (!"false".equalsIgnoreCase(request.get("headFill"))) {
                    for (int i = 1; i <= meta.getColumnCount(); i++) {
                        line.add(meta.getColumnLabel(i));
                    }
                    csv.append(row(line));
                }
                while (rows.next()) {
                    line.clear();
                    for (int i = 1; i <= meta.getColumnCount(); i++) {
                        Object value = rows.getObject(i);
                        line.add(value instanceof java.sql.Timestamp ? String.valueOf(((java.sql.Timestamp) value).getTime())
                            : value == null ? "" : String.valueOf(value));
                    }
                    csv.append(row(line));
                }
            }
        }
        return csv.toString();
    }

    private static String row(List<String> values) {
        StringBuilder line = new StringBuilder();
        for (String value : values) {
            if (line.length() > 0) {
                line.append(',');
            }
            boolean quote = value.contains(",") || value.contains("\"") || value.contains("\n");
            line.append(quote ? '"' + value.replace("\"", "\"\"") + '"' : value);
        }
        return line.append('\n').toString();
    }

    private static long parse(String value) {
        try {
            return value == null ? 0 : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean notEmpty(String value) {
        return value != null && !value.trim().isEmpty();
    }

    private static String or(String value, String other) {
        return notEmpty(value) ? value : other;
    }
}
