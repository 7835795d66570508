/*
 * Request body naming resource type IDs, resources and filter attributes for one template; Lombok
 * supplies the no-arg constructor and accessors.
 */
package com.misara.srv.sysconfig.emsconfig.model.automonitoring.json;

import com.misara.srv.sysconfig.emsconfig.model.automonitoring.FilterAttr;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import java.util.List;

@NoArgsConstructor
@Getter
@Setter
public class Instances {

    private List<Integer> resTypeIdLst;
    /**
     * Keeps this default unless a caller sets another name; the three lists stay null until set.
     */
    private String templateName = "automonitoring_tmpl";

    private List<ResourceData> resData;
    private List<FilterAttr> filterAttr;
}
