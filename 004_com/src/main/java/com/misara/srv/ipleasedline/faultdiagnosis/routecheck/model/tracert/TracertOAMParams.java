/*
 * Integer settings for tracert OAM tests, shared as interface constants, including the first and
 * maximum TTL.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.tracert;

/** ****************************************
 * 功能描述: Tracert OAM测试参数
 */
public interface TracertOAMParams {
    int ECHO_REQUEST = 3;

    int SEND_DISTANT = 4000;

    int SEND_MESSAGELEN = 200;

    int REPLY_TIME_OUT = 2000;

    int FIRST_TTL = 1;

    int MAX_TTL = 30;
}
