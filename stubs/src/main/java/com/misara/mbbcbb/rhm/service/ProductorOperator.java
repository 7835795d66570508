package com.misara.mbbcbb.rhm.service;

/*
 * Stand-in for the outside class of the same name: only the members the project calls.
 */

// @generated-p004
public class ProductorOperator {
    public ProductorOperator(String arg0) {
    }
    public ProductorOperator() {
    }
    public Object sendMsg(String arg0) {
        return null; // @todo-p004
    }
}
