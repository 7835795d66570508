package com.misara.srv.historydataquery.hdfs.pipeline;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A SPARK stage of a running pipeline; none of its keys is read here.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SPARK {
}
