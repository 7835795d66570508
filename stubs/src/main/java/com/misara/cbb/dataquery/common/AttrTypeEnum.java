package com.misara.cbb.dataquery.common;

// Stand-in for the shared library class com.misara.cbb.dataquery.common.AttrTypeEnum: whether the
// attributes of a query are given by id or by name; callers compare the ordinal.
public enum AttrTypeEnum {
    ID,
    NAME
}
