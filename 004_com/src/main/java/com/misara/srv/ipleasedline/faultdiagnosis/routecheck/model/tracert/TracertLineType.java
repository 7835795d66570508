/*
 * Parses one line of tracert output into a TracertLine: convertTraceLine picks the first constant
 * whose keyword occurs in the line, records it as the type, and lets that constant's
 * fillTracertLine pull addresses or error text out with its regular expression.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.tracert;

import com.huawei.bsp.remoteservice.exception.ServiceException;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

/**
 * 一段路由IP信息的类型
 */
public enum TracertLineType {
    ERROR("Error") {
        @Override
        protected void fillTracertLine(TracertLine tracertLine, String traceLine) {
            Matcher matcher = ERROR_PATTERN.matcher(traceLine);
            if (matcher.find()) {
                tracertLine.setErrorInfo(matcher.group(1));
            }
        }
    },
    INGRESS("Ingress") {
        @Override
        protected void fillTracertLine(TracertLine tracertLine, String traceLine) {
            Matcher matcher = INGRESS_PATTERN.matcher(traceLine);
            if (matcher.find()) {
                tracertLine.setDownStream(matcher.group(1));
            }
        }
    },
    TRANSIT("Transit") {
        @Override
        protected void fillTracertLine(TracertLine tracertLine, String traceLine) throws ServiceException {
            Matcher matcher = TRANSIT_PATTERN.matcher(traceLine);
            Matcher matcherNoDownstream = TRANSIT_PATTERN_NO_DOWNSTREAM.matcher(traceLine);

            if (matcher.find()) {
                tracertLine.setReplier(matcher.group(1));
                tracertLine.setDownStream(matcher.group(2));
            } else if (matcherNoDownstream.find()) {
                tracertLine.setReplier(matcherNoDownstream.group(1));
            } else {
                throw new ServiceException("invalid Transit line.");
            }
        }
    },
    TIMEOUT("Request time out"),
    EGRESS("Egress") {
        @Override
        protected void fillTracertLine(TracertLine tracertLine, String traceLine) {
            Matcher matcher = EGRESS_PATTERN.matcher(traceLine);
            if (matcher.find()) {
                tracertLine.setReplier(matcher.group(1));
            }
        }
    },
    UNKNOWN("");

    private static final int TWO = 2;
    private static final Pattern ERROR_PATTERN = Pattern.compile("[\\s]*Error:(.+)");
    private static final Pattern INGRESS_PATTERN = Pattern.compile("[\\d]+[\\s]+Ingress[\\s]+([\\d\\\\.]+)/\\[[\\d\\s]*\\\\]");
    /**
     * Between the replier group and the keyword only digits, whitespace, 'm' and 's' may appear,
     * which fits text such as " 3 ms ".
     */
    private static final Pattern TRANSIT_PATTERN = Pattern.compile("[\\d]+[\\s]+([\\d\\\\.]+)[\\d\\sms]+Transit[\\s]+([\\d\\\\.]+)/\\[[\\d\\s]*\\\\]");
    private static final Pattern TRANSIT_PATTERN_NO_DOWNSTREAM = Pattern.compile("[\\d]+[\\s]+([\\d\\\\.]+)[\\d\\sms]+Transit");
    private static final Pattern EGRESS_PATTERN = Pattern.compile("[\\d]+[\\s]+([\\d\\\\.]+)[\\d\\sms]+Egress");

    /**
     * A null or empty line throws; otherwise the type starts as UNKNOWN and is replaced by the
     * first constant that matches.
     */
    public static TracertLine convertTraceLine(String traceLine) throws ServiceException {
        if (StringUtils.isEmpty(traceLine)) {
            throw new ServiceException("invalid line");
        }

        TracertLine tracertLine = new TracertLine(UNKNOWN);
        // values() follows declaration order, so the order of the constants sets precedence: a
        // line containing both "Error" and "Transit" is parsed as ERROR, and the break keeps it to
        // one fill.
        for (TracertLineType lineType : values()) {
            if (traceLine.contains(lineType.getKeyword())) {
                tracertLine.setType(lineType);
                lineType.fillTracertLine(tracertLine, traceLine);
                break;
            }
        }

        return tracertLine;
    }

    /**
     * Default for constants without a body, such as TIMEOUT, which therefore only sets the type.
     */
    protected void fillTracertLine(TracertLine tracertLine, String traceLine) throws ServiceException {}

    /**
     * Matched with String.contains, so the match is case-sensitive and the keyword may sit
     * anywhere in the line.
     */
    private final String keyword;

    TracertLineType(String keyword) {
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }
}
