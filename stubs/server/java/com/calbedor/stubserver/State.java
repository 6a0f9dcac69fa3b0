// Part of the stand-in for the club's servers: the data the server replacement keeps, loaded from seed.json and changed by requests.
package com.calbedor.stubserver;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public class State {

    public static class Version {
        public String appversion;
        public String forcebelow;
        public String title;
        public String prompt;
        public String url;
    }

    public static class PushDefaults {
        public String appId;
        public int AllowSystem;
        public int AllowPerson;
        public int StartTime;
        public int EndTime;
    }

    public static class Club {
        public int bbsid;
        public String bbs;
        public String bbsname;
        public String firstletter;
        public int newbbsid;
    }

    public static class Activity {
        public String enddate;
        public String summary = "";
        public String city = "";
        public String img = "";
        public int joinnum;
        public String partytype = "";
        public int id;
        public int bbsid;
        public String title;
        public String date;
    }

    public static class JingXuanClass {
        public int classid;
        public String classname;
    }

    public static class Reply {
        public int memberid;
        public String date;
        public String content;
    }

    public static class Topic {
        public int topicid;
        public int bbsid;
        public int memberid;
        public String title;
        public String content;
        public String postdate;
        public String lastreplydate;
        public int viewcount;
        public boolean ispic;
        public boolean ispoll;
        public String refinetime = "";
        public int jingxuan;
        public List<Reply> replies = new ArrayList<Reply>();
    }

    public static class Feedback {
        public String content;
        public String date;
        public String reply;
        public String replydate;
        public String images = "";
        public String contact = "";
    }

    public static class Member {
        public int memberid;
        public String name;
        public String password;
        public String nickname;
        public int sex;
        public int level;
        public int integral;
        public int stamps;
        public int medals;
        public String province = "";
        public String city = "";
        public String carname = "";
        public boolean carowner;
        public String mobile = "";
        public String email = "";
        public String regtime = "";
        public boolean needcode;
        public String pwdmd5;
        public List<Integer> clubs = new ArrayList<Integer>();
        public Map<String, Integer> unread = new HashMap<String, Integer>();
        public List<Feedback> feedback = new ArrayList<Feedback>();
        public List<String> collections = new ArrayList<String>();
        /** Uploaded avatars, oldest first; each has its own URL. */
        public final transient List<byte[]> avatars = new ArrayList<byte[]>();
    }

    public static class Device {
        public String deviceId;
        public String token;
        public String appId;
        public String channel;
        public int userId;
        public int allowSystem;
        public int allowPerson;
        public int startTime;
        public int endTime;
        public String createTime;
        public String updateTime;
    }

    // seed.json
    public long randomSeed;
    public int codeAfterFailures;
    public Version version;
    public PushDefaults push;
    NavigationEndpoints.Seed navigation = new NavigationEndpoints.Seed();
    public List<Club> clubs = new ArrayList<Club>();
    public List<Activity> activities = new ArrayList<Activity>();
    public List<Member> members = new ArrayList<Member>();
    public List<JingXuanClass> jingxuanclasses = new ArrayList<JingXuanClass>();
    public List<Topic> topics = new ArrayList<Topic>();
    // publishing and the cloud album (PublishEndpoints)
    PublishEndpoints.Seed publish = new PublishEndpoints.Seed();

    // made by requests
    transient Random random;
    transient int sessionCount;
    transient Map<String, Integer> sessions;
    transient Map<String, String> pictureCodes;
    transient Map<String, Integer> loginFailures;
    transient Map<String, Device> devices;

    // the me tab (UserEndpoints): seed.json's friends and joinedactivities by member id, the provinces
    // with their cities; made by requests: network logs, uploaded pictures, feedback without a member
    public static class City {
        public String CityId;
        public String CityName;
        public String FirstCharacter;
        public String Pinyin;
    }

    public static class Province {
        public String ProvinceId;
        public String ProvinceName;
        public String FirstCharacter;
        public String Pinyin;
        public List<City> CityList = new ArrayList<City>();
    }

    public Map<String, List<Integer>> friends = new HashMap<String, List<Integer>>();
    public Map<String, List<Integer>> joinedactivities = new HashMap<String, List<Integer>>();
    public List<Province> provinces = new ArrayList<Province>();
    public final transient List<Map<String, Object>> netLogs = new ArrayList<Map<String, Object>>();
    final transient Map<String, byte[]> uploads = new HashMap<String, byte[]>();
    final transient Map<String, List<Feedback>> deviceFeedback = new HashMap<String, List<Feedback>>();

    /** A new session key for the member, as a login makes it; for tests that start logged in. */
    public String sessionFor(int memberid) {
        return newSession(member(memberid));
    }

    static State load(Path seed) throws IOException {
        Reader reader = new InputStreamReader(Files.newInputStream(seed), StandardCharsets.UTF_8);
        try {
            State state = new Gson().fromJson(reader, State.class);
            state.random = new Random(state.randomSeed);
            state.sessions = new HashMap<String, Integer>();
            state.pictureCodes = new HashMap<String, String>();
            state.loginFailures = new HashMap<String, Integer>();
            state.devices = new HashMap<String, Device>();
            state.expandLetters();
            return state;
        } finally {
            reader.close();
        }
    }

    public Member member(int memberId) {
        for (Member m : members) {
            if (m.memberid == memberId) {
                return m;
            }
        }
        return null;
    }

    /** The member a login name or mobile number belongs to. */
    Member memberByLogin(String login) {
        for (Member m : members) {
            if (m.name.equalsIgnoreCase(login) || (!m.mobile.isEmpty() && m.mobile.equals(login))) {
                return m;
            }
        }
        return null;
    }

    /** The member a session key (uc_ticket, pcpopclub cookie) belongs to, or null. */
    public Member memberByTicket(String ticket) {
        Integer id = ticket == null ? null : sessions.get(ticket);
        return id == null ? null : member(id);
    }

    String newSession(Member m) {
        sessionCount++;
        String ticket = Call.md5(m.memberid + ":" + sessionCount + ":" + randomSeed).toUpperCase(Locale.ROOT);
        sessions.put(ticket, m.memberid);
        return ticket;
    }

    /** A new picture code for the device, replacing any earlier one. */
    String newPictureCode(String deviceToken) {
        String code = String.format(Locale.ROOT, "%04d", random.nextInt(10000));
        pictureCodes.put(deviceToken, code);
        return code;
    }

    /** The picture code the device must type now, or null; for tests that log in through the code. */
    public String pictureCode(String deviceToken) {
        return pictureCodes.get(deviceToken);
    }

    Club club(int bbsid) {
        for (Club c : clubs) {
            if (c.bbsid == bbsid) {
                return c;
            }
        }
        return null;
    }

    Topic topic(int topicid) {
        for (Topic t : topics) {
            if (t.topicid == topicid) {
                return t;
            }
        }
        return activityTopics.get(topicid);
    }

    /** 1 no mobile bound, 2 no user name, 3 complete (AccountStatusEntity's types). */
    static int userState(Member m) {
        if (m.mobile == null || m.mobile.isEmpty()) {
            return 1;
        }
        if (m.name == null || m.name.isEmpty()) {
            return 2;
        }
        return 3;
    }

    // sign-up, third-party sign-in and binding (SignUpEndpoints)
    public static class Country {
        public int countrycode;
        public String countryname;
        public int phonelength;
    }

    public List<Country> countries = new ArrayList<Country>();
    /** The SMS code last sent to each mobile. */
    transient Map<String, String> smsCodes = new HashMap<String, String>();
    /** "platformid:openid" of third-party accounts to member ids. */
    transient Map<String, Integer> openAccounts = new HashMap<String, Integer>();

    Country country(int code) {
        for (Country c : countries) {
            if (c.countrycode == code) {
                return c;
            }
        }
        return null;
    }

    /** The member id a third-party account is bound to, or 0. */
    public int openMember(String platformId, String openId) {
        Integer id = openAccounts.get(platformId + ":" + openId);
        return id == null ? 0 : id;
    }

    /** The SMS code last sent to the mobile, or null; for tests that type it. */
    public String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /** Whether the device has a push registration; for tests. */
    public boolean pushRegistered(String deviceId) {
        return devices.containsKey(deviceId);
    }

    Member newMember(String name, String mobile, int sex) {
        Member m = new Member();
        for (Member other : members) {
            m.memberid = Math.max(m.memberid, other.memberid + 1);
        }
        m.name = name;
        m.nickname = name;
        m.mobile = mobile;
        m.sex = sex;
        m.regtime = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
        members.add(m);
        return m;
    }

    // topic pages and search
    /** What a topic shows beyond its text: a place (name, address, lat, lon) and a video. */
    public static class TopicExtra {
        public int topicid;
        public String place = "";
        public String addr = "";
        public double lat;
        public double lon;
        public String video = "";
    }

    public List<TopicExtra> topicextras = new ArrayList<TopicExtra>();

    TopicExtra topicExtra(int topicid) {
        for (TopicExtra e : topicextras) {
            if (e.topicid == topicid) {
                return e;
            }
        }
        return null;
    }

    // Followed cars, their specs, reviews and owner-verification applications (CarEndpoints); seed keys
    // "carspecs", "cars", "reviews"; applications are made by requests.
    public static class Spec {
        public int specid;
        public int seriesid;
        public String name;
        public int state;
        public String minprice;
        public String maxprice;
    }

    public static class Car {
        public int carnum;
        public int memberid;
        public int brandid;
        public int seriesid;
        public int specid;
        public int isverified;
    }

    public static class Review {
        public int seriesid;
        public int memberid;
        public String spec = "";
        public String title;
        public String content;
        public int score;
        public String date;
    }

    public static class CarApply {
        public int memberid;
        public int brandid;
        public int seriesid;
        public int specid;
        public int cartype;
        public int styletype;
        public String datainfo;
    }

    public List<Spec> carspecs = new ArrayList<Spec>();
    public List<Car> cars = new ArrayList<Car>();
    public List<Review> reviews = new ArrayList<Review>();
    transient List<CarApply> carapplies = new ArrayList<CarApply>();

    // Activity participants, the points mall and its orders (DiscoveryEndpoints)
    public static class Gift {
        public int id;
        public String name;
        public int credits;
    }

    public static class Order {
        public int memberid;
        public int giftid;
        public String date;

        public Order(int memberid, int giftid, String date) {
            this.memberid = memberid;
            this.giftid = giftid;
            this.date = date;
        }
    }

    public Map<String, List<Integer>> partymembers = new HashMap<String, List<Integer>>();
    public List<Gift> mallgifts = new ArrayList<Gift>();
    public List<Order> mallorders = new ArrayList<Order>();
    /** The topic of each activity that has none among the topics, found by id only (not in the clubs' lists). */
    transient Map<Integer, Topic> activityTopics = new HashMap<Integer, Topic>();

    Activity activity(int id) {
        for (Activity a : activities) {
            if (a.id == id) {
                return a;
            }
        }
        return null;
    }

    /** The members who joined the activity, in the order they joined (a live list). */
    List<Integer> partyMembers(int activityId) {
        List<Integer> who = partymembers.get(String.valueOf(activityId));
        if (who == null) {
            who = new ArrayList<Integer>();
            partymembers.put(String.valueOf(activityId), who);
        }
        return who;
    }

    /** A new session key for the member, as a login gives; for tests that start signed in. */
    Gift gift(int id) {
        for (Gift g : mallgifts) {
            if (g.id == id) {
                return g;
            }
        }
        return null;
    }

    // Private letters: seed keys letters, letterseries (generated runs of letters), correspondents (letter writers
    // who never log in here).
    public static class Letter {
        public int letterid;
        public int from;
        public int to;
        public String content = "";
        public String date;
        public boolean read;
        public List<String> images = new ArrayList<String>();
        public List<Integer> hiddenFor = new ArrayList<Integer>();
    }

    public static class LetterSeries {
        public int from;
        public int to;
        public int count;
        public String start;
        public int minutes;
        public String text;
        public boolean alternate;
        public int unread;
    }

    public static class Correspondent {
        public int memberid;
        public String name;
    }

    public List<Letter> letters = new ArrayList<Letter>();
    public List<LetterSeries> letterseries = new ArrayList<LetterSeries>();
    public List<Correspondent> correspondents = new ArrayList<Correspondent>();
    transient int lastLetterId;
    transient Map<String, byte[]> letterPictures;

    /** Adds the series' letters, numbers all letters by date from 5001 and sets the members' unread letter counts. */
    void expandLetters() {
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        for (LetterSeries s : letterseries) {
            try {
                long start = format.parse(s.start).getTime();
                for (int i = 0; i < s.count; i++) {
                    Letter l = new Letter();
                    boolean swap = s.alternate && i % 2 == 1;
                    l.from = swap ? s.to : s.from;
                    l.to = swap ? s.from : s.to;
                    l.content = String.format(Locale.ROOT, s.text, i + 1);
                    l.date = format.format(new java.util.Date(start + i * s.minutes * 60000L));
                    l.read = i < s.count - s.unread || l.to != s.to;
                    letters.add(l);
                }
            } catch (java.text.ParseException e) {
                throw new IllegalArgumentException(s.start, e);
            }
        }
        letters.sort((a, b) -> a.date.compareTo(b.date));
        for (Letter l : letters) {
            lastLetterId = Math.max(lastLetterId, l.letterid);
        }
        for (Letter l : letters) {
            l.letterid = l.letterid == 0 ? Math.max(++lastLetterId, 5001) : l.letterid;
            lastLetterId = Math.max(lastLetterId, l.letterid);
        }
        letterPictures = new HashMap<String, byte[]>();
        recountLetters();
    }

    /** The letters a member can see, oldest first: with one other member, or all when other is 0. */
    List<Letter> lettersOf(int member, int other) {
        List<Letter> list = new ArrayList<Letter>();
        for (Letter l : letters) {
            boolean mine = l.from == member || l.to == member;
            boolean with = other == 0 || l.from == other || l.to == other;
            if (mine && with && !l.hiddenFor.contains(member)) {
                list.add(l);
            }
        }
        list.sort((a, b) -> Integer.compare(a.letterid, b.letterid));
        return list;
    }

    /** A member's nickname or a correspondent's name, or null. */
    String memberName(int id) {
        Member m = member(id);
        if (m != null) {
            return m.nickname;
        }
        for (Correspondent c : correspondents) {
            if (c.memberid == id) {
                return c.name;
            }
        }
        return null;
    }

    /** Type 5 of the new-message counts: each member's unread letters. */
    void recountLetters() {
        for (Member m : members) {
            int unread = 0;
            for (Letter l : lettersOf(m.memberid, 0)) {
                unread += l.to == m.memberid && !l.read ? 1 : 0;
            }
            m.unread.put("5", unread);
        }
    }
}
