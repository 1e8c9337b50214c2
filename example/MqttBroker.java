package example;

import io.moquette.broker.Server;

import java.io.IOException;
import java.util.Properties;

/** The MQTT broker (moquette) that the example and the tests talk to, in memory on one address. */
public class MqttBroker {
    public static Server start(String host, int port) throws IOException {
        Properties config = new Properties();
        config.setProperty("host", host);
        config.setProperty("port", String.valueOf(port));
        config.setProperty("allow_anonymous", "true");
        config.setProperty("persistence_enabled", "false");
        config.setProperty("telemetry_enabled", "false");
        Server server = new Server();
        server.startServer(config);
        return server;
    }
}
