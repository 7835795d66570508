package com.misara.srv.nbi.dispatcher.certificatemgr.model;

public class CertInfo {
}
