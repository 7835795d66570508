/*
 * Lombok @Data timer record, loaded and saved through TimerMapper; Target parses it and returns a
 * fresh one.
 */
package com.misara.srv.sysconfig.unifiedtimer;

import lombok.Data;

@Data
public class TimerBean {
    private String targetUrl;
    private Long period;
    private String startTime;
    private Long lastScheTime;
    
    private String hourOfDay; //取值范围[0-23]
    private String dayOfWeek; //取值范围[1-7]
    private String weekOfMonth;
    private String monthOfYear;
}
