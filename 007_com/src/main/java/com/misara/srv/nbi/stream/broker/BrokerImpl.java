/*
 * Publishes string records to Kafka topics, either on the caller's thread or through a bounded
 * queue that one background thread drains. Construction reads a properties file, copies the
 * prefixed settings into the shared producer properties, builds a KafkaProducer from them and
 * registers a shutdown hook that closes it. When async mode is on, a queue of the configured
 * capacity is created and the sending thread started, so later sendData calls only enqueue. Both
 * sendData overloads wrap each item in a SendObject, and its type decides how sendToKafka turns
 * the item into JSON before waiting for the broker's answer.
 */
package com.misara.srv.nbi.stream.broker;

import com.alibaba.fastjson.JSON;
import com.huawei.bsp.deploy.util.DefaultEnvUtil;
import com.huawei.cloudsop.odaehelper.api.conn.stream.StreamEvent;
import com.misara.srv.nbi.stream.nbi.inf.BrokerInterface;
import com.misara.srv.nbi.stream.nbi.inf.ResourceData;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.LinkedBlockingQueue;

import org.apache.kafka.clients.producer.KafkaProducer;
import org.apache.kafka.clients.producer.Producer;
import org.apache.kafka.clients.producer.ProducerRecord;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/************************************************************************/
/*     通用消息队列 kafka消息生产实现                                    */
/************************************************************************/
public class BrokerImpl implements BrokerInterface {
    private static final Logger LOG = LoggerFactory.getLogger(BrokerImpl.class);

    /**
     * Resolved once at class load from the application root; the no-argument constructor reads
     * only this file.
     */
    private static final String CONFIG_FILE = DefaultEnvUtil.getAppRoot() + "/module/app_nbi/config/broker.properties";

    /**
     * Every key in the file starts with this prefix; producer settings add "kafka." and then the
     * exact Kafka client key, e.g. "com.misara.srv.nbi.stream.broker.kafka.acks".
     */
    private static final String PREFIX = "com.misara.srv.nbi.stream.broker.";
     //生产者连接kafka属性
    private static final String PREFIX_KAFKA = PREFIX + "kafka.";

    private static final String BOOT_STRAP = "bootstrap.servers";

    private static final Object ACK = "acks";

    private static final String VAL_SER = "value.serializer";

    private static final String RETIRES = "retries";

    private static final String BATCH_SIZE = "batch.size";

    private static final String LINGER = "linger.ms";

    private static final String KEY_SER = "key.serializer";

    private static final String BUF_MEM = "buffer.memory";

    private static final String REQ_MSG_SIZE = "max.request.size";

    private static final String SECURITY_PROTOCOL = "security.protocol";

    private static final String KEYSTORE_LOCATION = "ssl.keystore.location";

    private static final String KEYSTORE_VALUE = "ssl.keystore.password";

    private static final String KEY_VALUE = "ssl.key.password";

    private static final String TRUSTSTORE_LOCATION = "ssl.truststore.location";

    private static final String TRUSTSTORE_VALUE = "ssl.truststore.password";

    private static final String CLIENT_AUTH = "ssl.client.auth";

    private static final String END_POINT = "ssl.endpoint.identification.algorithm";

    private static final String CIPHE = "ssl.password.cipher";

    private static final String WORKKEY_NAME = "ssl.workkey.name";

    private static final int TWO_THOUSAND = 20000;

    /**
     * Static, so all instances share one Properties object; each construction overwrites the same
     * keys before its producer is built from it.
     */
    private static Properties propsProd = new Properties();

    private Producer<String, String> producer;

    private boolean modeAsync;

    private int queueCapacity;

    /**
     * Stays null in synchronous mode, which is why sendToKafka checks it before reading its size.
     */
    private LinkedBlockingQueue<SendObject> queue;

    /**
     * A missing or unreadable configuration file surfaces here as IOException, so no producer is
     * created.
     */
    public BrokerImpl() throws IOException {
        this(CONFIG_FILE);
    }

    private BrokerImpl(String config) throws IOException {
        this(readProperties(config));
    }

    /**
     * readConfiguration must fill propsProd and modeAsync first; otherwise the producer is built
     * from empty settings and the async branch never creates the queue or the sending thread.
     */
    private BrokerImpl(Properties config) {
        readConfiguration(config);
        producer = new KafkaProducer<String, String>(propsProd);
        // Closing the producer at JVM shutdown lets it finish the records it still buffers.
        Runtime.getRuntime().addShutdownHook(new Thread() {
            public void run() {
                BrokerImpl.this.producer.close();
            }
        });
        if (modeAsync) {
            queue = new LinkedBlockingQueue<>(queueCapacity);
            startSending();
        }
    }

