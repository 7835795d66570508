package com.misara.srv.syncoinv.service;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * A batch of NE communication states from the state topic.
 */
@Data
public class NeOperateStat {
    /**
     * Starts empty, not null, though setObjList can still set null.
     */
    private List<NeOperateDetail> objList = new ArrayList<>();
}
