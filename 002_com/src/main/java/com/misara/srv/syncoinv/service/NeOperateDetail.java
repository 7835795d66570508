package com.misara.srv.syncoinv.service;

import lombok.Data;

/**
 * Communication state of one NE.
 */
@Data
public class NeOperateDetail {
    private String resId;
    /**
     * commuState is kept as a raw string; no value is checked here.
     */
    private String commuState;
}
