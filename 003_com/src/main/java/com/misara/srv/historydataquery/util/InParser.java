/*
 * Splits the text of an IN-list argument into its items, following CSV-like quoting with single
 * quotes. parse normalizes the text, drops its first and last character, then scans character by
 * character. Flags track whether a field opened with a quote, whether that quote closed, and
 * whether text after the closing quote is being discarded.
 */
package com.misara.srv.historydataquery.util;

import java.text.Normalizer;
import java.util.ArrayList;

public final class InParser {

    private static final char LF = '\n';
    private static final char CR = '\r';
    private static final char QUOT = '\'';
    private static final char COMMA = ',';
    private static final char TAB = '\t';
    private static final char SPACE = ' ';

    private InParser() {
    }

    /**
     * In操作符参数拆分
     * @param text 输入的字符串
     * @return String[] 返回拆分后的字符串数组，如果结尾有逗号,则返回的数组最后一个值为"".
     */

    public static String[] parse(final String text) {
        // Example: (a, 'b,c' ,d) yields a, 'b,c' and d; quoted items keep their quotes.
        String strValue = "";
        // NFKC turns compatibility forms, such as a full-width comma, into their plain forms
        // before scanning.
        strValue = Normalizer.normalize(text, Normalizer.Form.NFKC);
        // The text needs at least two characters or substring throws; exactly two gives a single
        // empty item.
        strValue = strValue.substring(1, (strValue.length() - 1));
        // 得到的分析结果
        ArrayList<String> oRecordVec = new ArrayList<>();
        //判断前后是否以引号结束
        boolean isStartWithQuot = false;
        boolean isEndWithQuot = false;
        //判断是否是行尾
        boolean isEndLine = false;
        boolean isFinish = false;
        // 行尾不处理空格
        boolean isIgnore = false;

        StringBuffer sb = new StringBuffer();
        char[] contents = strValue.toCharArray();
        int len = contents.length;
        int currPosition = 0;
        char ch;

        // 处理每一个字符
        while (currPosition < len) {
            ch = contents[currPosition];
            // 处理换行
            if (LF == ch || CR == ch) {
                // 在引号内的换行属于字段内容
                if (isStartWithQuot && (!isEndWithQuot)) {
                    sb.append(ch);
                } else {
                    // Only the first line break outside quotes ends the current field. The first
                    // other character after it stops the scan, and the rest of the text is
                    // dropped.
                    if (!isEndLine) {
                        // 得到一个新的字段值
                        oRecordVec.add(sb.toString());
                        // 后处理
                        sb.setLength(0);
                    }
                    isEndLine = true;
                    isIgnore = false;
                }
            } else if (isEndLine) {
                isFinish = true;
                break;
                // 处理引号
            } else if (QUOT == ch) {
                // 不在引号开始状态
                // 并且buffer长度为零
                // 说明引号是字段开始
                if (!isStartWithQuot) {
                    if (0 == sb.length()) {
                        isStartWithQuot = true;
                        sb.append(ch);
                    } else {
                        // 在引号开始之前
                        // 出现了字符
                        sb.append(ch);
                    }
                }
                // 在引号开始状态，但不在引号结束状态
                else if (!isEndWithQuot) {
                    // 这是引号结束字符
                    isEndWithQuot = true;
                    sb.append(ch);
                }// 在引号开始和结束状态
                // 这是引号转义字符
                else if (!isIgnore) {
                    // A quote right after a closing quote counts as doubled: it is kept and the
                    // field is open again, so 'a''b' stays one item, quotes included.
                    sb.append(ch);
                    isEndWithQuot = false;
                }
                // 处理分割逗号
            } else if (COMMA == ch) {
                // 在引号内，逗号属于字段内容
                if (isStartWithQuot && !isEndWithQuot) {
                    sb.append(ch);
                } else {
                    // 逗号是字段分隔符
                    if (isStartWithQuot && isEndWithQuot) {
                        // 引号结束了字段
                        oRecordVec.add(sb.toString());
                    } else {
                        // 得到一个新的字段值
                        oRecordVec.add(sb.toString().trim());
                    }
                    // 后处理
                    sb.setLength(0);
                    isStartWithQuot = false;
                    isEndWithQuot = false;
                    isIgnore = false;
                }

                // 在引号开始和结束状态
                // 再出现字符串就说明不处理空格
            } else if (isStartWithQuot && isEndWithQuot) {
                // Any character after a closing quote, other than a comma or line break, is
                // dropped, so 'a'x yields 'a'.
                isIgnore = true;
                // 处理空格或者tab
            } else if ((SPACE == ch || TAB == ch) && !isIgnore) {
                // 在引号开始状态但是不在结束状态
                if ((isStartWithQuot || (0 < sb.length())) && !isEndWithQuot) {
                    // Leading blanks of an unquoted field are skipped because the buffer is still
                    // empty; inner and trailing blanks are kept until a comma trims them.
                    sb.append(ch);
                }
                // 普通字符，不在引号结束状态且不在忽略状态时加入
            } else if (!isEndWithQuot && !isIgnore) {
                sb.append(ch);
            }

            // 移动到下一个字符
            currPosition++;
        }
        //取值不是以逗号结束的
        if (!isFinish && !isEndLine) {
            // The last field is added untrimmed, so (a,b ) gives b with its space. A trailing
            // comma leaves an empty last item.
            oRecordVec.add(sb.toString());
        }
        // 返回值
        return oRecordVec.toArray(new String[0]);

    }
}