    /**
     * 创建topic
     * @param thisTopic
     * @return 执行结果
     */
    @Override
    public int createTopic(String thisTopic) {
        return 0;
    }

    /**
     * 删除topic
     * @param thisTopic
     * @return 执行结果
     */
    @Override
    public int deleteTopic(String thisTopic) {
        return 0;
    }

    /**
     * Each Kafka setting is looked up as PREFIX_KAFKA plus the client key and trimmed; a key
     * absent from the file yields null and trim throws NullPointerException, so all listed keys
     * are required. In async mode a queueCapacity of " 500 " becomes 500, while "abc" falls back
     * to 20000.
     */
    private void readConfiguration(Properties config) {

        // Any trimmed value other than "true" (ignoring case) selects synchronous mode.
        modeAsync = Boolean.parseBoolean(config.getProperty(PREFIX + "modeAsync").trim());
        if (modeAsync) {
            try {
                queueCapacity = Integer.parseInt(config.getProperty(PREFIX + "queueCapacity").trim());
            } catch (NumberFormatException nfe) {
                queueCapacity = TWO_THOUSAND;
            }
        }
        propsProd.put(BOOT_STRAP, config.getProperty(PREFIX_KAFKA + BOOT_STRAP).trim());
        propsProd.put(ACK, config.getProperty(PREFIX_KAFKA + ACK).trim());
        propsProd.put(RETIRES, config.getProperty(PREFIX_KAFKA + RETIRES).trim());
        propsProd.put(BATCH_SIZE, config.getProperty(PREFIX_KAFKA + BATCH_SIZE).trim());
        propsProd.put(LINGER, config.getProperty(PREFIX_KAFKA + LINGER).trim());
        propsProd.put(BUF_MEM, config.getProperty(PREFIX_KAFKA + BUF_MEM).trim());
        propsProd.put(KEY_SER, config.getProperty(PREFIX_KAFKA + KEY_SER).trim());
        propsProd.put(VAL_SER, config.getProperty(PREFIX_KAFKA + VAL_SER).trim());
        propsProd.put(REQ_MSG_SIZE, config.getProperty(PREFIX_KAFKA + REQ_MSG_SIZE).trim());
        propsProd.put(SECURITY_PROTOCOL, config.getProperty(PREFIX_KAFKA + SECURITY_PROTOCOL).trim());
        propsProd.put(KEYSTORE_LOCATION, config.getProperty(PREFIX_KAFKA + KEYSTORE_LOCATION).trim());
        propsProd.put(KEYSTORE_VALUE, config.getProperty(PREFIX_KAFKA + KEYSTORE_VALUE).trim());
        propsProd.put(KEY_VALUE, config.getProperty(PREFIX_KAFKA + KEY_VALUE).trim());
        propsProd.put(TRUSTSTORE_LOCATION, config.getProperty(PREFIX_KAFKA + TRUSTSTORE_LOCATION).trim());
        propsProd.put(TRUSTSTORE_VALUE, config.getProperty(PREFIX_KAFKA + TRUSTSTORE_VALUE).trim());
        propsProd.put(CLIENT_AUTH, config.getProperty(PREFIX_KAFKA + CLIENT_AUTH).trim());
        propsProd.put(END_POINT, config.getProperty(PREFIX_KAFKA + END_POINT).trim());
        propsProd.put(CIPHE, config.getProperty(PREFIX_KAFKA + CIPHE).trim());
        propsProd.put(WORKKEY_NAME, config.getProperty(PREFIX_KAFKA + WORKKEY_NAME).trim());
    }

    /**
     * A failed load propagates IOException; a failure while closing the stream is only logged at
     * debug level.
     */
    private static Properties readProperties(String path) throws IOException {
        Properties props = new Properties();
        InputStream is = Files.newInputStream(Paths.get(path));
        try {
            props.load(is);
        } finally {
            try {
                is.close();
            } catch (IOException ioe) {
                LOG.debug("close error");
            }
        }
        return props;
    }

    /**
     * 消息队列生产发送线程
     */
    private void startSending() {
        // take() blocks until an item is queued. sendToKafka already catches its own errors, so
        // the outer catch mainly absorbs an interrupt from take() and re-enters the loop, keeping
        // the thread alive.
        Thread t = new Thread("send-to-kafka") {
            public void run() {
                while (true) {
                    try {
                        while (true) {
                            LOG.warn("startSending start");
                            sendToKafka(queue.take());
                            LOG.warn("startSending end");
                        }
                    } catch (Throwable e) {
                        LOG.debug("send to kafka error");
                    }
                }
            }
        };
        t.start();
        LOG.debug("started thread: {}", t.getName());
    }

