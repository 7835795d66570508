package com.misara.srv.nbi.dispatcher.certificatemgr.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The texts of a service in one language; none of its values is read here.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class I18n {
}
