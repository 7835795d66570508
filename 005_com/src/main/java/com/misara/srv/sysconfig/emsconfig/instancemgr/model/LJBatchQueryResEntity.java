package com.misara.srv.sysconfig.emsconfig.instancemgr.model;

public class LJBatchQueryResEntity {
}
