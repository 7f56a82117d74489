package standin.server;

import com.google.gson.Gson;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttQoS;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.Properties;

/**
 * The e-bikes' side of MQTT, which cannot be had: an embedded Moquette broker on 127.0.0.1:1883 (the app's broker
 * host maps there through the hosts file), on which each bike publishes its answers and state changes as
 * {"message":{...}} (UTF-8 JSON) on columbia/aima-global/downlink/&lt;deviceNo&gt;.
 */
public final class BikeBroker {
    public static final int PORT = 1883;
    public static final String DOWNLINK = "columbia/aima-global/downlink/";
    private static final Gson GSON = new Gson();
    private final Server server = new Server();

    void start() throws IOException {
        Properties config = new Properties();
        config.setProperty("host", "127.0.0.1");
        config.setProperty("port", String.valueOf(PORT));
        config.setProperty("persistence_enabled", "false");
        config.setProperty("telemetry_enabled", "false");
        config.setProperty("allow_anonymous", "true");
        server.startServer(new MemoryConfig(config));
    }

    void stop() {
        server.stopServer();
    }

    /** The bike publishes message (field names as the app's EbikeCondition) on its downlink topic. */
    public void publish(String deviceNo, Map<String, ?> message) {
        byte[] payload = GSON.toJson(Collections.singletonMap("message", message)).getBytes(StandardCharsets.UTF_8);
        server.internalPublish(MqttMessageBuilders.publish().topicName(DOWNLINK + deviceNo).qos(MqttQoS.AT_LEAST_ONCE)
                .retained(false).payload(Unpooled.wrappedBuffer(payload)).build(), "bike-" + deviceNo);
    }
}
