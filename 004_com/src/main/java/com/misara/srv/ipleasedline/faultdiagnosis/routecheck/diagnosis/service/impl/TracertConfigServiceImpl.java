/*
 * Loads three keyword sets from configuration at startup and classifies a message as retry, failed
 * or task-over-limit. A message falls into a category when any keyword of that category, read as a
 * regular expression, is found anywhere in it. init runs once after injection and fills the sets
 * from the properties msg.retry, msg.failed and msg.taskOverlimit. After that the sets are only
 * read by the three isXxxMsg checks.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.routecheck.diagnosis.service.impl;

import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.srv.ipleasedline.common.service.PropertyConfigurer;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.diagnosis.service.inf.TracertConfigService;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;

import javax.annotation.PostConstruct;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class TracertConfigServiceImpl implements TracertConfigService {
    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(TracertConfigServiceImpl.class);
    /**
     * A property value may list several keywords joined by three commas.
     */
    private static final String KEY_WORD_SEPARATOR = ",,,";
    private final Set<String> retryKeywords = new HashSet<>();
    private final Set<String> failedKeywords = new HashSet<>();
    private final Set<String> maxTaskKeywords = new HashSet<>();
    @Autowired
    private PropertyConfigurer propertyConfiguer;

    @PostConstruct
    public void init() {
        fillKeywords(retryKeywords, "msg.retry");
        fillKeywords(failedKeywords, "msg.failed");
        fillKeywords(maxTaskKeywords, "msg.taskOverlimit");
        LOGGER.warn("[FaultDiagnose]: retryKeywords {}, failedKeywords {}", JsonUtil.toJson(retryKeywords),
                JsonUtil.toJson(failedKeywords));
    }

    /**
     * A missing property leaves the set empty, so the matching check for that category then always
     * returns false. Example: "timeout,,, unreachable ,,," splits into "timeout", " unreachable "
     * and possibly empty trailing parts; after trimming and dropping blanks the set is {timeout,
     * unreachable}.
     */
    private void fillKeywords(Set<String> keywordSet, String key) {
        String rawKeyword = propertyConfiguer.getProperty(key);
        if (rawKeyword == null) {
            LOGGER.error("rawKeyword is null");
            return;
        }

        if(rawKeyword.contains(KEY_WORD_SEPARATOR)) {
            String[] keywords = rawKeyword.split(KEY_WORD_SEPARATOR);
            for (String keyword : keywords) {
                if (StringUtils.isNotEmpty(keyword.trim())) {
                    keywordSet.add(keyword.trim());
                }
            }
        } else {
            // A value without the separator becomes a single keyword; a blank value adds nothing.
            if(StringUtils.isNotEmpty(rawKeyword.trim())) {
                keywordSet.add(rawKeyword.trim());
            } else {
                LOGGER.warn("[FaultDiagnose]: invalid config.");
            }
        }
    }

    @Override
    public boolean isRetryMsg(String msg) {
        return isGivenMsg(msg, retryKeywords);
    }

    @Override
    public boolean isFailedMsg(String msg) {
        return isGivenMsg(msg, failedKeywords);
    }

    @Override
    public boolean isMaxTaskMsg(String msg) {
        return isGivenMsg(msg, maxTaskKeywords);
    }

    /**
     * Returns false for an empty or null message, or for an empty keyword set. Otherwise each
     * keyword is compiled as a regex on every call, and find() accepts a match at any position in
     * the message.
     */
    private boolean isGivenMsg(String msg, Set<String> keywordSet) {
        if (StringUtils.isEmpty(msg) || CollectionUtils.isEmpty(keywordSet)) {
            return false;
        }

        boolean result = false;
        for (String keyword : keywordSet) {
            if (Pattern.compile(keyword).matcher(msg).find()) {
                result = true;
                break;
            }
        }

        return result;
    }
}
