package com.huawei.cloudsop.trafficcollectorservice.model;

public class FTP {
}
