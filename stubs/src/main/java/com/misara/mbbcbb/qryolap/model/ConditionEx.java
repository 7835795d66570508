package com.misara.mbbcbb.qryolap.model;

/*
 * Stand-in for the outside class of the same name: only the members the project calls.
 */

// @generated-p004
public class ConditionEx {
    public Object addExpression(String arg0, String arg1, String arg2, String arg3) {
        return null; // @todo-p004
    }
}
