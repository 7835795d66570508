package com.misara.srv.selfcollect.model;

import java.util.List;

import lombok.Data;

/**
 * Answer of the EOS delay query.
 */
@Data
public class QueryResponse {
    /**
     * results stays null until set, so check it before iterating.
     */
    private List<EosDataRecord> results;
}
