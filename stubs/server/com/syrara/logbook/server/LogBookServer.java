// Stand-in for the logbook web service, which cannot be had: a small working replacement on
// 127.0.0.1 for the tests and the README's start. It keeps users, tokens, sites, dives, dive
// profiles, settings, dictionaries and GCM ids in memory, and speaks the app's own DTOs.
package com.syrara.logbook.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.syrara.android.util.gson.GsonUTCDateTimeAdapter;
import com.syrara.ws.dto.auth.GcmRegIdUpdateRequest;
import com.syrara.ws.dto.auth.GcmRegIdUpdateResponse;
import com.syrara.ws.dto.auth.LoginRequestTO;
import com.syrara.ws.dto.auth.LoginStatusTO;
import com.syrara.ws.dto.auth.SignUpRequest;
import com.syrara.ws.dto.auth.SignUpResponse;
import com.syrara.ws.dto.common.ValidationMessageTO;
import com.syrara.ws.dto.core.DictItemTO;
import com.syrara.ws.dto.dive.DiveDecoStopTO;
import com.syrara.ws.dto.dive.DiveGasTO;
import com.syrara.ws.dto.dive.DiveSampleTO;
import com.syrara.ws.dto.dive.DiveTO;
import com.syrara.ws.dto.divesite.DiveSiteTO;
import com.syrara.ws.dto.sync.SyncDataRequest;
import com.syrara.ws.dto.sync.SyncDataResponse;
import com.syrara.ws.dto.sync.SyncMetaDataRequest;
import com.syrara.ws.dto.sync.SyncMetaDataResponse;
import com.syrara.ws.dto.user.UserSettingsTO;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LogBookServer {
    public static class User {
        public String name;
        public String password;
        public String email;
        /** 0, or the errorCode that refuses the sync: 11 account disabled, 12 e-mail unconfirmed. */
        public int disabledCode;
        public String gcmRegId;
        public UserSettingsTO settings = new UserSettingsTO();
        public final List<DiveSiteTO> sites = new ArrayList<DiveSiteTO>();
        public final List<DiveTO> dives = new ArrayList<DiveTO>();
    }

    private static final Pattern PROFILE = Pattern.compile("/rest/dive/(\\d+)/profile");
    private static final Pattern LOGIN_CHARS = Pattern.compile("[A-Za-z0-9._-]+");
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");

    private final Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new GsonUTCDateTimeAdapter()).create();
    public final Map<String, User> users = new HashMap<String, User>();
    public final Map<String, String> tokens = new HashMap<String, String>();
    public final Map<Integer, List<DiveSampleTO>> profiles = new HashMap<Integer, List<DiveSampleTO>>();
    public final List<DictItemTO> dictItems = new ArrayList<DictItemTO>();
    /** Apps older than this version are refused. */
    public int minAppVersion = 1;
    public int latestAppVersion = 1;
    private long clock = 1;
    private int nextId = 1;
    private HttpServer http;

    public LogBookServer() {
        String[][] dicts = {
                {"1", "1001:Poland:PL", "1002:Egypt:EG", "1003:Croatia:HR"},
                {"3", "3001:Lake", "3002:Sea", "3003:Quarry"},
                {"4", "40001:Air", "40100:Mix"},
                {"5", "5001:Sunny", "5002:Cloudy", "5003:Rain"}};
        for (String[] dict : dicts) {
            for (int i = 1; i < dict.length; i++) {
                String[] item = dict[i].split(":");
                DictItemTO to = new DictItemTO();
                to.setId(Integer.parseInt(item[0]));
                to.setDictId(Integer.parseInt(dict[0]));
                to.setName(item[1]);
                to.setCode(item.length > 2 ? item[2] : null);
                to.setOrderNumber(i);
                dictItems.add(to);
            }
        }
    }

    /** Listens on 127.0.0.1 at the given port (0 for any free one) and returns the port. */
    public int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/rest/", exchange -> {
            try {
                handle(exchange);
            } catch (RuntimeException e) {
                e.printStackTrace();
                send(exchange, 500, "{}");
            }
        });
        http.start();
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The endpoint for ServiceUtil's setting. */
    public String endpoint() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/rest";
    }

    public synchronized User addUser(String name, String password, String email) {
        User user = new User();
        user.name = name;
        user.password = password;
        user.email = email;
        user.settings.setFirstDiveNo(1);
        user.settings.setDepthUnits(60001);
        user.settings.setTemperatureUnits(80001);
        user.settings.setPressureUnits(70001);
        users.put(name.toLowerCase(), user);
        return user;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        int appVersion = Integer.parseInt(header(exchange, "X-SyraRa-App-Version-Code", "0"));
        if (path.equals("/rest/auth/login")) {
            reply(exchange, login(read(exchange, LoginRequestTO.class), appVersion));
            return;
        }
        if (path.equals("/rest/auth/signup")) {
            reply(exchange, signUp(read(exchange, SignUpRequest.class), appVersion));
            return;
        }
        String username = tokens.get(header(exchange, "X-SyraRa-Auth-Token", ""));
        if (username == null || !username.equalsIgnoreCase(header(exchange, "X-SyraRa-Username", ""))) {
            send(exchange, 401, "{}");
            return;
        }
        User user = users.get(username.toLowerCase());
        Matcher profile = PROFILE.matcher(path);
        if (path.equals("/rest/sync/metadata")) {
            reply(exchange, metadata(user, read(exchange, SyncMetaDataRequest.class), appVersion));
        } else if (path.equals("/rest/sync/data")) {
            reply(exchange, data(user, read(exchange, SyncDataRequest.class)));
        } else if (path.equals("/rest/sync/updateGcmRegId")) {
            user.gcmRegId = read(exchange, GcmRegIdUpdateRequest.class).getGcmRegId();
            GcmRegIdUpdateResponse response = new GcmRegIdUpdateResponse();
            response.setStatus(1);
            reply(exchange, response);
        } else if (profile.matches() && findDive(user, Integer.valueOf(profile.group(1)), null) != null) {
            DiveTO dive = findDive(user, Integer.valueOf(profile.group(1)), null);
            if (method.equals("POST")) {
                List<DiveSampleTO> samples = gson.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8),
                        new TypeToken<List<DiveSampleTO>>() { }.getType());
                profiles.put(dive.getId(), samples);
                stamp(dive);
                reply(exchange, 1);
            } else {
                List<DiveSampleTO> samples = profiles.get(dive.getId());
                reply(exchange, samples != null ? samples : new ArrayList<DiveSampleTO>());
            }
        } else {
            send(exchange, 404, "{}");
        }
    }

    private LoginStatusTO login(LoginRequestTO request, int appVersion) {
        LoginStatusTO status = new LoginStatusTO();
        User user = request.getUsername() != null ? users.get(request.getUsername().toLowerCase()) : null;
        if (appVersion < minAppVersion) {
            status.setStatus(13);
        } else if (user == null || !user.password.equals(request.getPassword())) {
            status.setStatus(2);
        } else {
            status.setStatus(1);
            status.setUsername(user.name);
            status.setAuthToken(newToken(user, request.getGcmRegId()));
        }
        return status;
    }

    private SignUpResponse signUp(SignUpRequest request, int appVersion) {
        SignUpResponse response = new SignUpResponse();
        if (appVersion < minAppVersion) {
            response.setStatus(13);
            return response;
        }
        List<ValidationMessageTO> messages = new ArrayList<ValidationMessageTO>();
        String login = request.getUsername() == null ? "" : request.getUsername().trim();
        String email = request.getEmail() == null ? "" : request.getEmail().trim();
        String password = request.getPassword() == null ? "" : request.getPassword();
        if (login.isEmpty()) add(messages, 100);
        else if (users.containsKey(login.toLowerCase())) add(messages, 103);
        else if (login.length() < 3) add(messages, 105);
        else if (!LOGIN_CHARS.matcher(login).matches()) add(messages, 111);
        if (email.isEmpty()) add(messages, 101);
        else if (!EMAIL.matcher(email).matches()) add(messages, 112);
        else if (emailInUse(email)) add(messages, 104);
        if (password.isEmpty()) add(messages, 102);
        else if (password.length() < 6) add(messages, 109);
        if (!messages.isEmpty()) {
            response.setStatus(14);
            response.setValidationMessages(messages);
            return response;
        }
        User user = addUser(login, password, email);
        response.setStatus(1);
        response.setUsername(user.name);
        response.setAuthToken(newToken(user, request.getGcmRegId()));
        response.setValidationMessages(messages);
        return response;
    }

    private SyncMetaDataResponse metadata(User user, SyncMetaDataRequest request, int appVersion) {
        SyncMetaDataResponse response = new SyncMetaDataResponse();
        response.setLatestAppVersion(latestAppVersion);
        if (user.disabledCode != 0) {
            response.setErrorCode(user.disabledCode);
            return response;
        }
        if (appVersion < minAppVersion) {
            response.setErrorCode(0);
            return response;
        }
        response.setErrorCode(1);
        if (request.getUserSettings() != null) {
            user.settings = request.getUserSettings();
        }
        response.setUserSettings(user.settings);
        // Dictionary items do not change here, so they all go to a client that has none yet.
        response.setDictItems(request.getSince() == 0 ? dictItems : new ArrayList<DictItemTO>());
        return response;
    }

    private SyncDataResponse data(User user, SyncDataRequest request) {
        if (request.getDiveSites() != null) {
            for (DiveSiteTO sent : request.getDiveSites()) {
                DiveSiteTO site = findSite(user, sent.getId(), sent.getUuid());
                if (site == null) {
                    site = sent;
                    site.setId(nextId++);
                    user.sites.add(site);
                } else if (Boolean.TRUE.equals(sent.getDeleted())) {
                    site.setDeleted(true);
                } else {
                    sent.setId(site.getId());
                    user.sites.set(user.sites.indexOf(site), sent);
                    site = sent;
                }
                if (site.getUuid() == null) site.setUuid(UUID.randomUUID().toString());
                if (site.getDeleted() == null) site.setDeleted(false);
                stamp(site);
            }
        }
        if (request.getDives() != null) {
            for (DiveTO sent : request.getDives()) {
                DiveTO dive = findDive(user, sent.getId(), sent.getUuid());
                if (Boolean.TRUE.equals(sent.getDeleted())) {
                    if (dive == null) {
                        dive = sent;
                        dive.setId(nextId++);
                        user.dives.add(dive);
                    }
                    dive.setDeleted(true);
                    stamp(dive);
                    continue;
                }
                DiveSiteTO site = findSite(user, sent.getDiveSiteId(), sent.getDiveSiteUuid());
                sent.setDiveSiteId(site != null ? site.getId() : null);
                sent.setId(dive != null ? dive.getId() : Integer.valueOf(nextId++));
                if (sent.getUuid() == null) sent.setUuid(UUID.randomUUID().toString());
                sent.setDeleted(false);
                if (sent.getGases() == null) sent.setGases(new ArrayList<DiveGasTO>());
                if (sent.getDecoStops() == null) sent.setDecoStops(new ArrayList<DiveDecoStopTO>());
                if (dive == null) user.dives.add(sent);
                else user.dives.set(user.dives.indexOf(dive), sent);
                stamp(sent);
            }
        }
        SyncDataResponse response = new SyncDataResponse();
        List<DiveSiteTO> sites = new ArrayList<DiveSiteTO>();
        for (DiveSiteTO site : user.sites) {
            if (site.getModifyTime() > request.getSince()) sites.add(site);
        }
        List<DiveTO> dives = new ArrayList<DiveTO>();
        for (DiveTO dive : user.dives) {
            if (dive.getModifyTime() > request.getSince()) {
                dive.setProfileAvailable(profiles.containsKey(dive.getId()));
                dives.add(dive);
            }
        }
        response.setDiveSites(sites);
        response.setDives(dives);
        response.setNextSince(clock);
        return response;
    }

    private void stamp(DiveSiteTO site) {
        site.setModifyTime(++clock);
    }

    public void stamp(DiveTO dive) {
        dive.setModifyTime(++clock);
    }

    private static DiveSiteTO findSite(User user, Integer id, String uuid) {
        for (DiveSiteTO site : user.sites) {
            if ((id != null && id.equals(site.getId())) || (id == null && uuid != null && uuid.equals(site.getUuid()))) return site;
        }
        return null;
    }

    private static DiveTO findDive(User user, Integer id, String uuid) {
        for (DiveTO dive : user.dives) {
            if ((id != null && id.equals(dive.getId())) || (id == null && uuid != null && uuid.equals(dive.getUuid()))) return dive;
        }
        return null;
    }

    private boolean emailInUse(String email) {
        for (User user : users.values()) {
            if (email.equalsIgnoreCase(user.email)) return true;
        }
        return false;
    }

    private String newToken(User user, String gcmRegId) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, user.name);
        if (gcmRegId != null && !gcmRegId.isEmpty()) user.gcmRegId = gcmRegId;
        return token;
    }

    private static void add(List<ValidationMessageTO> messages, int code) {
        ValidationMessageTO message = new ValidationMessageTO();
        message.setCode(code);
        messages.add(message);
    }

    private static String header(HttpExchange exchange, String name, String fallback) {
        String value = exchange.getRequestHeaders().getFirst(name);
        return value != null ? value : fallback;
    }

    private <T> T read(HttpExchange exchange, Class<T> type) {
        return gson.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), type);
    }

    private void reply(HttpExchange exchange, Object body) throws IOException {
        send(exchange, 200, gson.toJson(body));
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
