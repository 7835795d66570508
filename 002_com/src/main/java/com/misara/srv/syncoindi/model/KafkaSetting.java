package com.misara.srv.syncoindi.model;

import lombok.Data;

/**
 * Kafka address of one controller.
 */
@Data
public class KafkaSetting {
    private String owner;
    private String ip;
    /**
     * port is a primitive, so an unset port reads 0.
     */
    private int port;
}