    /**
     * 发送消息
     * @param topic 主题名称
     * @param resDatas 参数
     * @return 执行结果
     */
    @Override
    public int[] sendData(String topic, ResourceData[] resDatas) {
        // One code per input, in order: 9 when queued, 10 when the broker acknowledged, -10 on
        // failure; e.g. three items in async mode give [9, 9, 9], and an empty array gives an
        // empty result.
        int[] ret = new int[resDatas.length];
        for (int i = 0; i < resDatas.length; ++i) {
            ret[i] = modeAsync ? sendAsync(topic, resDatas[i]) : send(topic, resDatas[i]);
        }
        return ret;
    }

    /**
     * 发送组装消息
     * @param topicName
     * @param topicData
     * @return
     */
    @Override
    public int[] sendData(String topicName, List<StreamEvent<Object, Object>> topicData) {
        // Uses the same per-item codes as the array overload; each event is serialized whole with
        // fastjson when it is sent.
        LOG.warn("topicName is {},topicDataSize is {}", topicName, topicData.size());
        int[] ret = new int[topicData.size()];
        for (int i = 0; i < topicData.size(); ++i) {
            ret[i] = modeAsync ? sendAsync(topicName, topicData.get(i)) : send(topicName, topicData.get(i));
        }
        return ret;
    }

    /**
     * 发送异步消息
     * @param topic 主题名称
     * @param resData 参数
     * @return 执行结果
     */
    private int sendAsync(String topic, ResourceData resData) {
        // put blocks while the queue is full, so callers slow to the pace of the sending thread; 9
        // means only that the record was queued, not that Kafka received it.
        try {
            queue.put(new SendObject(topic, resData));
            return 9;
        } catch (InterruptedException e) {
            LOG.warn("Failed to queue ResourceData object for topic={} {}", topic, e);
            return -10;
        }
    }

    /**
     * 发送异步消息
     * @param topicName
     * @param topicData
     * @return
     */
    private int sendAsync(String topicName, StreamEvent<Object, Object> topicData) {
        try {
            LOG.warn("sendAsync topicName {}", topicName);
            queue.put(new SendObject(topicName, topicData));
            return 9;
        } catch (InterruptedException e) {
            LOG.warn("Failed to queue TopicResourceData object for topic={} {}", topicName, e);
            return -10;
        }
    }

    private int send(String topic, ResourceData resData) {
        return sendToKafka(new SendObject(topic, resData));
    }

    private int send(String topicName, StreamEvent<Object, Object> topicData) {
        return sendToKafka(new SendObject(topicName, topicData));
    }

    /**
     * "resType" uses the resource's own toJSONString and any other type serializes the event with
     * JSON.toJSONString; records carry no key. get() blocks until the broker acknowledges or
     * fails, so a broker error lands in the catch and yields -10 instead of 10.
     */
    private int sendToKafka(SendObject sendObject) {

        try {
            LOG.warn("sendToKafka is {}", sendObject.getTopic());
            ProducerRecord<String, String> producerRecord;
            if (sendObject.getSendType().equals("resType")) {
                producerRecord = new ProducerRecord<>(sendObject.getTopic(), sendObject.getResData().toJSONString());
            } else {
                producerRecord = new ProducerRecord<>(sendObject.getTopic(), JSON.toJSONString(sendObject.getTopicData()));
            }
            if (producer != null) {
                producer.send(producerRecord).get();
            }
            return 10;
        } catch (Throwable e) {
            LOG.warn("Failed to send ResourceData to topic={} {}", sendObject.getTopic(), e);
            // 同步模式下没有队列
            if (queue != null) {
                // Records still waiting in the async queue are kept and sent by the sending thread.
                LOG.warn("records still queued: {}", queue.size());
            }
        }
        return -10;
    }

    /**
     * Holds one pending record; only the payload field matching sendType is set, and sendToKafka
     * branches on that type string.
     */
    private static class SendObject {

        private final String topic;

        private ResourceData resData;

        private StreamEvent<Object, Object> topicData;

        private final String sendType;

        SendObject(String topic, StreamEvent<Object, Object> topicData) {
            this.topic = topic;
            this.topicData = topicData;
            this.sendType = "topic";
        }

        SendObject(String topic, ResourceData resData) {
            this.topic = topic;
            this.resData = resData;
            this.sendType = "resType";
        }

        public String getTopic() {
            return topic;
        }

        public ResourceData getResData() {
            return resData;
        }

        public StreamEvent<Object, Object> getTopicData() {
            return topicData;
        }

        public String getSendType() {
            return sendType;
        }
    }
}
