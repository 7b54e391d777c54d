/*
 * Stand-in for the app's backend (login and record upload under /backend/api/v1/), for runs on
 * this machine. Sign-in is not rebuilt: users and passwords come from the command line.
 *
 * Run: java stubs/backend/BackendServer.java PORT USER:PASSWORD...
 * and point the app at it with -Ddalrono.server=http://localhost:PORT/backend/api/v1/
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BackendServer {
    private static final String API = "/backend/api/v1/";
    private static final long TOKEN_SECONDS = 24 * 60 * 60;
    private static final Map<String, String> passwords = new HashMap<>();
    /** Issued tokens and their expiry in epoch seconds. */
    private static final Map<String, Long> tokens = new ConcurrentHashMap<>();
    private static final SecureRandom random = new SecureRandom();

    public static void main(String[] args) throws IOException {
        if (args.length < 2) {
            System.err.println("usage: java BackendServer.java PORT USER:PASSWORD...");
            System.exit(2);
        }
        for (int i = 1; i < args.length; i++) {
            String[] userPassword = args[i].split(":", 2);
            passwords.put(userPassword[0], userPassword[1]);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", Integer.parseInt(args[0])), 0);
        server.createContext(API + "login/", BackendServer::login);
        server.createContext(API + "variables/create/", BackendServer::createVariables);
        server.start();
        System.out.println("Backend stand-in on http://localhost:" + args[0] + API);
    }

    /** HTTP Basic credentials of a known user: a fresh token, the user's name and its expiry. */
    private static void login(HttpExchange exchange) throws IOException {
        String user = null;
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        if (auth != null && auth.startsWith("Basic ")) {
            String[] credentials = new String(Base64.getDecoder().decode(auth.substring(6).trim()),
                    StandardCharsets.UTF_8).split(":", 2);
            if (credentials.length == 2 && credentials[1].equals(passwords.get(credentials[0]))) {
                user = credentials[0];
            }
        }
        if (!"POST".equals(exchange.getRequestMethod()) || user == null) {
            reply(exchange, 401, "{\"detail\":\"Invalid credentials\"}");
            return;
        }
        byte[] bytes = new byte[20];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b));
        }
        long exp = System.currentTimeMillis() / 1000 + TOKEN_SECONDS;
        tokens.put(token.toString(), exp);
        System.out.println("login: " + user);
        reply(exchange, 200, "{\"token\":\"" + token + "\",\"name\":\"" + user.replace("\"", "\\\"")
                + "\",\"exp\":" + exp + "}");
    }

    /** A record posted with an issued, unexpired token: printed on its own line. */
    private static void createVariables(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        Long exp = auth != null && auth.startsWith("Token ") ? tokens.get(auth.substring(6).trim()) : null;
        if (!"POST".equals(exchange.getRequestMethod()) || exp == null
                || exp <= System.currentTimeMillis() / 1000) {
            reply(exchange, 401, "{\"detail\":\"Invalid token\"}");
            return;
        }
        System.out.println("record: " + body.replace('\n', ' '));
        reply(exchange, 200, body);
    }

    private static void reply(HttpExchange exchange, int code, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
