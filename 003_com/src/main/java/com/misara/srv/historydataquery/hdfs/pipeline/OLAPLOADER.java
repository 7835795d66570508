package com.misara.srv.historydataquery.hdfs.pipeline;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A OLAPLOADER stage of a running pipeline; none of its keys is read here.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OLAPLOADER {
}
