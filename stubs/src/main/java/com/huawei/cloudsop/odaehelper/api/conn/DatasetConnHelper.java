package com.huawei.cloudsop.odaehelper.api.conn;

import com.huawei.bsp.roa.host.Settings;
import com.huawei.cloudsop.odaehelper.api.conn.file.FileEvent;
import com.huawei.cloudsop.odaehelper.api.conn.file.IFileDatasetConn;
import com.huawei.cloudsop.odaehelper.api.conn.stream.IStreamDatasetConn;
import com.huawei.cloudsop.odaehelper.api.conn.stream.StreamEvent;
import com.huawei.cloudsop.odaehelper.api.exception.DatasetNotFoundException;
import com.huawei.cloudsop.odaehelper.api.exception.ServerException;
import com.misara.cbb.common.util.SysEnvironment;

import org.apache.kafka.clients.producer.KafkaProducer;
import org.apache.kafka.clients.producer.ProducerConfig;
import org.apache.kafka.clients.producer.ProducerRecord;
import org.apache.kafka.common.KafkaException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

/**
 * Stand-in for the data set engine's helper (the engine itself is not here): a file data set is a
 * folder under the setting odae.dataset.dir (default: odae in the var folder), a stream data set is the Kafka topic of that name on
 * the brokers of the setting kafka.servers.
 */
public final class DatasetConnHelper {
    private static final DatasetConnHelper INSTANCE = new DatasetConnHelper();

    private DatasetConnHelper() {
    }

    public static DatasetConnHelper getInstance() {
        return INSTANCE;
    }

    public IFileDatasetConn createFileConn(String datasetName, Map<String, ?> config)
        throws ServerException, DatasetNotFoundException {
        if (datasetName == null || datasetName.isEmpty() || datasetName.contains("..") || datasetName.contains("/")) {
            throw new DatasetNotFoundException("no data set named " + datasetName);
        }
        Path folder = Paths.get(Settings.get("odae.dataset.dir", SysEnvironment.getVarPath() + File.separator + "odae"), datasetName);
        try {
            Files.createDirectories(folder);
        } catch (IOException e) {
            throw new ServerException("data set folder " + folder + " cannot be made", e);
        }
        return new FolderConn(folder);
    }

    public IStreamDatasetConn<Object, Object> createStreamConn(String datasetName, Map<String, Object> config)
        throws ServerException, DatasetNotFoundException {
        if (datasetName == null || datasetName.isEmpty()) {
            throw new DatasetNotFoundException("no data set named " + datasetName);
        }
        Map<String, Object> producerConfig = new HashMap<>();
        for (Map.Entry<String, Object> entry : config.entrySet()) {
            if (ProducerConfig.configNames().contains(entry.getKey())) {
                producerConfig.put(entry.getKey(), entry.getValue());
            }
        }
        producerConfig.put(ProducerConfig.BOOTSTRAP_SERVERS_CONFIG,
            Settings.get("kafka.servers", "127.0.0.1:9092"));
        producerConfig.putIfAbsent(ProducerConfig.KEY_SERIALIZER_CLASS_CONFIG,
            "org.apache.kafka.common.serialization.StringSerializer");
        producerConfig.putIfAbsent(ProducerConfig.VALUE_SERIALIZER_CLASS_CONFIG,
            "org.apache.kafka.common.serialization.StringSerializer");
        try {
            return new TopicConn(datasetName, new KafkaProducer<>(producerConfig));
        } catch (KafkaException e) {
            throw new ServerException("stream data set " + datasetName + " cannot be reached", e);
        }
    }

    /** A file data set kept in a folder. */
    private static final class FolderConn implements IFileDatasetConn {
        private final Path folder;

        FolderConn(Path folder) {
            this.folder = folder;
        }

        @Override
        public int sendEvent(FileEvent event) throws ServerException, IOException {
            return sendEvent(event, false, true);
        }

        @Override
        public int sendEvent(FileEvent event, boolean compress, boolean overwrite) throws ServerException, IOException {
            String name = new File(event.getFileName()).getName();
            try (InputStream in = event.getIs()) {
                Files.copy(in, folder.resolve(name), StandardCopyOption.REPLACE_EXISTING);
            }
            return 0;
        }

        @Override
        public List<FileEvent> readEvents(String policyName, Map<String, ?> params)
            throws ServerException, DatasetNotFoundException, IOException {
            if (!Files.isDirectory(folder)) {
                throw new DatasetNotFoundException("data set folder " + folder + " is gone");
            }
            Object key = params == null ? null : params.get("key");
            File[] files = folder.toFile().listFiles(File::isFile);
            List<FileEvent> events = new ArrayList<>();
            if (files == null) {
                return events;
            }
            Arrays.sort(files);
            for (File file : files) {
                if (key == null || file.getName().contains(String.valueOf(key))) {
                    events.add(new FileEvent(new FileInputStream(file), file.getName(), policyName));
                }
            }
            return events;
        }

        @Override
        public void close() {
            // nothing is held open between calls
        }
    }

    /** A stream data set sent to a Kafka topic. */
    private static final class TopicConn implements IStreamDatasetConn<Object, Object> {
        private final String topic;

        private final KafkaProducer<Object, Object> producer;

        TopicConn(String topic, KafkaProducer<Object, Object> producer) {
            this.topic = topic;
            this.producer = producer;
        }

        @Override
        public void sendEvent(StreamEvent<Object, Object> event) throws ServerException {
            try {
                producer.send(new ProducerRecord<>(topic, event.getKey(), event.getValue())).get();
            } catch (ExecutionException | KafkaException e) {
                throw new ServerException("sending to " + topic + " failed", e);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new ServerException("sending to " + topic + " interrupted", e);
            }
        }

        @Override
        public void close() {
            producer.close();
        }
    }
}
