package com.misara.srv.nbi.stream.nbi.inf;

import com.misara.srv.nbi.stream.nbi.util.Important;

/*
 * Interface to perfmgr for the data sending. 
 */
@Important(type = Important.Type.INTERNAL_INTERFACE)
public interface StreamProducer {
	
	/**
	 * Starts streaming to the given IP and port and returns a success flag.
	 */
	public boolean startStreaming(String ip, int port);

	public void stopStreaming(String ip, int port);
}
