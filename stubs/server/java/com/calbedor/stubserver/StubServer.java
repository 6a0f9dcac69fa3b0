// Stand-in for the club's servers: one local server (HTTP on 127.0.0.1:80, HTTPS on :443) answering the app's endpoints from the state in State.
package com.calbedor.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Start it in-process with {@link #start()} (idempotent) and end it with {@link #stop()}; {@link #main} runs it
 * alone. System properties: stubserver.seed (default stubs/server/seed.json), stubserver.keystore (default
 * target/stubserver/server.p12, made by the build), stubserver.storepass (default changeit).
 */
public final class StubServer {
    interface Endpoint {
        void answer(Call call) throws IOException;
    }

    private static StubServer running;

    private final State state;
    private final Map<String, Endpoint> routes = new HashMap<String, Endpoint>();
    private HttpServer http;
    private HttpsServer https;
    private ExecutorService executor;

    private StubServer(State state) {
        this.state = state;
        AccountEndpoints account = new AccountEndpoints(state);
        route("/applogin/login", account::login, "account.portal.example", "login.example");
        route("/applogin/getvalidatecode", account::pictureCode, "accountapi.example", "login.example");
        route("/applogin/validatecodeimage", account::pictureCodeImage, "accountapi.example");
        route("/applogin/getmemberid", account::bindStatus, "login.example");
        route("/web/appuser/getclubusershow", account::clubUserShow, "clubapi.example", "forum.example");
        route("/api/applogin/getmemberinfo", account::memberInfo, "app.club.carportal.example", "forum.example");
        route("/api/register/oauthregister", account::moreInfo, "i.api.portal.example");
        route("/avatar/", account::avatarImage, "images.example");

        AppEndpoints app = new AppEndpoints(state);
        route("/web/appother/client_check_update", app::updateCheck, "forum.example", "app.forum.carsite.example");
        route("/web/appuser/getnewmessagecount", app::newMessageCount,
                "sjz.app.club.example", "sjz.app.forum.example", "regional.forum.example");
        route("/user/reg", app::pushRegister, "push.app.carportal.example", "notify.example");
        route("/api/system/timestamp", app::timestamp, "service.example", "forumservice.example");

        NavigationEndpoints nav = new NavigationEndpoints(state);
        route("/web/appclub/getturntopiclist", nav::banners, "app.club.carsite.example");
        route("/web/appsupernav/getuserfavoritelist", nav::favoriteClubs, "app.club.example");
        route("/web/appclub/gethotclublist", nav::hotClubs, "app.club.calbedor.com.cn");
        route("/web/appsupernav/getfirstletter_brand_factory_searies_list", nav::brands, "app.club.calbedor.com.cn");
        route("/api/appclub/getarealist", nav::areas, "app.club.carsite.example");
        route("/api/appclub/getthemehotlist", nav::hotThemes, "app.club.example");
        route("/api/appclub/getthemelist", nav::themes, "app.club.example");
        route("/api/appclubparty/getclubappactivities", nav::activities, "app.club.carclub.example");
        ClubEndpoints club = new ClubEndpoints(state);
        route("/api/apptopic/getjingxuanclasses", club::jingxuanClasses, "app.club.calbedor.com.cn");
        route("/api/apptopic/getjingxuan", club::jingxuanTopics, "app.club.calbedor.com.cn");
        route("/api/apptopic/gettopiclist", club::topicList, "app.forum.example");
        route("/web/topicdetail/pageinfo", club::pageInfo, "api.forum.example");
        route("/app/detail/", club::topicPage, "app.forum.example");
        route("/api/appclub/getcollectionisexist", club::collectionExists, "clubapi.example");
        route("/api/collection/insertcollection", club::insertCollection, "userapi.example");
        route("/api/appclub/delcollection", club::deleteCollection, "clubapi.example");
        route("/web/appclub/getmergelist", club::mergeList, "app.club.calbedor.com.cn");

        // Private letters and the app's package file
        LetterEndpoints letters = new LetterEndpoints(state);
        route("/web/appuser/getuserprivateletterlist", letters::letterList, "sjz.app.club.example", "app.club.example");
        route("/web/appuser/getdialogueprivateletterlist", letters::dialogue,
                "sjz.app.club.carportal.example", "sjz.app.club.motorclub.example");
        route("/api/privateletter/sendprivateletter", letters::send, "i.api.carportal.example", "i.api.carforum.example");
        route("/api/privateletter/privateletterdeletebyids", letters::deleteByIds, "i.api.example", "i.api.motorclub.example");
        route("/api/privateletter/privateletterdelete", letters::deleteConversation, "i.api.example");
        route("/api/privateletter/privateletterfastupimgs", letters::uploadPicture, "i.api.motorclub.example");
        route("/letter/", letters::picture, "img.pictures.example");
        route("/download/", letters::packageFile, "app.example");
    }

    /** Starts the server once (later calls hand back the same one). */
    public static synchronized StubServer start() throws IOException {
        if (running == null) {
            StubServer server = new StubServer(State.load(Paths.get(System.getProperty("stubserver.seed",
                    "stubs/server/seed.json"))));
            server.listen();
            running = server;
        }
        return running;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            running.https.stop(0);
            running.executor.shutdownNow();
            running = null;
        }
    }

    public State state() {
        return state;
    }

    public static void main(String[] args) throws Exception {
        StubServer server = start();
        System.out.println("stub server: http://127.0.0.1:80 and https://127.0.0.1:443, "
                + server.routes.size() + " host+path routes; Ctrl-C ends it");
        Thread.currentThread().join();
    }

    /** A path ending in "/" answers every path below it. */
    private void route(String path, Endpoint endpoint, String... hosts) {
        for (String host : hosts) {
            routes.put(host + path, endpoint);
        }
    }

    private Endpoint find(String host, String path) {
        Endpoint endpoint = routes.get(host + path);
        for (String p = path; endpoint == null && p.lastIndexOf('/') > 0; ) {
            p = p.substring(0, p.lastIndexOf('/'));
            endpoint = routes.get(host + p + "/");
        }
        return endpoint;
    }

    private void handle(HttpExchange exchange) {
        try {
            Call call = new Call(exchange);
            Endpoint endpoint = find(call.host, call.path);
            if (endpoint == null) {
                System.err.println("stubserver: no endpoint for " + exchange.getRequestMethod() + " " + call.host + call.path);
                call.notFound();
            } else {
                endpoint.answer(call);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            try {
                exchange.sendResponseHeaders(500, -1);
            } catch (IOException ignored) {
                // headers already sent
            }
        } finally {
            exchange.close();
        }
    }

    private void listen() throws IOException {
        InetAddress local = InetAddress.getByAddress(new byte[] {127, 0, 0, 1});
        executor = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        http = HttpServer.create();
        https = HttpsServer.create();
        try {
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            http.bind(new InetSocketAddress(local, 80), 50);
            https.bind(new InetSocketAddress(local, 443), 50);
        } catch (IOException e) {
            http.stop(0);
            https.stop(0);
            executor.shutdownNow();
            throw e;
        }
        for (HttpServer server : new HttpServer[] {http, https}) {
            server.createContext("/", this::handle);
            server.setExecutor(executor);
            server.start();
        }
    }

    private static SSLContext sslContext() throws IOException {
        Path file = Paths.get(System.getProperty("stubserver.keystore", "target/stubserver/server.p12"));
        char[] pass = System.getProperty("stubserver.storepass", "changeit").toCharArray();
        if (!Files.exists(file)) {
            throw new IOException("no keystore " + file.toAbsolutePath() + " (mvn test-compile makes it)");
        }
        try (InputStream in = Files.newInputStream(file)) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, pass);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, pass);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(kmf.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }
}
