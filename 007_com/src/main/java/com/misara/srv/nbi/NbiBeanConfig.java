/*
 * Spring builds the beans in dependency order: both handlers first, then the server that takes
 * them as parameters, then the receiver service, which needs all three. Each handler's path serves
 * twice, as its own setting and as its route key in the server.
 */
package com.misara.srv.nbi;

import com.huawei.bsp.roa.host.Settings;
import com.huawei.nce.analyzer.nbi.server.IrFloatServerIp;
import com.huawei.nce.analyzer.nbi.server.IrSslContext;
import com.huawei.nce.analyzer.nbi.server.websocket.WebSocketServer;
import com.huawei.nce.analyzer.nbi.server.websocket.handler.WebSocketBusBase;
import com.huawei.nce.analyzer.nbi.server.websocket.handler.WebSocketBusCMCC;
import com.huawei.nce.analyzer.nbi.server.websocket.handler.WebSocketBusCUCC;
import com.misara.srv.nbi.historydata.HistoryDataModule;
import com.misara.srv.nbi.historydata.service.impl.AlarmReceiverService;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The northbound service's beans that are not components: the alarm receiver with its websocket
 * server and the websocket handlers of the two northbound models (paths, client limits and port
 * from the settings), and the history data module, which starts the alarm socket server's timer.
 */
@Configuration
public class NbiBeanConfig {

    @Bean
    public WebSocketBusCMCC cmccHandler() {
        // The path comes from the nbi.wss.cmcc.path setting, defaulting to /nbi/alarm/cmcc; the
        // server later uses the same value as this handler's route key.
        return handler(new WebSocketBusCMCC(), Settings.get("nbi.wss.cmcc.path", "/nbi/alarm/cmcc"));
    }

    @Bean
    public WebSocketBusCUCC cuccHandler() {
        return handler(new WebSocketBusCUCC(), Settings.get("nbi.wss.cucc.path", "/nbi/alarm/cucc"));
    }

    /**
     * Sets the path and the client limit, then returns the handler with its own type, so each bean
     * method keeps its concrete class. Both handlers read the same nbi.wss.max.clients key, which
     * defaults to 10.
     */
    private static <T extends WebSocketBusBase> T handler(T handler, String path) {
        handler.setWsUrl(path);
        handler.setMaxClientSize(Settings.getInt("nbi.wss.max.clients", 10));
        return handler;
    }

    @Bean
    public WebSocketServer websocketServer(WebSocketBusCMCC cmccHandler, WebSocketBusCUCC cuccHandler) {
        WebSocketServer server = new WebSocketServer();
        server.setSslContextFactory(new IrSslContext());
        server.setServerIpFactory(new IrFloatServerIp());
        // Uses the nbi.wss.port setting, which defaults to 13849.
        server.setWssPort(Settings.getInt("nbi.wss.port", 13849));
        // Routes are keyed by each handler's path, and the LinkedHashMap keeps cmcc before cucc.
        // If both settings give the same path, the second put replaces the first and only the cucc
        // handler stays routed.
        Map<String, WebSocketBusBase> routes = new LinkedHashMap<>();
        routes.put(cmccHandler.getWsUrl(), cmccHandler);
        routes.put(cuccHandler.getWsUrl(), cuccHandler);
        server.setRouteMap(routes);
        return server;
    }

    /**
     * Spring calls init after this method returns, so the server and both handlers are already set
     * when it runs.
     */
    @Bean(initMethod = "init")
    public AlarmReceiverService alarmReceiverService(WebSocketServer websocketServer, WebSocketBusCMCC cmccHandler,
        WebSocketBusCUCC cuccHandler) {
        AlarmReceiverService service = new AlarmReceiverService();
        service.setWebsocketServer(websocketServer);
        service.setCmccHandler(cmccHandler);
        service.setCuccHandler(cuccHandler);
        return service;
    }

    /**
     * Spring calls init after creating the module and destroy when the context closes.
     */
    @Bean(initMethod = "init", destroyMethod = "destroy")
    public HistoryDataModule historyDataModule() {
        return new HistoryDataModule();
    }
}
