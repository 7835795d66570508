/*
 * Receiver loop for one client service. It reads messages from the socket, passes each to the
 * command handler with the service, and then stamps the heartbeat time. The service is shut down
 * when it becomes unavailable, when the client has been idle too long, or when reads keep
 * returning nothing.
 */
package com.misara.srv.nbi.historydata.alarm.client;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.nce.analyzer.nbi.server.socket.SocketClientMgr;
import com.misara.srv.nbi.historydata.alarm.cmdprocess.CommandHandlerSvc;
import com.misara.srv.nbi.historydata.alarm.common.ColltrollThread;
import com.misara.srv.nbi.historydata.alarm.model.Msg;

public class MsgSrvisRcvrThread extends ColltrollThread
{
	private static final Logger LOG = OssLogFactory.getLog(MsgSrvisRcvrThread.class);
	private final ClientMsgSrvis msgSrvis;
	private static final int MAX_NULL_NUM = 10;

	MsgSrvisRcvrThread(ClientMsgSrvis clientMsgSrvis)
	{
		this.msgSrvis = clientMsgSrvis;
		setName(getClass().getSimpleName() + "[" + msgSrvis.getHost() + "]");
	}

	@Override
	public void dispose() {
		LOG.warn("{} :receives msg thread start", msgSrvis.getHost());
		// Counts consecutive null reads and resets to zero on each message.
		int errCount = 0;
		while (isBegin()) {
			if (msgSrvis.isAvailable()) {
				Msg msg = msgSrvis.readMsg();
				if (msg != null) {
					errCount = 0;
					LOG.error("succ get one msg");
					CommandHandlerSvc.getInstance().processMsg(msg, msgSrvis);

					// 更新最近一次命令请求时间（发送心跳时间不包括在内）
					msgSrvis.lastHeartBeatTime = System.currentTimeMillis();
				} else {
					errCount++;
					// Eleven null reads in a row, or more than 180 s without a processed message,
					// ends the session. Login state is cleared, removeSocket is called on the
					// socket manager, and the factory shuts the service down by id.
					if (msgSrvis.isLongTimeNoReq() || errCount > MAX_NULL_NUM) {
						msgSrvis.setLoginState(false);
						SocketClientMgr socketClientMgr = SocketClientMgr.getInstance();
						socketClientMgr.removeSocket();
						LOG.warn("MsgSrvisRcvrThread ClientCount {}", SocketClientMgr.getInstance().getSocketClientCount());
						MsgSrvisFactory.getInstance().shutdownSrvis(msgSrvis.getId());
						return;
					}
				}
				 
			} else {
				LOG.warn("msgSrvis is unuseful");
				MsgSrvisFactory.getInstance().shutdownSrvis(msgSrvis.getId());
				break;
			}
		}
	}
}
