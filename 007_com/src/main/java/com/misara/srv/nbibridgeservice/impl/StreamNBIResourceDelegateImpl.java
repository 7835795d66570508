package com.misara.srv.nbibridgeservice.impl;

import com.huawei.bsp.roa.common.HttpContext;
import com.misara.srv.nbi.stream.nbi.impl.StreamDataServiceImpl;
import com.misara.srv.nbi.stream.nbi.inf.StreamDataService;
import com.misara.srv.nbi.stream.nbi.util.StreamConst;
import com.misara.srv.nbibridgeservice.delegate.StreamNBIResourceDelegate;
import com.misara.srv.nbibridgeservice.model.StreamResponse;
import com.misara.srv.nbibridgeservice.model.Traffickafka;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

/**
 * Implement of the nbi - stream.
 */
@Component
public class StreamNBIResourceDelegateImpl implements StreamNBIResourceDelegate {

	private final StreamDataService thisService = new StreamDataServiceImpl();
	/**
	 * subscribe a new stream data item.
	 * 
	 * @param context httpContext
	 * @param resourceSpec 为数字时为MV中的resource_type_id；否则直接作为topic名称使用，以_TIME结尾的不支持
	 * @param periodSeconds resourceSpec为数字时的周期（秒）
	 *
	 * @return  success response
	 *          topic：Kafka topic
     *          errorCode 错误码：-4：不支持的topic参数；
	 */	
	@Override
	public StreamResponse subscribe(HttpContext context, String resourceSpec, String periodSeconds) {
		// Numeric resourceSpec builds a topic name from resource id and period in minutes.
		// Anything else is used as the topic name directly.
		String topicName;
		final int flagTopic;
		if (StringUtils.isNumeric(resourceSpec)) {
			// periodSeconds must be an integer string or this throws. 900 seconds gives minute
			// period 15, so the topic is topic_data_res_<spec>_15.
			int period=Integer.parseInt(periodSeconds)/60;
			// Periods under 60 minutes are always accepted. Longer ones only if listed in the
			// aggregation periods.
			if (period < 60 ||StreamConst.getAggPeriod().contains(String.valueOf(period))) {
				flagTopic = 0;
				topicName = "topic_data_res_" + resourceSpec + "_" + period;
			} else {
				return getErrorPeriodRsp(periodSeconds);
			}
		} else {
			// Names ending in "_TIME" are refused for subscribe only. The message then carries the
			// topic name.
			if(resourceSpec.endsWith("_TIME")){
				return getErrorPeriodRsp(resourceSpec);
			}
			flagTopic = 1;
			topicName = resourceSpec;
		}
		return thisService.subscribe(topicName,flagTopic);
	}

	private StreamResponse getErrorPeriodRsp(String periodSeconds){
		StreamResponse thisResponse = new StreamResponse();
		thisResponse.setErrorCode(-4L);
		thisResponse.setTopic("");
		thisResponse.setMessage("not support topic parameter:"+periodSeconds);
		return thisResponse;
	}
	
	/**
	 * unsubscribe a stream data item.
	 * 
	 * @param context httpContext
	 * @param resourceSpec 为数字时为MV中的resource_type_id；否则直接作为topic名称使用
	 * @param periodSeconds resourceSpec为数字时的周期（秒）
	 *
	 * @return  success response
	 *          topic：Kafka topic
     *          errorCode 错误码：-4：不支持的topic参数；
	 */
	@Override
	public StreamResponse unsubscribe(HttpContext context, String resourceSpec, String periodSeconds) {
		String topicName;
		final int flagTopic;
		// Uses the same topic naming as subscribe, so an unsubscribe reaches the topic that
		// subscribe created.
		if (StringUtils.isNumeric(resourceSpec)) {
			int period=Integer.parseInt(periodSeconds)/60;
			if (period < 60 ||StreamConst.getAggPeriod().contains(String.valueOf(period))) {
				flagTopic = 0;
				topicName = "topic_data_res_" + resourceSpec + "_" + period;
			} else {
				//not subscribed,return error directly .
				return getErrorPeriodRsp(periodSeconds);
			}
		} else {
			flagTopic = 1;
			topicName = resourceSpec;
		}
		return thisService.unsubscribe(topicName,flagTopic);
	}

	/**
	 * get ip , port for stream server.
	 *
	 * @param context httpContext
	 * @return  ip and port info of the stream server
	 */
	@Override
	public Traffickafka getIPAndPort(HttpContext context) {
		return thisService.getIPAndPort();
	}
}
