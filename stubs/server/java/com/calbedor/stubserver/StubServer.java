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
        route("/api/appclubparty/getclubappactivities", nav::activities, "app.club.carclub.example", "app.example");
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

        // account: sign-up, third-party sign-in, binding, push unregistering
        SignUpEndpoints signUp = new SignUpEndpoints(state);
        route("/api/applogin/getcountrylist", signUp::countries, "clubapi.example");
        route("/api/applogin/makeandsendcode", signUp::sendCode, "app.service.example");
        route("/api/register/index", signUp::register, "i.api.portal.example");
        route("/api/login/oauthlogin", signUp::oauthLogin, "i.api.example");
        route("/api/register/oauthregister", signUp::oauthRegister, "i.api.example");
        route("/api/openplatform/bindopenplantrelation", signUp::bindOpenPlatform, "i.api.example");
        route("/api/applogin/bdingmobile", signUp::bindMobile, "clubapi.example");
        route("/api/applogin/changepassword", signUp::changePassword, "app.club.portal.example");
        route("/api/applogin/bdingname", signUp::bindName, "app.forum.example");
        route("/api/applogin/createlogincode", signUp::createLoginCode, "app.forum.example");
        route("/user/unreg", signUp::pushUnregister, "push.app.carportal.example");
        route("/password", signUp::passwordPage, "account.m.carclub.example");
        route("/password/", signUp::passwordPage, "account.m.carclub.example");

        // topic pictures and search
        route("/web/dutu/", club::topicPictures, "app.forum.example");
        route("/topic/", club::topicPicture, "club0.images.example", "club1.images.example");
        SearchEndpoints search = new SearchEndpoints(state);
        route("/v2/topicsuggest/search", search::topicSuggest, "sou.api.example");
        route("/v2/topicentry/search", search::clubSuggest, "sou.api.example");
        route("/v2/topic/search", search::topicSearch, "sou.api.example");
        route("/web/appclub/getsouclublist", search::clubSearch, "app.club.example");

        // Followed cars (brand, series, spec lists; add, delete, list), owner verification, reviews and banner pages.
        CarEndpoints car = new CarEndpoints(state);
        route("/api/appclub/getbrandlist", car::brandList, "app.club.carsite.example");
        route("/api/appclub/getserieslist", car::seriesList, "app.club.calbedor.com.cn");
        route("/api/appclub/getspeclist", car::specList, "app.club.calbedor.com.cn");
        route("/api/appuser/addcar", car::addCar, "clubapi.example");
        route("/api/appuser/delcar", car::deleteCar, "clubapi.example");
        route("/api/appuser/getcarlist", car::carList, "app.club.example");
        route("/api/appuser/isallowapply", car::allowApply, "app.example");
        route("/api/appuser/addcarownerapply", car::addApply, "app.example");
        route("/web/appclub/getusercarclublist", car::carClubs, "app.example");
        route("/api/apptopic/getusercarclub_topiclist", car::carClubTopics, "app.example");
        route("/api/brandseries/brandseries", car::reviewBrands, "app.k.example");
        route("/m/", car::reviewPage, "app.k.carsite.example", "app.reviews.example");
        route("/activity/", car::activityPage, "app.club.example");
        // Activity pages and participants, the points mall, its orders and login
        DiscoveryEndpoints discovery = new DiscoveryEndpoints(state);
        route("/web/appparty/detail", discovery::activityPage, "app.club.calbedor.com.cn");
        route("/web/appparty/join", discovery::joinActivity, "app.club.calbedor.com.cn");
        route("/", discovery::participants, "www.xuyaotihuan.com");
        route("/iframemall/giftlist", discovery::mallHome, "mall.carsite.example");
        route("/iframemall/gift", discovery::giftPage, "www.forum.example");
        route("/iframemall/append", discovery::giftPage, "www.forum.example");
        route("/iframemall/orderlist", discovery::orders, "orders.shop.example");
        route("/api/appuser/duiba_login", discovery::mallLogin, "app.club.forum.example");

        // The me tab: a member's topics and the replies to them, favorites, activities, friends, feedback, log, uploads, profile
        UserEndpoints user = new UserEndpoints(state);
        route("/api/apptopic/getuser_topiclist", user::userTopics, "app.club.example");
        route("/api/appreply/getuserreplys_list", user::userReplies, "app.club.example");
        route("/api/appuser/getuserfavoritelist", user::favorites, "app.club.example");
        route("/api/appclubparty/getmyclubappactivities", user::myActivities, "app.club.carportal.example");
        route("/web/appuser/getfriendinfolist", user::friends, "sjz.app.club.example");
        route("/web/applog/add", user::logAdd, "app.club.example");
        route("/api/appuser/feedbaklist", user::feedbackList, "app.club.example");
        route("/api/appuser/addfeedback", user::feedbackAdd, "app.club.example");
        route("/api/appupload/uporiginalimg", user::pictureUpload, "app.example");
        route("/upload/", user::uploadedPicture, "app.example");
        route("/api/userapi/updateuserheader", user::headerUpload, "user.api.example");
        route("/api/userapi/updateuserinfo", user::profileUpdate, "userapi.example");
        route("/web/appclub/getarealist", user::provinces, "app.forum.example");
        // Publishing: video setting, token and upload, picture upload, new topics and replies, points; the cloud album
        PublishEndpoints publish = new PublishEndpoints(state);
        route("/api/video/get_upload_setting", publish::uploadSetting, "app.forum.example");
        route("/api/video/get_upload_token", publish::uploadToken, "app.forum.example");
        route("/api/video/upload", publish::videoUpload, "app.forum.example");
        route("/api/appupload/upimg", publish::uploadImage, "app.club.example");
        route("/upload/", publish::file, "img.pictures.example");
        route("/api/apptopic/appadd", publish::addTopic, "app.club.example");
        route("/api/appreply/appaddreply", publish::addReply, "app.club.example");
        route("/web/appuser/getintegraloperation", publish::points, "sjz.app.club.carportal.example");
        route("/api/appuser/get_user_photos_cover", publish::albumCover, "app.club.calbedor.com.cn");
        route("/api/appuser/get_user_photo_list", publish::albumPhotos, "app.club.calbedor.com.cn");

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
