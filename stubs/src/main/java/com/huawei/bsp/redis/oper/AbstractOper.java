package com.huawei.bsp.redis.oper;

/*
 * Stand-in for the outside class of the same name: only the members the project calls.
 */

public abstract class AbstractOper<T> {

}
