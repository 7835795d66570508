package com.misara.srv.datasubscribe.model;

import com.misara.srv.datasubscribe.model.LvsInfo;

import lombok.Data;

/**
 * Answer of the LVS address query.
 */
@Data
public class LvsQueryResponse {
    /**
     * data stays null until set, so check it before use.
     */
    private LvsInfo data;
}
