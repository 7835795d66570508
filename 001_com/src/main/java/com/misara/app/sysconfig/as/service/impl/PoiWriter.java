/*
 * Builds an xls workbook in memory with Apache POI and writes it to one file inside a checked
 * directory. The constructor validates the name and directory and creates sheet0. setHeaders
 * should be called before addRow, because each new sheet repeats the stored header row. addRow
 * rolls over to a new sheet each time totalLine crosses a multiple of 65535, and export writes the
 * whole workbook to the name plus ".xls".
 */
package com.misara.app.sysconfig.as.service.impl;

import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.cbb.common.util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.commons.lang3.Validate;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.util.CellRangeAddress;

/**
 * Excel(xls) 文件写入
 */
public class PoiWriter {
    /**
     * 日志
     */
    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(PoiWriter.class);

    /**
     * 每个工作表中最大的行数
     */
    private static final int MAX_LINE_PER_FILE = 65535;
    /**
     * 列宽
     */
    private static final int COLUMN_WIDTH = 20;
    private final List<File> files;
    private final String originName;
    private final String fileDirPath;
    private final HSSFWorkbook workbook = new HSSFWorkbook();
    /**
     * totalLine counts every row written across all sheets, including each repeated header row,
     * and totalSheet is the index of the current sheet.
     */
    private int totalLine;
    private int totalSheet;
    private HSSFSheet sheet;
    private List<String> headList;

    public PoiWriter(String originName, File fileDir) throws IOException {
        Validate.notEmpty(originName);
        Validate.notNull(fileDir);
        // A directory that cannot be created is only logged, and construction continues.
        if (!fileDir.exists() && !fileDir.mkdirs()) {
            LOGGER.error("[Commonerror]: Not a vaild file directory");
        }
        // The name is NFKC-normalised before the containment check, and export reuses this same
        // normalised name.
        this.originName = Normalizer.normalize(originName, Normalizer.Form.NFKC);
        this.fileDirPath = fileDir.getCanonicalPath();
        File target = new File(this.fileDirPath, this.originName + ".xls").getCanonicalFile();
        // The canonical target must lie inside the canonical directory; a name such as "../x"
        // resolves outside it and throws IOException.
        if (!target.toPath().startsWith(new File(this.fileDirPath).toPath())) {
            LOGGER.error("[Commonerror]: Not a vaild file name: {}", originName);
            throw new IOException("Not a vaild file name");
        }
        this.files = new ArrayList<>();
        sheet = workbook.createSheet("sheet0");
        sheet.setDefaultColumnWidth(COLUMN_WIDTH);
        sheet.setDefaultRowHeightInPoints(COLUMN_WIDTH);

    }

    /**
     * 特殊字符开头的值前添加制表符转译处理
     *
     * @param value value
     * @return value
     */
    public static String translate(String value) {
        if (value == null || "--".equals(value) || value.startsWith("[")) {
            return value;
        }
        Pattern pattern = Pattern.compile("^[^\\u4e00-\\u9fa5\\w]+");
        String inputValue = Normalizer.normalize(value, Normalizer.Form.NFKC);
        if (pattern.matcher(inputValue).find()) {
            return "\t" + value;
        }
        return value;
    }

    /**
     * 设置表头
     *
     * @param headList  表头
     */
    public void setHeaders(List<String> headList) {
        this.headList = headList;
        // The header always takes row 0 of the current sheet, and totalLine rises by one for each
        // call.
        HSSFRow row = sheet.createRow(0);
        int columnNum = headList.size();
        for (int i = 0; i < columnNum; i++) {
            HSSFCell cellRowName = row.createCell(i);
            cellRowName.setCellType(CellType.STRING);
            HSSFRichTextString text = new HSSFRichTextString(headList.get(i));
            cellRowName.setCellValue(text);
        }

        totalLine++;
    }

    /**
     * 添加单元格
     *
     * @param value   数据
     * @param address 数据地址
     */
    public void addCell(String value, int[] address) {
        // The address is {firstRow, lastRow, firstCol, lastCol}. The value goes into the top-left
        // cell, which is then merged across the range.
        HSSFRow row = sheet.getRow(address[0]) == null ? sheet.createRow(address[0]) : sheet.getRow(address[0]);
        HSSFCell cell = row.createCell(address[2]);
        cell.setCellType(CellType.STRING);
        CellStyle cellStyle = workbook.createCellStyle();
        cellStyle.setFillForegroundColor(IndexedColors.GREEN.getIndex());
        cellStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
        cell.setCellStyle(cellStyle);
        cellStyle.setAlignment(HorizontalAlignment.LEFT);
        cellStyle.setVerticalAlignment(VerticalAlignment.TOP);
        HSSFRichTextString text = new HSSFRichTextString(value);
        cell.setCellValue(text);
        sheet.addMergedRegion(new CellRangeAddress(address[0], address[1], address[2], address[3]));
        // totalLine is raised to at least firstRow + 1, so a later addRow continues below the
        // merged block.
        this.totalLine = address[0] + 1 > this.totalLine ? address[0] + 1 : this.totalLine;
    }

    public void addRow(List<Object> dataList) {
        addNewSheet();
        // Trace: after the header, totalLine is 1, so the first data row is 1. At 65535,
        // addNewSheet creates sheet1 and writes its header, which makes totalLine 65536, so this
        // row lands at index 65536 % 65535 = 1.
        int rowid = totalLine++ % MAX_LINE_PER_FILE;
        HSSFRow row = sheet.createRow(rowid);
        // 表格数据
        for (int i = 0; i < dataList.size(); i++) {
            HSSFCell cellRowName = row.createCell(i);
            cellRowName.setCellType(CellType.STRING);
            // A null value becomes an empty cell, and anything else goes through toString and then
            // translate.
            HSSFRichTextString text = new HSSFRichTextString(dataList.get(i) == null ? "" : translate(dataList.get(i).toString()));
            cellRowName.setCellValue(text);
        }
    }


    /**
     * 添加新的sheet
     */
    private void addNewSheet() {
        // The expected sheet index is totalLine / 65535, and it changes exactly when the count
        // crosses a multiple of 65535.
        if (totalSheet != totalLine / MAX_LINE_PER_FILE) {
            totalSheet++;
            sheet = workbook.createSheet("sheet" + totalSheet);
            sheet.setDefaultColumnWidth(COLUMN_WIDTH);
            sheet.setDefaultRowHeightInPoints(COLUMN_WIDTH);
            setHeaders(headList);
        }
    }

    /**
     * 导出Excel文件
     *
     * @throws IOException io异常
     */
    public void export() throws IOException {
        File file = null;
        try (OutputStream fout = FileUtil
                .getSafeOutputStream(fileDirPath + "/" + originName + ".xls", false)) {
            workbook.write(fout);
        } catch (IOException e) {
            LOGGER.error("[ServiceException]: Exception when create writer. {}");
        }
        this.files.add(file);
    }

    @Override
    public String toString() {
        return "fileDirPath = " + fileDirPath + ", row count = " + totalLine;
    }

    public String getFileDirPath() {
        return fileDirPath;
    }
}
