package com.misara.launcher;

import com.huawei.bsp.roa.host.RestHost;
import com.huawei.bsp.roa.host.Settings;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * HTTP calls of the part tests to the started host, and the history rows they put in.
 */
final class HostCalls {
    private static final HttpClient CLIENT = HttpClient.newHttpClient();

    private HostCalls() {
    }

    /**
     * Sends the request to the path of the host, with the body (none when null) and the content type
     * (no header when null).
     */
    static HttpResponse<String> call(RestHost host, String method, String path, String body, String type)
        throws IOException, InterruptedException {
        // Uses the port the host actually bound, so hosts started on port 0 work.
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + host.getPort() + path))
            .method(method, body == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(body));
        if (type != null) {
            request.header("Content-Type", type);
        }
        return CLIENT.send(request.build(), HttpResponse.BodyHandlers.ofString());
    }

    /**
     * Puts rows {res id, time, a value of each column (text or number)} into the columns of a table of 003_com's
     * history store.
     */
    static void putHistory(String table, String columns, Object[]... rows) throws SQLException {
        try (Connection db = DriverManager.getConnection(Settings.get("db.history.url", ""),
            Settings.get("db.history.user", ""), Settings.get("db.history.password", ""));
            PreparedStatement insert = db.prepareStatement("INSERT INTO " + table + " (row_id, res_ins_id, __time, "
                + columns + ") VALUES (?, ?, to_timestamp(? / 1000.0)" + ", ?".repeat(columns.split(",").length) + ")")) {
            for (Object[] row : rows) {
                // The row id is "<res id>-<time>", e.g. "a1-1600000200000", so one object at one
                // time always gets the same id.
                insert.setString(1, row[0] + "-" + row[1]);
                insert.setString(2, (String) row[0]);
                // Must be a Long; an Integer here throws ClassCastException.
                insert.setLong(3, (Long) row[1]);
                for (int i = 2; i < row.length; i++) {
                    // Parameters 1 to 3 are fixed and the values start at row index 2, so row[2]
                    // goes to parameter 4.
                    insert.setObject(i + 2, row[i]);
                }
                insert.executeUpdate();
            }
        }
    }
}
