// Part of the backend stand-in (see OneCityBackend): accounts — check, SMS codes, register, log in and out,
// reset and change the password and nickname, avatar, real-name check, push id and phone model — plus the
// splash banner, the help pages and the street-lamp controller.
package backend;

import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import static backend.Call.obj;

final class AccountRoutes {

    private static final String V2 = "service\\.example/onecity/v2";
    private static final String API = "service\\.example/onecity-api/v1";

    private AccountRoutes() {
    }

    static void register(final OneCityBackend backend) {
        final Store store = backend.store;
        final Map<String, Boolean> lamps = new ConcurrentHashMap<>();

        backend.route("GET", V2 + "/user/([^/]+)/check", new OneCityBackend.Handler() {
            @Override
            public void handle(Call call) throws Exception {
                call.send(obj("status", 200, "data", store.user(call.group(1)) != null ? 1 : 0));
            }
        });
        backend.route("POST", V2 + "/smscode", new OneCityBackend.Handler() {
            @Override
            public void handle(Call call) throws Exception {
                JSONObject body = call.json();
                String phone = body.optString("phone");
                int type = body.optInt("verify_type");
                if (!phone.matches("1[3-9]\\d{9}")) {
                    call.send(obj("status", 400, "message", "手机号错误"));
                } else if (type == 2 && store.user(phone) == null) {
                    call.send(obj("status", 1001, "message", "用户不存在"));
                } else if (store.smsSent.merge(phone, 1, Integer::sum) > 3) {
                    call.send(obj("status", 1050, "message", "同一手机号发送次数不能超过3次"));
                } else {
                    store.issueSmsCode(phone);
                    call.send(obj("status", 200));
                }
            }
        });
        backend.route("POST", V2 + "/user", new OneCityBackend.Handler() {
            @Override
            public void handle(Call call) throws Exception {
                JSONObject body = call.json();
                String phone = body.optString("account");
                String pwd = body.optString("pwd");
                if (store.user(phone) != null) {
                    call.send(obj("status", 1002, "message", "用户已经存在"));
                } else if (pwd.length() < 6) {
                    call.send(obj("status", 1003, "message", "密码无效"));
                } else if (!store.useSmsCode(phone, body.optString("verify_code"))) {
                    call.send(obj("status", 401, "message", "验证码错误"));
                } else {
                    store.addUser(phone, pwd).alias = body.optString("alias", phone);
                    call.send(obj("status", 200));
                }
            }
        });
        backend.route("POST", V2 + "/user/auth", new OneCityBackend.Handler() {
            @Override
            public void handle(Call call) throws Exception {
                JSONObject body = call.json();
                Store.User user = store.user(body.optString("account"));
                String pwd = body.optString("pwd");
                if (user == null) {
                    call.send(obj("status", 1001, "message", "账号不存在"));
                } else if (pwd.length() < 6) {
                    call.send(obj("status", 1003, "message", "密码无效"));
                } else if (!user.md5Pwd.equals(Store.md5(pwd))) {
                    call.send(obj("status", 401, "message", "账号密码不匹配"));
                } else {
                    call.send(obj("status", 200, "data", obj("profile_photo", user.profilePhoto, "alias", user.alias,
                            "api_token", store.issueToken(user.phone))));
                }
            }
        });
        backend.route("PUT", V2 + "/user", new OneCityBackend.Handler() {
            @Override
            public void handle(Call call) throws Exception {
                JSONObject body = call.json();
                Store.User user = store.user(store.accountOf(call.token()));
                if (user == null || !user.phone.equals(body.optString("account"))) {
                    call.send(obj("status", 401, "message", "您的账号已在其它设备登录"));
                    return;
                }
                if (body.has("alias")) {
                    user.alias = body.getString("alias");
                }
                if (body.has("profile_photo")) {
                    user.profilePhoto = body.getString("profile_photo");
                }
                call.send(obj("status", 200));
            }
        });
        backend.route("DELETE", V2 + "/user/([^/]+)/unauth", new OneCityBackend.Handler() {
            @Override
            public void handle(Call call) throws Exception {
                String account = store.accountOf(call.token());
                if (account == null || !account.equals(call.group(1))) {
                    call.send(obj("status", 401, "message", "未登录"));
                } else {
                    store.tokens.remove(call.token());
                    call.send(obj("status", 200));
                }
            }
        });
        backend.route("PUT", V2 + "/user/([^/]+)/sms/pwd", new OneCityBackend.Handler() {
            @Override
            public void handle(Call call) throws Exception {
                JSONObject body = call.json();
                Store.User user = store.user(call.group(1));
                String pwd = body.optString("new_pwd");
                if (user == null) {
                    call.send(obj("status", 1001, "message", "用户不存在"));
                } else if (store.smsSent.getOrDefault(user.phone, 0) > 3) {
                    call.send(obj("status", 1050, "message", "同一手机号发送次数不能超过3次"));
                } else if (pwd.length() < 6 || !store.useSmsCode(user.phone, body.optString("verify_code"))) {
                    call.send(obj("status", 401, "message", "验证码错误"));
                } else {
                    user.md5Pwd = Store.md5(pwd);
                    call.send(obj("status", 200));
                }
            }
        });
        backend.route("POST", "service\\.example/unify-api/userLogout", new OneCityBackend.Handler() {
            @Override
            public void handle(Call call) throws Exception {
                Store.User user = store.user(call.param("account"));
                boolean ok = user != null && Store.md5(user.md5Pwd).equals(call.param("loginpwd"));
                call.send(obj("result", ok ? "0" : "1"));
            }
        });
        backend.route("POST", "service\\.example/unify-api/uploadUserLogo", new OneCityBackend.Handler() {
            @Override
            public void handle(Call call) throws Exception {
                Store.User user = store.user(call.param("account"));
                byte[] image = call.file("file");
                if (user == null || !user.md5Pwd.equals(call.param("pwd")) || image == null || image.length == 0) {
                    call.send(obj("result", "1"));
                } else {
                    user.profilePhoto = user.phone + ".jpg";
                    store.images.put(user.profilePhoto, image);
                    call.send(obj("result", "0"));
                }
            }
        });
        backend.serveImages("avatars?\\.example/unify-api/headImgs/([^/?]+)");
        backend.route("POST", API + "/isIDCard", new OneCityBackend.Handler() {
            @Override
            public void handle(Call call) throws Exception {
                Store.User user = store.user(call.param("account"));
                call.send(obj("result", user != null && user.realName != null ? "0" : "20010"));
            }
        });
        backend.route("POST", API + "/idCardAuthrity", new OneCityBackend.Handler() {
            @Override
            public void handle(Call call) throws Exception {
                Store.User user = store.user(call.param("account"));
                String idCard = call.param("idcard");
                String realName = call.param("realname");
                String result;
                if (user == null) {
                    result = "20011";
                } else if (idCard == null || !idCard.matches("\\d{17}[\\dXx]")) {
                    result = "20012";
                } else if (realName == null || realName.isEmpty()) {
                    result = "20013";
                } else if (user.realName != null) {
                    result = "20014";
                } else {
                    user.realName = realName;
                    user.idCard = idCard;
                    result = "0";
                }
                call.send(obj("result", result));
            }
        });
        backend.route("POST", "service\\.example/onecity/smoke/v1/addRid", new OneCityBackend.Handler() {
            @Override
            public void handle(Call call) throws Exception {
                Store.User user = store.user(call.param("uId"));
                if (user != null) {
                    user.registrationId = call.param("registrationId");
                }
                call.send(obj("result", user != null ? 0 : 1));
            }
        });
        backend.route("POST", "service\\.example/onecity/v1/getPhoneInfo", new OneCityBackend.Handler() {
            @Override
            public void handle(Call call) throws Exception {
                Store.User user = store.user(call.param("phone"));
                if (user != null) {
                    user.phoneModel = call.param("pName") + " " + call.param("pVersion");
                }
                call.send(obj("result", user != null ? 0 : 1));
            }
        });
        backend.route("POST", API + "/loaddingBanner", new OneCityBackend.Handler() {
            @Override
            public void handle(Call call) throws Exception {
                call.send(obj("result", "0", "data", "http://app.example/banner.png"));
            }
        });
        backend.route("GET", "app\\.example/banner\\.png", new OneCityBackend.Handler() {
            @Override
            public void handle(Call call) throws Exception {
                BufferedImage banner = new BufferedImage(360, 640, BufferedImage.TYPE_INT_RGB);
                Graphics2D g = banner.createGraphics();
                g.setColor(new Color(0x1E88E5));
                g.fillRect(0, 0, 360, 640);
                g.dispose();
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(banner, "png", png);
                call.send(200, "image/png", png.toByteArray());
            }
        });
        backend.route("GET", "app\\.example/(test/test\\.html)?", new OneCityBackend.Handler() {
            @Override
            public void handle(Call call) throws Exception {
                String page = call.group(1) == null ? "一城安防：城市安全服务" : "常见问题：绑定设备请扫描设备上的二维码。";
                call.send(200, "text/html;charset=UTF-8",
                        ("<html><body><p>" + page + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
            }
        });
        backend.route("POST", "203\\.0\\.113\\.10/tomcat/example-api/socket/lampState", new OneCityBackend.Handler() {
            @Override
            public void handle(Call call) throws Exception {
                String state = call.param("state");
                String address = call.param("address");
                boolean ok = address != null && ("1".equals(state) || "0".equals(state));
                if (ok) {
                    lamps.put(address, "1".equals(state));
                }
                call.send(obj("success", ok));
            }
        });
    }
}
