/*
 * Stores parsed command models in a concurrent map keyed by lower-cased command name plus
 * parameter count, and uses the same English-locale lower-casing for lookups.
 */
package com.misara.srv.nbi.historydata.alarm.cache;

import com.misara.srv.nbi.historydata.alarm.model.CommandModel;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class AbsCommandCache implements CacheInterface {
    Map<String, CommandModel> cmdMap = new ConcurrentHashMap<String, CommandModel>();

    public CommandModel getCommandModel(String commandName) {
        return cmdMap.get(commandName.toLowerCase(Locale.ENGLISH));
    }

    /**
     * The key matches what putCmdMap stores: "Query" with 3 parameters is read as "query3".
     */
    public CommandModel getCommandModel(String commandName, int paramSize) {
        return cmdMap.get(commandName.toLowerCase(Locale.ENGLISH) + paramSize);
    }
}
