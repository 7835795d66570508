package com.misara.srv.alarm.util;

/**
 * this an exception if the mapper is null
 * 
 */
public class DBMapperNullException extends Exception {

    private static final long serialVersionUID = -9164736621976744076L;

    /**
     * A checked exception, so callers of getMapper have to handle a mapper or data source that has
     * not been set.
     */
    public DBMapperNullException(String msg) {
        super(msg);
    }

    public DBMapperNullException(String msg, Throwable e) {
        super(msg, e);
    }
}
