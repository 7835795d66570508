/*
 * Checks how CommandModel.msg2Command splits a message into a name and key=value parameters, and
 * how ResponseModel.toString builds each answer line from its fields.
 */
package com.misara.srv.nbi.historydata.alarm.model;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * A client command as the alarm socket interface reads it, and the answer it writes back.
 */
class CommandModelTest {
    @Test
    void commandIsParsedCaseInsensitivelyAndAnsweredWithItsRequestId() {
        // Only the first '=' of each pair splits it, so alarmSeq keeps a=b, and the carriage
        // return ends the parse, dropping rest.
        CommandModel command = CommandModel.msg2Command(new Msg("reqSyncAlarmMsg;ReqID=5;alarmSeq=a=b\rrest",
            MsgTypeModel.REQ_SYNC_ALARM_MSG));
        assertEquals("reqSyncAlarmMsg", command.getCommandName());
        assertEquals(2, command.getParametersSize());
        // Looked up in upper case yet found, so parameter names ignore case.
        assertEquals("a=b", command.getParameter("ALARMSEQ"));
        command.getResponse().setResResult(ResResultModel.SUCC);
        // An unset resDesc prints as null.
        assertEquals("reqSyncAlarmMsg;reqID=5;result=SUCC;resDesc=null", command.getResponse().toString());
    }

    @Test
    void loginAnswerHasNoRequestIdAndFileResultNamesTheFileOnSuccessOnly() {
        ResponseModel login = new ResponseModel();
        login.setAckName("ackLoginAlarm");
        login.setResResult(ResResultModel.FAIL);
        login.setResDesc("auth fail");
        assertEquals("ackLoginAlarm;result=FAIL;resDesc=auth fail", login.toString());

        ResponseModel file = new ResponseModel();
        file.setAckName("ackSyncAlarmFileResult");
        file.setResID("3");
        file.setFileName("a.txt");
        file.setResResult(ResResultModel.FAIL);
        file.setResDesc("busy");
        // The file name set above prints as null because the result is FAIL.
        assertEquals("ackSyncAlarmFileResult;reqID=3;result=FAIL;filename=null;resDesc=busy", file.toString());
    }
}
