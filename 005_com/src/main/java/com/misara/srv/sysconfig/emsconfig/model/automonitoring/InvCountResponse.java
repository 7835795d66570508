package com.misara.srv.sysconfig.emsconfig.model.automonitoring;

public class InvCountResponse {
}
