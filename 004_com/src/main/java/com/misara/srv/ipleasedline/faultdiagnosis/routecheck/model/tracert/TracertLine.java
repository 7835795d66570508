package com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.tracert;

import lombok.Data;
import lombok.NoArgsConstructor;

/*
 * One parsed line of a tracert reply: its type, the replying and downstream addresses and, for a
 * run of timeouts, how many hops did not answer.
 */
@Data
@NoArgsConstructor
public class TracertLine {
    private String downStream;
    private String errorInfo;
    private String replier;
    private TracertLineType type;
    private int unknownCount;

    /**
     * The other fields start null and unknownCount starts at zero.
     */
    public TracertLine(TracertLineType type) {
        this.type = type;
    }
}
