package com.misara.srv.perfinventory.model;

public class CBBCondition {
}
