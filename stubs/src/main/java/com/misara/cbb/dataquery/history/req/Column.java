package com.misara.cbb.dataquery.history.req;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

// Stand-in for the shared library class com.misara.cbb.dataquery.history.req.Column: a column of a
// history data query, named by id or name, of inventory or data type (see ColumnType).
@Getter
@Setter
@EqualsAndHashCode
public class Column {
    private String name;

    private String type;
}
