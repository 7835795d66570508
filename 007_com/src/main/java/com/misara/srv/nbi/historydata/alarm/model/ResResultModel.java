/*
 * The two outcomes ResponseModel prints after "result=", written by constant name.
 */
package com.misara.srv.nbi.historydata.alarm.model;

/**
 * ResResultModel
 */
public enum ResResultModel
{
    SUCC,
    FAIL;
    
}
