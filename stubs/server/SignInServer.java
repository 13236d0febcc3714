// Stand-in for the sign-in service's own HTTP hosts that the app calls itself (through
// LoginRadiusRemoteService, at the lr_service_url setting, http://localhost:8081/), which are not
// available: issues a fresh SOTT for registration, serves the active consent forms and the social
// providers list from signin-data.json, and accepts a signed-in reader's consents when they are
// the forms' options. The accounts themselves live in the sign-in SDK's stand-in.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class SignInServer {

    private static final String DEFAULT_DATA = "stubs/server/signin-data.json";

    private final HttpServer http;
    private final JsonObject data;

    private SignInServer(int port, Path dataFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        http = HttpServer.create(new InetSocketAddress(port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts on the given port (0 picks a free one) with stubs/server/signin-data.json under the working directory. */
    public static SignInServer start(int port) throws IOException {
        return new SignInServer(port, Paths.get(DEFAULT_DATA));
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8081;
        new SignInServer(port, Paths.get(args.length > 1 ? args[1] : DEFAULT_DATA));
        System.out.println("SignInServer listening on http://localhost:" + port + "/");
        Thread.currentThread().join();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> query = NewsServer.params(ex.getRequestURI().getRawQuery());
            // Any non-empty apikey or apiKey query value passes here, unlike the real service,
            // which also checks that the key belongs to a registered app.
            if (empty(query.get("apikey")) && empty(query.get("apiKey"))) {
                send(ex, 400, error(901, "The API key is missing."));
            } else if (path.equals("/identity/v2/manage/account/sott")) {
                JsonObject sott = new JsonObject();
                sott.addProperty("Sott", UUID.randomUUID().toString());
                sott.addProperty("ExpiryTime", Instant.now().plus(10, ChronoUnit.MINUTES).toString());
                send(ex, 200, sott);
            } else if (path.equals("/ciam/consent")) {
                send(ex, 200, data.get("consentForms"));
            } else if (path.equals("/ciam/appInfo")) {
                JsonObject schema = new JsonObject();
                schema.add("providers", data.get("socialProviders"));
                JsonObject info = new JsonObject();
                info.add("socialSchema", schema);
                send(ex, 200, info);
            } else if (path.equals("/identity/v2/auth/consent/profile") && "POST".equals(ex.getRequestMethod())) {
                acceptConsents(ex, query.get("access_token"));
            } else {
                send(ex, 404, error(404, "Not found: " + path));
            }
        } catch (RuntimeException e) {
            send(ex, 500, error(500, String.valueOf(e)));
        } finally {
            ex.close();
        }
    }

    /** Accepted when a reader's access token comes with options that all belong to the active forms. */
    private void acceptConsents(HttpExchange ex, String accessToken) throws IOException {
        JsonObject body;
        try (Reader reader = new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8)) {
            body = JsonParser.parseReader(reader).getAsJsonObject();
        }
        Set<String> options = new HashSet<>();
        for (JsonElement entry : data.getAsJsonArray("consentForms")) {
            for (JsonElement form : entry.getAsJsonObject().getAsJsonArray("ConsentForms")) {
                for (JsonElement c : form.getAsJsonObject().getAsJsonArray("Contents")) options.add(c.getAsJsonObject().get("ConsentId").getAsString());
            }
        }
        JsonArray accepted = body.getAsJsonArray("Data");
        boolean known = accepted != null;
        for (JsonElement a : known ? accepted : new JsonArray()) known &= options.contains(a.getAsJsonObject().get("ConsentOptionId").getAsString());
        // Any non-empty access token is accepted, whereas the real service rejects tokens it did
        // not issue or that have expired.
        if (empty(accessToken)) {
            send(ex, 401, error(906, "The access token is missing."));
        } else if (!known) {
            send(ex, 400, error(1134, "The consent options are not among the active forms."));
        } else {
            JsonObject posted = new JsonObject();
            posted.addProperty("IsPosted", true);
            send(ex, 200, posted);
        }
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static JsonObject error(int code, String description) {
        JsonObject error = new JsonObject();
        error.addProperty("ErrorCode", code);
        error.addProperty("Description", description);
        error.addProperty("Message", description);
        return error;
    }

    private static void send(HttpExchange ex, int code, JsonElement body) throws IOException {
        NewsServer.send(ex, code, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8), null);
    }
}
