package com.misara.mbbcbb.qryinv.v2.model;

/*
 * Stand-in for the outside class of the same name: only the members the project calls.
 */

public class InvOrder {

}
