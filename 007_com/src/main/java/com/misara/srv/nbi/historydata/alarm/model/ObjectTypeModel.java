/*
 * Pairs each object type constant with a short name and an integer code, from 1 for EMS to 13 for
 * AID, plus UNDERFINED with "undefined" and -1. Nothing here looks up a constant from a name or
 * code.
 */
package com.misara.srv.nbi.historydata.alarm.model;

/**
 *  OBJECT_TYPE   EMS用"EMS" 来表示，ME用"ME"来表示SNN用"SNN"来表示
 *  TPL用"TPL"来表示， SNC用"SNC"来表示，CTP用"CTP"来表示
 *  TPP用"TPP"来表示，EH用"EH"来表示，EQ用"EQ"来表示
 *  PG用"PG"来表示，TD用"TD"来表示，AID用"AID"来表示
 */
public enum ObjectTypeModel
{
    OT_EMS("EMS",1), OT_MANAGED_ELEMENT("ME",2),
    OT_MULTILAYER_SUBNETWORK("SNN",3),OT_TOPOLOGICAL_LINK("TPL",4)
    ,OT_SUBNETWORK_CONNECTION("SNC",5),OT_PHYSICAL_TERMINATION_POINT("PTP",6)
    ,OT_CONNECTION_TERMINATION_POINT("CTP",7),OT_TERMINATION_POINT_POOL("TPP",8)
    ,OT_EQUIPMENT_HOLDER("EH",9),OT_EQUIPMENT("EQ",10)
    ,OT_PROTECTION_GROUP("PG",11 ),OT_TRAFFIC_DESCRIPTOR("TD",12)
    ,OT_AID("AID",13 ),UNDERFINED("undefined",-1);
    private int value;
    /**
     * Returned by getName. It differs from the built-in Enum name(), so OT_EMS.getName() gives
     * "EMS" while name() gives "OT_EMS".
     */
    private String name;
     /**
      * Arguments come in (name, value) order, the reverse of the field declarations.
      */
     ObjectTypeModel(String name, int value)
     {
        this.value = value;
        this.name = name;
     }

    public int getValue()
    {
        return this.value;
    }

    public String getName()
    {
        return this.name;
    }
}
