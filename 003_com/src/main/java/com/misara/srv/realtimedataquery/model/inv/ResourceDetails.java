/*
 * Key for a resource by type and id. The constructor takes type before resId, and Lombok equality
 * uses both fields.
 */
package com.misara.srv.realtimedataquery.model.inv;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@EqualsAndHashCode
public class ResourceDetails {
    private String resId;
    private String type;

    public ResourceDetails(String type, String resId) {
        this.type = type;
        this.resId = resId;
    }

}
