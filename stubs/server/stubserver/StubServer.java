/*
 * Stand-in for the app's backend (paths under /ws-gj-jkzg/mobile/... and /mobiledownload/mobile/...), on the JDK's
 * HttpServer at 127.0.0.1 on a free port. Requests are matched on the path after "/mobile/" only, whatever comes before.
 * All state lives in memory and starts from seed.json beside this class. Answers use the envelope
 * {"type":"success"|"error","code":"<decimal>","message":...,"data":...}; the version check answers
 * {"result","description","mandatory"}. Calls that need a signed-in user read the "sessionToken" header and answer
 * code "5" when it is unknown.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public final class StubServer {
    /** Items in one page of every paged list (page numbers start at 1). */
    public static final int PAGE_SIZE = 10;
    /** The channel id that NewsListPresenter reads as "checked topics of every type": it lists all articles. */
    static final int ALL_TOPICS = 4596;
    /**
     * Type tags that constants puts on picker items, one per list: educations, provinces and
     * industries.
     */
    static final String TYPE_EDU = "EducatType", TYPE_PRINCE = "PrinceType", TYPE_WORK = "WorkType";

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    /**
     * Source of the six-digit SMS codes made by newSmsCode.
     */
    private final SecureRandom random = new SecureRandom();
    private final HttpServer http;
    private final Seed db;
    /**
     * Phone number to the last code sent to it; a newer code replaces the older one, and
     * useSmsCode removes a code once it matches.
     */
    private final Map<String, String> smsCodes = new HashMap<>();
    /** "actor/kind/item": actor is "u"+uid for a signed-in user, otherwise "d"+device id; kind is like or vote. */
    private final Set<String> operations = new HashSet<>();
    /**
     * Uploaded files by stored name (sequence number plus cleaned file name), read back by image;
     * seed images are not kept here but drawn on each request.
     */
    private final Map<String, byte[]> images = new HashMap<>();
    /**
     * The seed text kept whole, so image can tell whether a requested name is quoted anywhere in
     * seed.json.
     */
    private final String seedText;
    /**
     * Log files received by uploadLog, kept in memory for the server's lifetime.
     */
    private final List<Part> logs = new ArrayList<>();
    /**
     * Prefix counter for stored upload names, so two uploads with the same file name get different
     * keys; the first upload gets 1.
     */
    private int fileSeq;

    private StubServer() throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream("seed.json")) {
            seedText = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            db = GSON.fromJson(seedText, Seed.class);
        }
        // Port 0 lets the system pick a free port; url reads back the port that was actually
        // bound.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Daemon threads do not keep the JVM alive after the caller's threads end; the cached pool
        // takes requests in parallel, but route still runs one request at a time under the lock.
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        // One context catches every path; route does its own dispatch on the segments after
        // /mobile/.
        http.createContext("/", this::handle);
    }

    /** Starts a server with fresh seed state and points the app at it (System property "stub.server"). */
    public static StubServer start() throws IOException {
        StubServer s = new StubServer();
        s.http.start();
        // The URL already holds the bound port, because create bound the socket before start.
        System.setProperty("stub.server", s.url());
        return s;
    }

    /**
     * Other code puts this base into the URLs it returns: images through img, and the detail pages
     * of articles and works.
     */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        // A delay of 0 closes the server at once, without waiting for exchanges that are still
        // running.
        http.stop(0);
    }

    /** The last SMS code sent to this phone and not used yet (what the phone would show), or null. */
    public synchronized String smsCode(String phone) {
        // Synchronized on the same lock as route, so it sees codes that handlers stored.
        return smsCodes.get(phone);
    }

    // ---------------------------------------------------------------- routing

    private void handle(HttpExchange ex) throws IOException {
        // Req is built outside the lock because it reads the request body; only route holds the
        // lock, so handlers change fields and db one request at a time.
        Object out;
        try {
            Req r = new Req(ex);
            synchronized (this) {
                out = route(r);
            }
        } catch (Exception e) {
            // Any exception from parsing or a handler, such as a NumberFormatException from a
            // non-numeric id or page, becomes an error envelope with code -1 and HTTP status 200.
            out = err("-1", "服务器错误: " + e);
        }
        byte[] body;
        String type = "application/json;charset=utf-8";
        int status = 200;
        // A Raw (package, image, 404) carries its own bytes, type and status; any other result is
        // a map or list turned into UTF-8 JSON.
        if (out instanceof Raw raw) {
            body = raw.bytes;
            type = raw.type;
            status = raw.status;
        } else {
            body = GSON.toJson(out).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        // A length of -1 tells HttpServer that no body follows, as for the empty 404 image; any
        // other body is sent with its exact length instead of chunked.
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    private Object route(Req r) throws IOException {
        String[] s = r.seg;
        // The third segment, when present, is the call's argument, such as a phone number or an
        // id.
        String arg = s.length > 2 ? s[2] : null;
        // The key is the first segment alone when it is the only one, else the first two joined by
        // '/'. For example, .../mobile/user/login gives "user/login", and
        // .../mobile/ClientVersionCheck gives "ClientVersionCheck". A path without /mobile/ gives
        // "" and falls to the 404 default.
        switch (s[0] + (s.length > 1 ? "/" + s[1] : "")) {
            // user
            case "user/RegistersendSms": return registerSms(arg);
            case "user/sendSms": return resetSms(arg);
            case "user/boundSendSms": return boundSms(r, arg);
            case "user/register": return register(r);
            case "user/login": return login(r);
            case "user/socialAccountLogin": return socialLogin(r);
            // Calls that act on the signed-in user answer expired (code 5) when the sessionToken
            // header matched no user.
            case "user/socialBound": return r.user == null ? expired() : socialBound(r);
            case "user/boundPhone": return r.user == null ? expired() : boundPhone(r);
            case "user/unbound": return r.user == null ? expired() : unbound(r);
            case "user/resetPassword": return resetPassword(r);
            case "user/changePwd": return r.user == null ? expired() : changePwd(r);
            case "user/getUserInfo": return r.user == null ? expired() : ok(userInfo(r.user));
            case "user/updateUserInfo": return r.user == null ? expired() : updateUserInfo(r);
            // The single segment getEduList is accepted as well as user/getEduList.
            case "user/getEduList", "getEduList": return ok(constants(db.educations, TYPE_EDU));
            case "user/getPrinceList": return ok(constants(db.provinces, TYPE_PRINCE));
            case "user/getPostList": return ok(constants(db.industries, TYPE_WORK));
            case "user/uploadLog": return uploadLog(r);
            case "attachment/uploadWithoutRecord": return r.user == null ? expired() : upload(r);
            case "image": return image(r.p("name"));
            // information and recommendations
            case "information/parentTopic": return ok(parentTopics());
            case "information/topicFilter": return ok(topicFilter(r.i("topic", 0)));
            // informationList/{page}/{channel}: without a fourth segment the channel is
            // ALL_TOPICS, which matches every article.
            case "information/informationList": return informationList(r, pageArg(r, 2), s.length > 3 ? Integer.parseInt(s[3]) : ALL_TOPICS);
            case "information/search": return ok(search(r, pageArg(r, 2), a -> true));
            case "recommend/search": return ok(search(r, pageArg(r, 2), a -> a.rec));
            case "recommend/list": return ok(page(newest(a -> a.rec), pageArg(r, 2), a -> article(a, r.user)));
            // health numbers
            case "healthNumber/healthNumberRanking": return ok(page(ranking(), pageArg(r, 2), this::healthNumber));
            // A missing or non-numeric id throws here, and handle answers it as code -1.
            case "healthNumber/findHealthDetailById": return healthDetail(Integer.parseInt(arg));
            case "healthNumber/healthArticleList": {
                int id = r.i("healthId", 0);
                return ok(page(newest(a -> a.healthId == id), pageArg(r, 2), a -> article(a, r.user)));
            }
            // Favourites are paged in their stored order, with the most recently added first.
            case "healthNumber/myCollectList": return r.user == null ? expired() : ok(page(
                    r.user.favs.stream().map(this::articleById).collect(Collectors.toList()), pageArg(r, 2), a -> article(a, r.user)));
            // activities and operations
            case "apply/lastActivity": return ok(lastActivity());
            case "apply/queryProds": return ok(works(r, pageArg(r, 2)));
            case "operation/addOperation": return addOperation(r);
            case "operation/collectOperation": return r.user == null ? expired() : collect(r);
            // The user is signed in on this branch, so actor gives the "u"+uid key that article
            // also checks.
            case "operation/findOperationStatus": return r.user == null ? expired()
                    : ok(m("isLike", operations.contains(actor(r) + "/like/" + r.p("guid")), "collect", r.user.favs.contains(r.p("guid"))));
            // contacts
            case "contact/list": return ok(r.params.containsKey("receiveIds") ? contactGroups(r.p("receiveIds")) : organizations());
            // Levels are sent as stored, and isSelected is always false.
            case "contact/level": return ok(db.levels.stream().map(l -> m("id", l.id, "index", l.index, "name", l.name,
                    "parentId", l.parentId, "isSelected", false)).collect(Collectors.toList()));
            // client version (under /mobiledownload/mobile/)
            case "ClientVersionCheck": return versionCheck(r.p("version"));
            // Each download builds a new zip and sends it with the APK content type.
            case "ClientVersionUpdate/ajkzg_rls": return new Raw(200, "application/vnd.android.package-archive", packageFile());
            // Unknown keys answer HTTP 404 with an error envelope that names the whole request
            // path.
            default: return new Raw(404, "application/json;charset=utf-8",
                    GSON.toJson(err("-1", "接口不存在: " + r.path)).getBytes(StandardCharsets.UTF_8));
        }
    }

    // ---------------------------------------------------------------- users

    private Object registerSms(String phone) {
        // The code is stored and also returned in data as msgCode.
        if (userByPhone(phone) != null) return err("该手机号已注册");
        return ok("验证码已发送", m("msgCode", newSmsCode(phone)));
    }

    private Object resetSms(String phone) {
        User u = userByPhone(phone);
        if (u == null) return err("该手机号未注册");
        newSmsCode(phone);
        // Here data is the user's uid, not the code; the code can be read back through smsCode,
        // and resetPassword takes this uid as userId.
        return ok("验证码已发送", u.uid);
    }

    private Object boundSms(Req r, String phone) {
        User owner = userByPhone(phone);
        // A phone owned by nobody or by the caller gets a code. When there is no signed-in user,
        // r.user is null, so any phone that has an owner is refused.
        if (owner != null && owner != r.user) return err("该手机号已被其他账号绑定");
        return ok("验证码已发送", m("msgCode", newSmsCode(phone)));
    }

    private Object register(Req r) {
        String name = r.p("userName"), pwd = r.p("password");
        if (empty(name) || empty(pwd)) return err("用户名和密码不能为空");
        // The user name doubles as the phone, so it is checked against both stored names and
        // stored phones.
        if (userByName(name) != null || userByPhone(name) != null) return err("该手机号已注册");
        User u = new User();
        // The new uid is one more than the highest existing uid, or 1 when there are no users;
        // socialLogin does the same.
        u.uid = db.users.stream().mapToInt(x -> x.uid).max().orElse(0) + 1;
        u.username = name;
        u.phone = name;
        u.password = pwd;
        u.createTime = System.currentTimeMillis();
        db.users.add(u);
        // Registration signs the new user in at once and returns the session data.
        return ok("注册成功", signIn(u, r));
    }

    private Object login(Req r) {
        String name = r.p("username");
        User u = userByName(name);
        if (u == null) u = userByPhone(name);
        // The name may be the user name or the phone. A user with no password, such as one created
        // by social login, cannot log in this way.
        if (u == null || u.password == null || !u.password.equals(r.p("password"))) return err("用户名或密码错误");
        return ok("登录成功", signIn(u, r));
    }

    private Object socialLogin(Req r) {
        String type = r.p("type"), openId = r.p("openId");
        // Type 1 uses the wxOpenId slot and 2 the qqOpenId slot; an openId not yet known creates
        // an account with no username, phone or password.
        if (!"1".equals(type) && !"2".equals(type)) return err("不支持的登录方式");
        if (empty(openId)) return err("授权信息不完整");
        User u = db.users.stream().filter(x -> openId.equals(x.openId(type))).findFirst().orElse(null);
        if (u == null) {
            u = new User();
            u.uid = db.users.stream().mapToInt(x -> x.uid).max().orElse(0) + 1;
            u.nickName = r.p("nickname");
            u.imgurl = r.p("imgurl");
            u.sex = r.i("sex", 0);
            u.setOpenId(type, openId);
            u.createTime = System.currentTimeMillis();
            db.users.add(u);
        }
        return ok("登录成功", signIn(u, r));
    }

    private Object socialBound(Req r) {
        String type = r.p("type"), openId = r.p("openId");
        if (!"1".equals(type) && !"2".equals(type)) return err("不支持的绑定类型");
        if (empty(openId)) return err("授权信息不完整");
        // An openId held by another user is refused; binding the caller's own slot again just
        // overwrites it.
        if (db.users.stream().anyMatch(x -> x != r.user && openId.equals(x.openId(type)))) return err("该账号已被其他用户绑定");
        r.user.setOpenId(type, openId);
        return ok("绑定成功", null);
    }

    private Object boundPhone(Req r) {
        String phone = r.p("phone");
        User owner = userByPhone(phone);
        if (owner != null && owner != r.user) return err("该手机号已被其他账号绑定");
        // The code is spent only after the ownership check passes. A non-empty password replaces
        // the old one, and an empty one leaves it as it is.
        if (!useSmsCode(phone, r.p("code"))) return err("验证码错误");
        r.user.phone = phone;
        if (!empty(r.p("password"))) r.user.password = r.p("password");
        return ok("绑定成功", null);
    }

    private Object unbound(Req r) {
        User u = r.user;
        String type = r.p("type");
        // Type 3 drops the phone and needs a code sent to that phone; types 1 and 2 clear that
        // social slot without a code.
        if ("3".equals(type)) {
            if (u.phone == null) return err("未绑定手机号");
            if (!useSmsCode(u.phone, r.p("code"))) return err("验证码错误");
            u.phone = null;
        } else if ("1".equals(type) || "2".equals(type)) {
            if (u.openId(type) == null) return err("未绑定该账号");
            u.setOpenId(type, null);
        } else {
            return err("不支持的解绑类型");
        }
        return ok("解绑成功", null);
    }

    private Object resetPassword(Req r) {
        // The user is found by userId, as resetSms returned it. The code is checked against that
        // user's phone and used only after the password has been checked as non-empty.
        int id = r.i("userId", 0);
        User u = db.users.stream().filter(x -> x.uid == id).findFirst().orElse(null);
        if (u == null || u.phone == null) return err("用户不存在");
        if (empty(r.p("password"))) return err("密码不能为空");
        if (!useSmsCode(u.phone, r.p("code"))) return err("验证码错误");
        u.password = r.p("password");
        return ok("密码重置成功", null);
    }

    private Object changePwd(Req r) {
        // A user with no stored password cannot change it here.
        if (r.user.password == null || !r.user.password.equals(r.p("oldPwd"))) return err("原密码错误");
        if (empty(r.p("newPwd"))) return err("新密码不能为空");
        r.user.password = r.p("newPwd");
        return ok("密码修改成功", null);
    }

    private Object updateUserInfo(Req r) {
        User u = r.user;
        // Only the fields present in the request change. A present but empty sex, prince or
        // educationId becomes 0 through i's default.
        if (r.params.containsKey("imgurl")) u.imgurl = r.p("imgurl");
        if (r.params.containsKey("nickName")) u.nickName = r.p("nickName");
        if (r.params.containsKey("sex")) u.sex = r.i("sex", 0);
        if (r.params.containsKey("birthdayLong")) u.birthday = Long.parseLong(r.p("birthdayLong"));
        if (r.params.containsKey("prince")) u.prince = r.i("prince", 0);
        if (r.params.containsKey("educationId")) u.educationId = r.i("educationId", 0);
        // post is stored as the parsed number's text, so "007" becomes "7"; non-numeric text
        // throws and handle answers code -1.
        if (r.params.containsKey("post")) u.post = String.valueOf(Integer.parseInt(r.p("post")));
        return ok("保存成功", null);
    }

    /** A new session token for the user (the old one stops working), as a User of framework.entity. */
    private Map<String, Object> signIn(User u, Req r) {
        // A random UUID without dashes: 32 hex characters.
        u.token = UUID.randomUUID().toString().replace("-", "");
        u.loginTime = System.currentTimeMillis();
        u.version = r.p("version");
        // When the request gives no mobileType, the stored value is kept.
        u.mobileType = r.i("mobileType", u.mobileType);
        return m("uid", u.uid, "username", u.username, "sessionToken", u.token, "loginTime", u.loginTime,
                "mobileToken", r.p("mobileToken"), "mobileType", u.mobileType, "version", u.version,
                "moduleName", u.moduleName, "categoryLevel", u.categoryLevel, "organization", u.organization,
                "complete", u.complete(), "command", u.command, "type", 1, "imageurl", u.imgurl, "nickName", u.nickName,
                "boundWeixin", u.wxOpenId != null, "boundQQ", u.qqOpenId != null, "boundPhone", u.phone != null,
                "phoneNum", u.phone);
    }

    private Map<String, Object> userInfo(User u) {
        // sex 1 gives 男, 2 gives 女 and any other value null. The picker names come from nameAt,
        // which gives null for 0 or an index past the end of the list.
        return m("id", u.uid, "userId", u.uid, "nickName", u.nickName, "sex", u.sex,
                "sexName", u.sex == 1 ? "男" : u.sex == 2 ? "女" : null, "birthday", u.birthday,
                "prince", u.prince, "princeName", nameAt(db.provinces, u.prince),
                "educationId", u.educationId, "educationName", nameAt(db.educations, u.educationId),
                "post", u.post, "postName", u.post == null ? null : nameAt(db.industries, Integer.parseInt(u.post)),
                "imgurl", u.imgurl, "orgName", u.organization, "createTime", u.createTime);
    }

    /** Items of a picker list: index (= id = position + 1) is what the app stores, type tells the list apart. */
    private static List<Map<String, Object>> constants(List<String> names, String type) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = 0; i < names.size(); i++) {
            // For example, educations ["A","B"] give items with id and index 1 and 2 and value "1"
            // and "2"; nameAt maps these numbers back to names.
            out.add(m("id", i + 1, "index", i + 1, "name", names.get(i), "type", type, "value", String.valueOf(i + 1)));
        }
        return out;
    }

    private String newSmsCode(String phone) {
        // The code is zero-padded to six digits, so 4217 becomes "004217".
        String code = String.format("%06d", random.nextInt(1_000_000));
        smsCodes.put(phone, code);
        return code;
    }

    /** True when the code is the one last sent to the phone; a code works once. */
    private boolean useSmsCode(String phone, String code) {
        if (phone == null || code == null || !code.equals(smsCodes.get(phone))) return false;
        // Removing the code on a match makes it single-use; a wrong code leaves it valid for
        // another try.
        smsCodes.remove(phone);
        return true;
    }

    // ---------------------------------------------------------------- files

    private Object upload(Req r) {
        if (r.files.isEmpty()) return err("请选择文件");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Part f : r.files) {
            // Every character other than a letter, digit, '_', '.' or '-' becomes '_', so a third
            // upload of "my photo.jpg" is stored as "3_my_photo.jpg".
            String name = (++fileSeq) + "_" + f.filename.replaceAll("[^\\w.-]", "_");
            images.put(name, f.bytes);
            // The reply gives the client's file name, a URL served by image, and the byte count.
            out.add(m("fileName", f.filename, "filePath", img(name), "fileSize", f.bytes.length));
        }
        return ok("上传成功", out);
    }

    private Object uploadLog(Req r) {
        if (r.files.isEmpty()) return err("没有日志文件");
        logs.addAll(r.files);
        // data is the received file names joined by commas.
        return ok("上传成功", r.files.stream().map(f -> f.filename).collect(Collectors.joining(",")));
    }

    private Object image(String name) {
        byte[] b = name == null ? null : images.get(name);
        // A name that was not uploaded but is quoted anywhere in seed.json gets a generated
        // placeholder, drawn again on every request; any other name gets an empty 404.
        if (b == null && name != null && seedText.contains("\"" + name + "\"")) b = placeholder(name);
        if (b == null) return new Raw(404, "text/plain", new byte[0]);
        // The type is guessed from the name's extension, for example .png gives image/png; an
        // unknown extension falls back to application/octet-stream.
        String type = URLConnection.guessContentTypeFromName(name);
        return new Raw(200, type == null ? "application/octet-stream" : type, b);
    }

    /** A seed image is a plain placeholder: one solid colour, taken from its name. */
    private static byte[] placeholder(String name) {
        BufferedImage image = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        // The hue is the low byte of hashCode divided by 255, so a low byte of 0x80 gives about
        // 0.5. The same name always gets the same colour, and saturation and brightness are fixed.
        g.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.5f, 0.8f));
        g.fillRect(0, 0, 160, 120);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** Seed images and uploads are served by this server under /mobile/image?name=. */
    private String img(String name) {
        // A null or empty name gives an empty string instead of a URL.
        return empty(name) ? "" : url() + "/ws-gj-jkzg/mobile/image?name=" + name;
    }

    // ---------------------------------------------------------------- information

    private List<Map<String, Object>> parentTopics() {
        return db.topics.stream().map(t -> m("tid", t.tid, "name", t.name)).collect(Collectors.toList());
    }

    /** Sub-topic groups of one parent topic (group id = parent tid), or of every parent for ALL_TOPICS. */
    private List<Map<String, Object>> topicFilter(int topic) {
        // Parents without sub-topics are left out even when they are asked for by tid; every
        // sub-topic is sent with check false.
        return db.topics.stream().filter(t -> !t.topics.isEmpty() && (topic == ALL_TOPICS || t.tid == topic))
                .map(t -> m("id", t.tid, "name", t.name, "topics", t.topics.stream()
                        .map(c -> m("tid", c.tid, "name", c.name, "check", false)).collect(Collectors.toList())))
                .collect(Collectors.toList());
    }

    /** One page of a channel, narrowed to the checked sub-topics when topicIds is not empty, with its banner. */
    private Object informationList(Req r, int page, int category) {
        Set<Integer> topics = new HashSet<>();
        // topicIds is a comma list such as "12,15,"; blank pieces, such as the one after a
        // trailing comma, are skipped, and a non-numeric piece throws.
        for (String id : (r.p("topicIds") == null ? "" : r.p("topicIds")).split(",")) {
            if (!id.trim().isEmpty()) topics.add(Integer.parseInt(id.trim()));
        }
        // An article matches when it is in the channel (any channel for ALL_TOPICS) and, when
        // topics were checked, its topic is one of them.
        Predicate<Article> in = a -> (category == ALL_TOPICS || a.cid == category) && (topics.isEmpty() || topics.contains(a.topic));
        // The banner holds every matching article with header 1, newest first, and is not paged.
        List<Map<String, Object>> banner = newest(in.and(a -> a.header == 1)).stream()
                .map(a -> article(a, r.user)).collect(Collectors.toList());
        return ok(m("images", banner, "list", page(newest(in), page, a -> article(a, r.user))));
    }

    /** Articles whose title or brief holds the keyword; the keyword is marked red in the title. */
    private Map<String, Object> search(Req r, int page, Predicate<Article> scope) {
        // A missing keyword counts as empty, which every title contains, so everything in scope is
        // listed and nothing is marked.
        String kw = r.p("keyword") == null ? "" : r.p("keyword").trim();
        return page(newest(scope.and(a -> a.title.contains(kw) || a.brief.contains(kw))), page, a -> {
            Map<String, Object> m = article(a, r.user);
            // replace marks every occurrence in the title; matches in the brief are found but not
            // marked.
            if (!kw.isEmpty()) m.put("title", a.title.replace(kw, "<font color='red'>" + kw + "</font>"));
            return m;
        });
    }

    private List<Article> newest(Predicate<Article> filter) {
        // Newest tmPost first; sorting an ordered stream is stable, so articles with equal times
        // keep their seed order.
        return db.articles.stream().filter(filter).sorted(Comparator.comparingLong((Article a) -> a.tmPost).reversed())
                .collect(Collectors.toList());
    }

    private Article articleById(String guid) {
        return db.articles.stream().filter(a -> a.guid.equals(guid)).findFirst().orElse(null);
    }

    /** A NewsArticle as the app reads it, with the viewer's like and favourite marks. */
    private Map<String, Object> article(Article a, User viewer) {
        // isLike checks only the viewer's "u"+uid key, so likes given from a device show as not
        // liked. With no viewer both marks are false. An unknown healthId gives a null healthName
        // and healthIcon and an addV of false.
        HealthNo h = healthNo(a.healthId);
        return m("guid", a.guid, "cid", a.cid, "title", a.title, "brief", a.brief, "imagePath", img(a.image),
                "readCut", a.readCut, "likeCnt", a.likeCnt, "isheader", a.header, "topicsName", a.site,
                "url", url() + "/ws-gj-jkzg/mobile/pages/inforDetailPage?guid=" + a.guid, "tmPost", a.tmPost, "style", 1,
                "healthId", a.healthId, "healthName", h == null ? null : h.name, "healthIcon", h == null ? null : img(h.icon),
                "addV", h != null && h.addV,
                "isLike", viewer != null && operations.contains("u" + viewer.uid + "/like/" + a.guid),
                "collect", viewer != null && viewer.favs.contains(a.guid));
    }

    // ---------------------------------------------------------------- health numbers

    private HealthNo healthNo(int id) {
        return db.healthNumbers.stream().filter(h -> h.id == id).findFirst().orElse(null);
    }

    /** Total reads of a health number's articles. */
    private int totalNumber(HealthNo h) {
        // Recomputed on every call, so the ranking and each item's totalNumber always count the
        // current reads.
        return db.articles.stream().filter(a -> a.healthId == h.id).mapToInt(a -> a.readCut).sum();
    }

    private List<HealthNo> ranking() {
        // Most total reads first; ties keep their seed order.
        return db.healthNumbers.stream().sorted(Comparator.comparingInt(this::totalNumber).reversed()).collect(Collectors.toList());
    }

    private Map<String, Object> healthNumber(HealthNo h) {
        return m("id", h.id, "name", h.name, "orgName", h.orgName, "totalNumber", totalNumber(h), "healthIcon", img(h.icon),
                "addV", h.addV);
    }

    private Object healthDetail(int id) {
        HealthNo h = healthNo(id);
        if (h == null) return err("健康号不存在");
        Map<String, Object> m = healthNumber(h);
        m.put("introduce", h.introduce);
        // Account types 1 to 4 fill listWeixin, listSina, listApp and listSite through lists[type
        // - 1]. Accounts of any other type are left out, and accounts are serialized with their
        // field names as keys.
        String[] lists = {"listWeixin", "listSina", "listApp", "listSite"};
        for (int type = 1; type <= 4; type++) {
            int t = type;
            m.put(lists[type - 1], h.accounts.stream().filter(a -> a.type == t).collect(Collectors.toList()));
        }
        return ok(m);
    }

    // ---------------------------------------------------------------- activities and operations

    private Act latest() {
        // The activity with the greatest createTime, or null when there are none; both
        // lastActivity and works use it.
        return db.activities.stream().max(Comparator.comparingLong(a -> a.createTime)).orElse(null);
    }

    private Map<String, Object> lastActivity() {
        Act a = latest();
        // With no activity the answer is a success envelope whose data is null.
        if (a == null) return null;
        return m("activity", m("id", a.id, "name", a.name, "imagePath", img(a.image), "createTime", a.createTime,
                "endtTime", a.endtTime), "activityTypes", a.types);
    }

    /** Works of the latest activity, of one type when "type" is given, holding the keyword when one is given. */
    private Map<String, Object> works(Req r, int page) {
        Act act = latest();
        String type = r.p("type"), kw = r.p("keyword");
        // When act is null the filter rejects every work. The mapping below, which reads
        // act.types, then never runs, because it is applied only to items of the page.
        List<Work> list = db.works.stream()
                .filter(w -> act != null && w.activity == act.id && (empty(type) || String.valueOf(w.type).equals(type)))
                .filter(w -> empty(kw) || w.title.contains(kw) || w.author.contains(kw) || w.brief.contains(kw))
                .sorted(Comparator.comparingLong((Work w) -> w.time).reversed()).collect(Collectors.toList());
        // The actor is computed once, and isLike and isVote use it, so marks count per user or per
        // device as addOperation stored them.
        String actor = actor(r);
        // category is the name of the activity type whose value equals the work's type as text; no
        // match gives null.
        return page(list, page, w -> m("id", w.id, "title", w.title, "time", w.time,
                "category", act.types.stream().filter(t -> t.value.equals(String.valueOf(w.type))).map(t -> t.name)
                        .findFirst().orElse(null),
                "imageUrl", img(w.image), "url", url() + "/ws-gj-jkzg/mobile/pages/worksDetailPage/" + w.id,
                "author", w.author, "brief", w.brief, "readCut", w.readCut, "likeCnt", w.likeCnt, "voteCnt", w.voteCnt,
                "isLike", operations.contains(actor + "/like/" + w.id), "isVote", operations.contains(actor + "/vote/" + w.id)));
    }

    /** Who an operation counts for: the signed-in user, or else the device (devicId, or the imei header on lists). */
    private static String actor(Req r) {
        // With no user, no devicId and no imei header, the key is "dnull", which all such requests
        // share.
        return r.user != null ? "u" + r.user.uid : "d" + (empty(r.p("devicId")) ? r.imei : r.p("devicId"));
    }

    /** type 2 or 4: like, 3: vote; once per user (or device) and item; the item is a work id or an article guid. */
    private Object addOperation(Req r) {
        String type = r.p("type"), id = r.p("articleId");
        String kind = "3".equals(type) ? "vote" : "2".equals(type) || "4".equals(type) ? "like" : null;
        if (kind == null) return err("不支持的操作类型");
        // The id is first matched as text against work ids and then as an article guid; articles
        // can only be liked.
        Work w = db.works.stream().filter(x -> String.valueOf(x.id).equals(id)).findFirst().orElse(null);
        Article a = w == null ? articleById(id) : null;
        if (w == null && (a == null || kind.equals("vote"))) return err("内容不存在");
        if (w != null && kind.equals("vote")) {
            Act act = db.activities.stream().filter(x -> x.id == w.activity).findFirst().orElse(null);
            // Only votes on works check the activity's end time; likes on ended activities still
            // count.
            if (act != null && act.endtTime < System.currentTimeMillis()) return err("活动已结束");
        }
        // add returns false for a key that is already present, so a repeat is refused before any
        // count changes. For example, device 9 voting for work 7 stores "d9/vote/7".
        if (!operations.add(actor(r) + "/" + kind + "/" + id)) return err(kind.equals("vote") ? "您已经投过票了" : "您已经点过赞了");
        if (w != null && kind.equals("vote")) w.voteCnt++;
        else if (w != null) w.likeCnt++;
        else a.likeCnt++;
        return ok(kind.equals("vote") ? "投票成功" : "点赞成功", null);
    }

    /** type 1 adds the article to the user's favourites, 2 removes it; data is the new state. */
    private Object collect(Req r) {
        String guid = r.p("guid"), type = r.p("type");
        if (articleById(guid) == null) return err("文章不存在");
        if ("1".equals(type)) {
            // A new favourite goes to the front; adding one already held still answers success.
            if (!r.user.favs.contains(guid)) r.user.favs.add(0, guid);
            return ok("收藏成功", true);
        }
        if (!"2".equals(type)) return err("不支持的操作类型");
        // Removing a favourite that is not held answers code 16 instead of -1.
        if (!r.user.favs.remove(guid)) return err("16", "收藏不存在");
        return ok("已取消收藏", false);
    }

    // ---------------------------------------------------------------- contacts

    /** Organizations, each with its child organizations; ids of the parents are strings, as ContactOrgs reads them. */
    private List<Map<String, Object>> organizations() {
        return db.orgs.stream().map(o -> m("id", String.valueOf(o.id), "name", o.name, "listBean",
                o.children.stream().map(c -> m("id", c.id, "name", c.name)).collect(Collectors.toList())))
                .collect(Collectors.toList());
    }

    /** One group of people per child organization; receiveIds ("1,12,") keeps the organizations named (or whose parent is). */
    private List<Map<String, Object>> contactGroups(String receiveIds) {
        // "1,12," gives {1,12}. A child organization is kept when its own id or its parent's id is
        // in the set, so 1 brings all of organization 1's children and 12 brings that one child.
        // An empty or all-blank value keeps every child.
        Set<Integer> ids = new HashSet<>();
        for (String id : receiveIds.split(",")) {
            if (!id.trim().isEmpty()) ids.add(Integer.parseInt(id.trim()));
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Org parent : db.orgs) {
            for (Org o : parent.children) {
                if (!ids.isEmpty() && !ids.contains(o.id) && !ids.contains(parent.id)) continue;
                // Members are the people whose org equals the child's id; a person whose org
                // matches no child appears in no group.
                out.add(m("groupId", o.id, "groupName", o.name, "groupMember", db.people.stream().filter(p -> p.org == o.id)
                        .map(p -> m("userId", p.userId, "name", p.name)).collect(Collectors.toList())));
            }
        }
        return out;
    }

    // ---------------------------------------------------------------- client version

    private Object versionCheck(String version) {
        // A missing version counts as "", which has no numbers and compares as all zeros, so it is
        // older than any version with a non-zero part.
        boolean older = compareVersions(version == null ? "" : version, db.client.version) < 0;
        // Result 10 carries the seed's description and mandatory flag; otherwise result 0 with
        // mandatory false.
        return older ? m("result", 10, "description", db.client.description, "mandatory", db.client.mandatory)
                : m("result", 0, "description", "当前已是最新版本", "mandatory", false);
    }

    /** Compares the numbers in two version strings part by part ("1.0.9" < "1.1.0"); missing parts count as 0. */
    static int compareVersions(String a, String b) {
        List<Integer> x = numbers(a), y = numbers(b);
        // "1.0.9" against "1.1" compares [1,0,9] with [1,1]: the first parts are equal, then 0 < 1
        // gives -1. "1.2" against "1.2.0" pads with 0 and gives 0.
        for (int i = 0; i < Math.max(x.size(), y.size()); i++) {
            int c = Integer.compare(i < x.size() ? x.get(i) : 0, i < y.size() ? y.get(i) : 0);
            if (c != 0) return c;
        }
        return 0;
    }

    private static List<Integer> numbers(String v) {
        List<Integer> out = new ArrayList<>();
        // Only digit runs count, so "v1.2-beta3" gives [1,2,3]; a run too long for an int throws.
        Matcher m = Pattern.compile("\\d+").matcher(v);
        while (m.find()) out.add(Integer.parseInt(m.group()));
        return out;
    }

    /** The latest client's package: a zip (as an apk is) holding its version and description. */
    private byte[] packageFile() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The bytes are read only after the ZipOutputStream is closed, because closing writes the
        // zip's central directory, without which the bytes are not a readable zip.
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("assets/version.txt"));
            zip.write((db.client.version + "\n" + db.client.description).getBytes(StandardCharsets.UTF_8));
        }
        return bytes.toByteArray();
    }

    // ---------------------------------------------------------------- helpers

    private User userByName(String name) {
        // First match in seed order; a null name gives null instead of matching users whose name
        // is null.
        return name == null ? null : db.users.stream().filter(u -> name.equals(u.username)).findFirst().orElse(null);
    }

    private User userByPhone(String phone) {
        return phone == null ? null : db.users.stream().filter(u -> phone.equals(u.phone)).findFirst().orElse(null);
    }

    private static String nameAt(List<String> names, int index) {
        // The lists are 1-based: index 1 is the first name, and 0 (unset) or an index past the end
        // gives null.
        return index >= 1 && index <= names.size() ? names.get(index - 1) : null;
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    /** The page number: the path segment at the index when present, else the "page" parameter, else 1. */
    private static int pageArg(Req r, int index) {
        // /recommend/list/3 gives 3 and /recommend/list?page=2 gives 2; a non-numeric segment
        // throws.
        return index < r.seg.length ? Integer.parseInt(r.seg[index]) : r.i("page", 1);
    }

    /** A PageInfoBean: {data: items of the page, isEnd: no page after it}. */
    private static <T> Map<String, Object> page(List<T> all, int page, Function<T, Object> map) {
        // Pages below 1 count as 1. from and to are clamped to the list size, so a page past the
        // end gives empty data with isEnd true. With 23 items, page 3 covers 20..23 with isEnd
        // true, and page 2 covers 10..20 with isEnd false. With exactly 20 items, page 2 already
        // has isEnd true.
        int from = Math.min(all.size(), (Math.max(page, 1) - 1) * PAGE_SIZE), to = Math.min(all.size(), from + PAGE_SIZE);
        return m("data", all.subList(from, to).stream().map(map).collect(Collectors.toList()), "isEnd", to >= all.size());
    }

    private static Map<String, Object> ok(Object data) {
        return ok("操作成功", data);
    }

    private static Map<String, Object> ok(String message, Object data) {
        // Codes travel as strings: "0" means success, and errors use "-1" unless another code is
        // given.
        return m("type", "success", "code", "0", "message", message, "data", data);
    }

    private static Map<String, Object> err(String message) {
        return err("-1", message);
    }

    private static Map<String, Object> err(String code, String message) {
        return m("type", "error", "code", code, "message", message, "data", null);
    }

    private static Map<String, Object> expired() {
        // Code 5 is the answer for a missing or stale sessionToken.
        return err("5", "登录已失效，请重新登录");
    }

    private static Map<String, Object> m(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        // Alternating key and value arguments go into an insertion-ordered map, so the JSON keys
        // come out in the order written. Keys must be Strings, values may be null, and an odd
        // number of arguments throws an ArrayIndexOutOfBoundsException.
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** One request: the path segments after "/mobile/", query and form (or multipart) parameters, files, the user. */
    private final class Req {
        final String path;
        final String[] seg;
        final Map<String, String> params = new HashMap<>();
        final List<Part> files = new ArrayList<>();
        final User user;
        final String imei;

        Req(HttpExchange ex) throws IOException {
            path = ex.getRequestURI().getPath();
            int at = path.indexOf("/mobile/");
            // Only the part after the first "/mobile/" counts, and split drops trailing empty
            // strings, so a trailing slash adds no segment. Without "/mobile/", seg is [""].
            seg = (at < 0 ? "" : path.substring(at + "/mobile/".length())).split("/");
            // Query parameters are read first, so body parameters with the same name replace them.
            form(ex.getRequestURI().getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            // A missing header becomes the text "null", which is not multipart and so falls to
            // form parsing.
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("multipart/")) {
                // The boundary is the text after boundary=, without quotes, up to a ';' or the
                // end; "multipart/form-data; boundary=abc" gives abc.
                multipart(body, type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"));
            } else {
                form(new String(body, StandardCharsets.UTF_8));
            }
            // actor uses this header when a request carries neither a user nor devicId.
            imei = ex.getRequestHeaders().getFirst("imei");
            String token = ex.getRequestHeaders().getFirst("sessionToken");
            // A token that matches no user leaves user null.
            user = empty(token) ? null : db.users.stream().filter(u -> token.equals(u.token)).findFirst().orElse(null);
        }

        String p(String name) {
            return params.get(name);
        }

        int i(String name, int dflt) {
            // A missing or empty value gives the default, surrounding spaces are trimmed, and any
            // other non-numeric text throws.
            return empty(p(name)) ? dflt : Integer.parseInt(p(name).trim());
        }

        private void form(String s) {
            if (empty(s)) return;
            for (String pair : s.split("&")) {
                int eq = pair.indexOf('=');
                // The pair is split at its first '='. A pair without '=' gets the value "", and a
                // repeated name keeps its last value.
                String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
                // Decoding turns '+' into a space and %xx sequences into UTF-8 characters.
                params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }

        private void multipart(byte[] body, String boundary) {
            // ISO-8859-1 maps each character to one byte, so the boundary matches the body byte
            // for byte.
            byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delim, 0);
            // Each part starts at a boundary line; the loop stops at the closing boundary, which
            // is followed by '-', or when too few bytes remain.
            while (pos >= 0 && pos + delim.length + 2 <= body.length && body[pos + delim.length] != '-') {
                // +2 skips the CRLF after the boundary line; the part's headers end at the first
                // blank line.
                int start = pos + delim.length + 2, headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                int next = indexOf(body, delim, headEnd + 4);
                // indexOf accepts any start, so both searches run before this check; if either is
                // missing, parsing ends and the parts read so far are kept.
                if (headEnd < 0 || next < 0) break;
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                // next - 2 leaves out the CRLF that comes before the next boundary.
                byte[] content = Arrays.copyOfRange(body, headEnd + 4, next - 2);
                String name = attr(head, "name"), filename = attr(head, "filename");
                // A part with a filename attribute becomes a file, and any other part a text
                // parameter.
                if (filename == null) params.put(name, new String(content, StandardCharsets.UTF_8));
                else files.add(new Part(name, filename, content));
                pos = next;
            }
        }

        private String attr(String head, String name) {
            // The name must follow ';' or whitespace, so asking for name does not match inside
            // filename=; only quoted values are found.
            Matcher m = Pattern.compile("[;\\s]" + name + "=\"([^\"]*)\"").matcher(head);
            return m.find() ? m.group(1) : null;
        }

        private int indexOf(byte[] hay, byte[] needle, int from) {
            outer:
            for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
                for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
                return i;
            }
            return -1;
        }
    }

    /**
     * One uploaded file: its form field name, the client's file name and the raw bytes.
     */
    private record Part(String name, String filename, byte[] bytes) {
    }

    /**
     * A non-JSON answer that handle writes with its own status and content type.
     */
    private record Raw(int status, String type, byte[] bytes) {
    }

    // ---------------------------------------------------------------- seed shapes (seed.json)

    static final class Seed {
        /**
         * Gson maps seed.json keys to these field names; a list that the file leaves out stays
         * null.
         */
        Client client;
        List<User> users;
        List<Topic> topics;
        List<HealthNo> healthNumbers;
        List<Article> articles;
        List<Act> activities;
        List<Work> works;
        List<Org> orgs;
        List<Person> people;
        List<Level> levels;
        List<String> educations, provinces, industries;
    }

    static final class Client {
        /**
         * The newest client: versionCheck compares the request with version, and the package and
         * update answer carry the description.
         */
        String version, description;
        boolean mandatory;
    }

    /**
     * A stored account, filled from seed.json and changed in place by the handlers. token holds
     * the current session, and wxOpenId and qqOpenId are the slots picked by types 1 and 2.
     */
    static final class User {
        /**
         * prince and educationId are 1-based indexes into provinces and educations, and 0 means
         * unset; post is the text of an industries index.
         */
        int uid, sex, prince, educationId, mobileType;
        String username, password, phone, token, nickName, imgurl, post, wxOpenId, qqOpenId;
        String organization, moduleName, categoryLevel, version;
        long birthday, createTime, loginTime;
        boolean command;
        /** Favourite article guids, newest first. */
        List<String> favs = new ArrayList<>();

        String openId(String type) {
            // Any type other than "1" reads the QQ slot, so every caller checks for "1" or "2"
            // first.
            return "1".equals(type) ? wxOpenId : qqOpenId;
        }

        void setOpenId(String type, String openId) {
            if ("1".equals(type)) wxOpenId = openId;
            else qqOpenId = openId;
        }

        /** The profile the apply screen asks for is filled in. */
        boolean complete() {
            // Both 0 and empty count as unset.
            return !empty(nickName) && sex != 0 && birthday != 0 && prince != 0 && educationId != 0 && !empty(post);
        }
    }

    /**
     * A topic: parents hold their sub-topics in topics, as parentTopics and topicFilter list them.
     */
    static final class Topic {
        int tid;
        String name;
        List<Topic> topics = new ArrayList<>();
    }

    /**
     * cid is the channel, topic the sub-topic tid, header 1 puts the article in the banner, rec
     * marks it as recommended, healthId links it to a health number and tmPost sets its order.
     */
    static final class Article {
        String guid, title, brief, site, image;
        int cid, topic, readCut, likeCnt, header, healthId;
        long tmPost;
        boolean rec;
    }

    /**
     * icon is an image name that img turns into a URL; addV is sent as stored.
     */
    static final class HealthNo {
        int id;
        String name, orgName, icon, introduce;
        boolean addV;
        List<Account> accounts = new ArrayList<>();
    }

    static final class Account {
        /**
         * type 1 to 4 picks the list that healthDetail puts the account in.
         */
        int type;
        String wechatNum, wechatName;
    }

    static final class Act {
        int id;
        String name, image;
        long createTime, endtTime;
        /**
         * types are the activity's work categories; works match them by value against Work.type.
         */
        List<ActType> types = new ArrayList<>();
    }

    static final class ActType {
        int id;
        /**
         * value is a work type as text, and name is what works sends as category.
         */
        String value, name;
    }

    static final class Work {
        /**
         * activity is an Act id and type matches an ActType value; voteCnt and likeCnt are raised
         * by addOperation.
         */
        int id, activity, type, readCut, likeCnt, voteCnt;
        String title, author, brief, image;
        long time;
    }

    static final class Org {
        int id;
        String name;
        /**
         * Two levels are read: top organizations and their children. People belong to children by
         * id.
         */
        List<Org> children = new ArrayList<>();
    }

    static final class Person {
        /**
         * org is the id of the child organization whose group lists the person.
         */
        int userId, org;
        String name;
    }

    static final class Level {
        /**
         * contact/level sends these fields as stored and adds isSelected.
         */
        int id, index, parentId;
        String name;
    }
}
