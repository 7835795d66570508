-- 007_com: the subscriptions of the performance stream (/rest/v1/performance/stream), one row for
-- each subscriber of a topic (SubscriberInfo; flagtopic 0: a resource type's topic, 1: a topic name).
CREATE TABLE IF NOT EXISTS subscriber (
    resspecid INT NOT NULL DEFAULT 0,
    periodseconds INT NOT NULL DEFAULT 0,
    subscriber BIGINT NOT NULL,
    topicname VARCHAR(255) NOT NULL,
    flagtopic INT NOT NULL DEFAULT 0,
    PRIMARY KEY (topicname, flagtopic, subscriber)
);
