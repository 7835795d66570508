package com.misara.mbbcbb.rhm.service;

import java.util.List;
import java.util.Map;

/*
 * Stand-in for the outside class of the same name: only the members the project calls.
 */

// @generated-p004
public class ConsumerOperator {
    public ConsumerOperator(String arg0, int arg1) {
    }
    public ConsumerOperator(String arg0) {
    }
    public ConsumerOperator() {
    }
    public List<Map<String,Object>> receiveMsg() {
        return null; // @todo-p004
    }
}
