package com.misara.srv.nbi.historydata.alarm.client;

import com.misara.srv.nbi.historydata.alarm.model.Msg;

/**
 * 客户端消息服务接口
 *
 */
public interface MsgSrvisIntrfs
{
	/**
	 * 读取消息
	 * 
	 * @return 消息
	 */
	Msg readMsg();
	
	/**
	 * 发送消息
	 * 
	 * @param m 消息
	 */
	void writeMsg(Msg m);
	
	/**
	 * 服务关闭
	 */
	void shutdown();
}
