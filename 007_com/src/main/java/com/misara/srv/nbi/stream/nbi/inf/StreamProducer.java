package com.misara.srv.nbi.stream.nbi.inf;

import com.misara.srv.nbi.stream.nbi.util.Important;

/*
 * Interface to perfmgr for the data sending. 
 */
@Important(type = Important.Type.INTERNAL_INTERFACE)
public interface StreamProducer {
	
	/**
	 * Starts streaming for the given topic and flag topic and returns a success flag.
	 */
	public boolean startStreaming(String thisTopic, int flagTopic);

	public void stopStreaming(String thisTopic, int flagTopic);
}
