package com.misara.srv.perfinventory.util;

public class LogUtil {
}
