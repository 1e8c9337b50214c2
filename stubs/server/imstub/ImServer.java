// Stand-in for the IM server that ImClientModule talks to (not part of this repository): a small
// working Socket.IO server on loopback, written from the module's calls. The handshake's auth
// token names the user; join, leave, users, news, command, synchro and message act on rooms.
package imstub;

import com.corundumstudio.socketio.AckRequest;
import com.corundumstudio.socketio.AuthTokenResult;
import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ImServer {
    private static final String USER = "user";
    private final SocketIOServer server;

    public ImServer(String host, int port) {
        Configuration config = new Configuration();
        config.setHostname(host);
        config.setPort(port);
        // so that a restart binds while the last run's connections are in TIME_WAIT
        config.getSocketConfig().setReuseAddress(true);
        server = new SocketIOServer(config);
        // A handshake without a non-empty token is refused: the client gets connect_error.
        server.getNamespace("").addAuthTokenListener((auth, client) -> {
            Object token = auth instanceof Map ? ((Map<?, ?>) auth).get("token") : null;
            if (token == null || token.toString().isEmpty()) {
                return new AuthTokenResult(false, Map.of("message", "token required"));
            }
            client.set(USER, token.toString());
            return AuthTokenResult.AuthTokenResultSuccess;
        });
        server.addEventListener("join", String.class, (client, room, ack) -> {
            client.joinRoom(room);
            ack.sendAckData(roomUser(room, client));
        });
        server.addEventListener("leave", String.class, (client, room, ack) -> {
            client.leaveRoom(room);
            ack.sendAckData(roomUser(room, client));
        });
        server.addEventListener("users", String.class, (client, room, ack) -> {
            List<String> users = new ArrayList<>();
            for (SocketIOClient member : server.getRoomOperations(room).getClients()) users.add(member.get(USER));
            ack.sendAckData(users);
        });
        server.addMultiTypeEventListener("news", (client, args, ack) -> toRoom("news", client, args.get(0), args.get(1), ack), String.class, Object.class);
        server.addMultiTypeEventListener("command", (client, args, ack) -> toRoom("command", client, args.get(0), args.get(1), ack), String.class, Object.class);
        server.addMultiTypeEventListener("synchro", (client, args, ack) -> toRoom("synchro", client, args.get(0), args.get(1), ack), String.class, Object.class);
        server.addEventListener("message", Object.class, (client, data, ack) -> {
            Map<String, Object> payload = new LinkedHashMap<>();
            payload.put(USER, client.get(USER));
            payload.put("data", data);
            for (SocketIOClient other : server.getAllClients()) {
                if (!other.getSessionId().equals(client.getSessionId())) other.sendEvent("message", payload);
            }
        });
    }

    private static Map<String, Object> roomUser(String room, SocketIOClient client) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("room", room);
        result.put(USER, client.get(USER));
        return result;
    }

    /** Sends {room, user, data} to the others in the room and acks {room, delivered} if asked. */
    private void toRoom(String event, SocketIOClient client, Object room, Object data, AckRequest ack) {
        Map<String, Object> payload = roomUser((String) room, client);
        payload.put("data", data);
        int delivered = 0;
        Collection<SocketIOClient> members = server.getRoomOperations((String) room).getClients();
        for (SocketIOClient member : members) {
            if (!member.getSessionId().equals(client.getSessionId())) {
                member.sendEvent(event, payload);
                delivered++;
            }
        }
        if (ack.isAckRequested()) {
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("room", room);
            result.put("delivered", delivered);
            ack.sendAckData(result);
        }
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop();
    }

    /** Settings: im.host (default 127.0.0.1) and im.port (default 3001). */
    public static void main(String[] args) {
        ImServer server = new ImServer(System.getProperty("im.host", "127.0.0.1"), Integer.getInteger("im.port", 3001));
        server.start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
    }
}
