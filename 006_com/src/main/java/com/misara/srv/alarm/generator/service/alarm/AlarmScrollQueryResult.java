/*
 * Response from a scrolling query: hits as a list of maps from Object keys to String values, an
 * iterator token, a result code and a result message. All four fields are package-private, so
 * classes in the same package can read them directly as well as through the accessors.
 */
package com.misara.srv.alarm.generator.service.alarm;

import java.util.List;
import java.util.Map;

public class AlarmScrollQueryResult {
    List<Map<Object,String>> hits;
    String iterator;
    String resMsg;
    int resCode;

    public List<Map<Object, String>> getHits() {
        return hits;
    }

    public String getIterator() {
        return iterator;
    }

    public String getResMsg() {
        return resMsg;
    }

    public int getResCode() {
        return resCode;
    }

    public void setHits(List<Map<Object, String>> hits) {
        this.hits = hits;
    }

    public void setIterator(String iterator) {
        this.iterator = iterator;
    }

    public void setResMsg(String resMsg) {
        this.resMsg = resMsg;
    }

    public void setResCode(int resCode) {
        this.resCode = resCode;
    }
}
