/*
 * Gives each accepted socket one ClientMsgSrvis from the factory, with its own receiver and sender
 * thread. It also stops all services through the factory.
 */
package com.misara.srv.nbi.historydata.alarm.client;

import java.net.Socket;

/**
 * 消息线程管理
 *
 */
public final class MsgSrvisThreadMgr {

    /**
     * 禁止实例化
     */
    private MsgSrvisThreadMgr() {
    }

    /**
     * 启动读写线程
     */
    public static void srtMsgSrvisThread(Socket socket) {
        ClientMsgSrvis msi = MsgSrvisFactory.getInstance().srtClientMsgSrvis(socket);

        MsgSrvisRcvrThread srt = new MsgSrvisRcvrThread(msi);
        // setBegin(true) is called before start because isBegin is the loop condition of dispose.
        srt.setBegin(true);
        srt.start();

        MsgSrvisSndrThread mst = new MsgSrvisSndrThread(msi);
        mst.setBegin(true);
        mst.start();
    }

    public static void stopSrvisThread() {
        MsgSrvisFactory.getInstance().shutdownAll();
    }
}
