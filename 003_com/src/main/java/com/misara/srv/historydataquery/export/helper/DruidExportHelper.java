/*
 * Reads the comma-separated streams held by a list of FileEvent objects. cacheCountList reads each
 * stream fully, counts its data rows and closes it. cacheHeaderList takes that count list, indexed
 * the same way as the events, so cacheCountList must run first; it reads the first line of the
 * first event with a nonzero count as the header. closeStream releases a reader, the events'
 * streams and the dataset connection.
 */
package com.misara.srv.historydataquery.export.helper;

import com.alibaba.fastjson.util.IOUtils;
import com.huawei.cloudsop.odaehelper.api.conn.file.FileEvent;
import com.huawei.cloudsop.odaehelper.api.conn.file.IFileDatasetConn;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;

public final class DruidExportHelper {
    private DruidExportHelper() {
    }

    /**
     * Closes the reader and its wrapped stream first, then the stream of each event, then the
     * connection; a null or empty event list and a null connection are skipped.
     */
    public void closeStream(BufferedReader reader, List<FileEvent> fileEvents, IFileDatasetConn fileDataSetConn, InputStreamReader inputStream) {
        IOUtils.close(reader);
        IOUtils.close(inputStream);
        if (CollectionUtils.isNotEmpty(fileEvents)) {
            for (FileEvent fileEvent : fileEvents) {
                IOUtils.close(fileEvent.getIs());
            }
        }
        if (fileDataSetConn != null) {
            fileDataSetConn.close();
        }
    }

    /**
     * 缓存count值.
     *
     * @param fileEvents Druid分页的文件
     * @return 缓存后的count集合
     */
    public List<String> cacheCountList(List<FileEvent> fileEvents) throws IOException {
        List<String> countList = new ArrayList<>();
        for (int i = 0; i < fileEvents.size(); i++) {
            InputStream is = fileEvents.get(i).getIs();
            InputStreamReader inputStream = new InputStreamReader(is, "UTF-8");
            BufferedReader reader = new BufferedReader(inputStream);
            // Consumes the whole stream just to count its lines.
            long count = reader.lines().count();
            // One line is taken off for the header row, so a header plus 3 rows gives 4 lines and
            // "3"; an empty stream gives "0" instead of -1. A file holding only a header also
            // gives "0".
            if (count != 0) {
                countList.add(String.valueOf(count - 1));
            } else {
                countList.add(String.valueOf(0));
            }
            // The streams of each file are closed before the next file is read.
            IOUtils.close(reader);
            IOUtils.close(inputStream);
            IOUtils.close(is);
        }
        return countList;
    }

    /**
     * 获取文件导出后首行headerList的值.
     *
     * @param fileEvents Druid分页的文件
     * @param countList  Druid分页文件的count值
     * @return 首行headerList的值
     */
    public List<String> cacheHeaderList(List<FileEvent> fileEvents, List<String> countList) throws IOException {
        // Stays empty when every count is "0", so the caller gets an empty header list.
        List<String> headerList = new ArrayList<>();
        for (int i = 0; i < fileEvents.size(); i++) {
            // Files counted as "0" hold no data rows and are skipped, including files with only a
            // header.
            if (countList.get(i).equalsIgnoreCase(String.valueOf(0))) {
                continue;
            } else {
                InputStream is = fileEvents.get(i).getIs();
                InputStreamReader inputStream = new InputStreamReader(is, "UTF-8");
                BufferedReader reader = new BufferedReader(inputStream);
                // Only the first line is read and split on plain commas, with no handling of
                // quoted fields.
                headerList = Arrays.asList(reader.lines().limit(1).collect(Collectors.toList()).get(0).split(","));
                IOUtils.close(reader);
                IOUtils.close(inputStream);
                IOUtils.close(is);
                // Only the first file with data supplies the header; the rest are assumed to share
                // it.
                break;
            }
        }
        return headerList;
    }
}
