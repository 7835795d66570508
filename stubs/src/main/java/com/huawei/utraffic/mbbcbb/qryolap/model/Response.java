package com.huawei.utraffic.mbbcbb.qryolap.model;

import java.util.ArrayList;
import java.util.List;
import lombok.Data;

/*
 * Stand-in for the outside class of the same name: only the members the project calls.
 */

@Data
public class Response {
    private List<Result> resultSet = new ArrayList<>();
    private Long total;
}
