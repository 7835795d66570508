/*
 * Contract for sending stream events or resource data to a named topic, and for creating and
 * deleting topics; each call reports its outcome as int values.
 */
package com.misara.srv.nbi.stream.nbi.inf;

import com.huawei.cloudsop.odaehelper.api.conn.stream.StreamEvent;
import com.misara.srv.nbi.stream.nbi.util.Important;

import java.util.List;

/*
 * Interface to bridgeservice for the data sendding.
 */
@Important(type = Important.Type.INTERNAL_INTERFACE)
public interface BrokerInterface {
	public int [] sendData(String topicName, List<StreamEvent<Object, Object>> kafkaEvents);
	int[] sendData(String kafkaTopicWithRs, ResourceData[] kafkaEventDataArray);
	
	int deleteTopic(String topicName);
	
	int createTopic(String topicName);

}
