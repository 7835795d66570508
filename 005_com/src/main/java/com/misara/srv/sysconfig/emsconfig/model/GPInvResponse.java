package com.misara.srv.sysconfig.emsconfig.model;

public class GPInvResponse {
}
