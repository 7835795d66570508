package com.huawei.utraffic.mbbcbb.qryolap.model;

/*
 * Stand-in for the outside class of the same name: only the members the project calls.
 */

public abstract class Request {

}
