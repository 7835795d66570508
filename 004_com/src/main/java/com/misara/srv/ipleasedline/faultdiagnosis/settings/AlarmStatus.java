/*
 * Four alarm states, each holding the lowercase text that getValue returns; NOT_SURE maps to
 * "notsure", with no underscore.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.settings;

public enum AlarmStatus {

    NORMAL("normal"), /*  正常 */
    NOT_SURE("notsure"),/*  不确定 */
    ALARM("alarm"),/*  告警 */
    INTERRUPT("interrupt");/*  中断 */

    private final String value;

    public String getValue() {
        return this.value;
    }

    AlarmStatus(String value) {
        this.value = value;
    }

}
