package com.misara.srv.nbi.dispatcher.certificatemgr.util;

public class LogUtil {
}
