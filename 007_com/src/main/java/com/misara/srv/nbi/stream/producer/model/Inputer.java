package com.misara.srv.nbi.stream.producer.model;

/**
 * Base class for input objects
 */
public abstract class Inputer {

    /**
     * Each subclass gives its own text form of its fields.
     */
    public abstract String printOut();
}
