package com.huawei.cloudsop.mq.api.consumer;

import lombok.Data;

/**
 * Stand-in for the outside class OffsetAndMetadata: the offset to commit for a partition.
 */
@Data
public class OffsetAndMetadata {
    private final long offset;
}
