package com.misara.srv.selfcollect.model;

import lombok.Data;

/**
 * 消息统计结果
 */
@Data
public class MsgResult {
    /** 路侧资源id */
    private String dsrcResId;
    /**总数*/
    private Long total;
    /**时间区间*/
    private IndicatorIdEnum timeRange;
}
