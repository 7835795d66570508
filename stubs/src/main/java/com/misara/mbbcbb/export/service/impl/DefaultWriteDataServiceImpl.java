package com.misara.mbbcbb.export.service.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.mbbcbb.export.service.inf.WriteDataService;
import com.misara.mbbcbb.export.setting.ExportType;
import com.opencsv.CSVWriter;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.List;

/*
 * Stand-in for the outside export library: writes the title line and the rows as CSV (UTF-8, with
 * OpenCSV) or as an XLSX sheet (Apache POI); a missing value is an empty cell.
 */

public abstract class DefaultWriteDataServiceImpl implements WriteDataService {
    @Override
    public void writeData(File file, ExportType.OriginalFileType fileType, List<String> titles, List<List<Object>> rows)
        throws ServiceException {
        try (OutputStream out = new FileOutputStream(file)) {
            if (fileType == ExportType.OriginalFileType.CSV) {
                CSVWriter writer = new CSVWriter(new OutputStreamWriter(out, StandardCharsets.UTF_8));
                writer.writeNext(titles.toArray(new String[0]));
                for (List<Object> row : rows) {
                    writer.writeNext(row.stream().map(v -> v == null ? "" : String.valueOf(v)).toArray(String[]::new));
                }
                writer.flush();
            } else {
                SXSSFWorkbook workbook = new SXSSFWorkbook();
                Sheet sheet = workbook.createSheet();
                writeRow(sheet.createRow(0), titles);
                for (int i = 0; i < rows.size(); i++) {
                    writeRow(sheet.createRow(i + 1), rows.get(i));
                }
                workbook.write(out);
                workbook.dispose();
                workbook.close();
            }
        } catch (IOException e) {
            throw new ServiceException("write export file " + file.getName() + " failed", e);
        }
    }

    private static void writeRow(Row row, List<?> values) {
        for (int i = 0; i < values.size(); i++) {
            Object value = values.get(i);
            if (value instanceof Number) {
                row.createCell(i).setCellValue(((Number) value).doubleValue());
            } else {
                row.createCell(i).setCellValue(value == null ? "" : String.valueOf(value));
            }
        }
    }
}
