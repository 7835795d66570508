/*
 * Turns header-keyed rows into CSV string rows and writes them to a path, creating the parent
 * directory on the way. The map-based overload builds a header line plus one line per map, then
 * delegates to the list-based overload, which works out the folder and hands the rows to
 * CSVWriteEx.
 */
package com.misara.srv.northbound.io;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;

public final class CsvFileUtil {


    private CsvFileUtil() {
    }

    /**
     * 根据header和data数据写CSV文件
     *
     * @param filePath 文件路径
     * @param header   文件头
     * @param datas    数据
     * @throws IOException IOException
     */
    public static void writeFile(String filePath, List<String> header, List<Map<String, Object>> datas) throws IOException {
        // An empty or null header writes nothing, so no file is created.
        if (CollectionUtils.isEmpty(header)) {
            return;
        }
        List<String[]> lstData = new ArrayList<String[]>(datas.size());
        lstData.add(header.toArray(new String[0]));
        for (Map<String, Object> data : datas) {
            String[] lineContext = new String[header.size()];
            for (int index = 0; index < header.size(); index++) {
                String field = header.get(index);
                // Columns follow header order; a missing key or null value becomes an empty
                // string.
                lineContext[index] = data.get(field) == null ? "" : data.get(field).toString();
            }
            lstData.add(lineContext);
        }
        writeFile(filePath, lstData, false);

    }

    public static void writeFile(String filePath, List<String[]> lstData, boolean isAppend) throws IOException {
        // No rows means no file is created or touched.
        if (lstData.isEmpty()) {
            return;
        }
        String filePathT = filePath;
        // filePath must contain File.separator, or lastIndexOf returns -1 and substring throws.
        String savePath = filePathT.substring(0, filePathT.lastIndexOf(File.separator));
        // When the folder part itself ends in .csv, the file is moved up one level, e.g.
        // /data/out.csv/out.csv gives savePath /data/out.csv, then /data/out, then /data, and
        // filePathT /data/out.csv.
        if (savePath.endsWith(".csv")) {
            savePath = savePath.substring(0, savePath.indexOf(".csv"));
            savePath = savePath.substring(0, savePath.lastIndexOf(File.separator));
            filePathT = savePath + File.separator + new File(filePathT).getName();
        }
        File savePathFolder = new File(savePath);
        // Throws a plain IOException with no message when the folder is missing and cannot be
        // created.
        if (!savePathFolder.exists() && !savePathFolder.mkdirs()) {
            throw new IOException();
        }
        CSVWriteEx writer = new CSVWriteEx(new File(filePathT));
        writer.writeAll(lstData, isAppend);
    }
}
