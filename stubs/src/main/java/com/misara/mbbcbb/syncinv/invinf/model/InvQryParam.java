package com.misara.mbbcbb.syncinv.invinf.model;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Stand-in for the shared parameter of an inventory save: the source system the data comes from.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class InvQryParam {
    private String source;
}
