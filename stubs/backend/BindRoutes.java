// Part of the backend stand-in (see OneCityBackend): binding cards and photos — nickname checks, binding a track
// card or an anti-loss pair (and the old one-card-at-a-time binding), what may still be bound, renaming, card state
// and unbinding, a card's photos.
package backend;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import static backend.Call.obj;

final class BindRoutes {

    private static final String API = "service\\.example/onecity-api/";
    private static final String V2 = "service\\.example/onecity/v2";
    /** Cards one account may hold; an anti-loss pair takes two of them. */
    static final int MAX_CARDS = 3;

    private BindRoutes() {
    }

    static void register(final OneCityBackend backend) {
        final Store store = backend.store;
        final Cards cards = Cards.of(backend);
        final AtomicInteger photoCount = new AtomicInteger();

        backend.route("POST", API + "v2/checkUniqueByAN", new OneCityBackend.Handler() {
            @Override
            public void handle(Call call) throws Exception {
                String account = signedIn(store, call);
                if (account == null) {
                    call.send(obj("result", "401", "msg", "未登录"));
                } else {
                    call.send(obj("result", nickNameTaken(cards, account, call.param("nickname"), null) ? "20020" : "0"));
                }
            }
        });
        backend.route("POST", API + "v2/tranceBinding", new OneCityBackend.Handler() {
            @Override
            public void handle(Call call) throws Exception {
                String account = signedIn(store, call);
                String mac = call.param("mac");
                String nickName = call.param("nickname");
                String refusal = account == null ? "未登录"
                        : refusal(cards, account, 1, new String[]{mac}, new String[]{nickName});
                if (refusal == null) {
                    cards.add(account, mac, Cards.TRACE, nickName);
                }
                call.send(answer(refusal));
            }
        });
        backend.route("POST", API + "v2/buckleBinding", new OneCityBackend.Handler() {
            @Override
            public void handle(Call call) throws Exception {
                String account = signedIn(store, call);
                String person = call.param("mac");
                String object = call.param("sMac");
                String refusal = account == null ? "未登录" : refusal(cards, account, 2, new String[]{person, object},
                        new String[]{call.param("nickname"), call.param("sNickname")});
                if (refusal == null) {
                    cards.add(account, person, Cards.LOSE_MOTHER, call.param("nickname")).partner = object;
                    cards.add(account, object, Cards.LOSE_SON, call.param("sNickname")).partner = person;
                }
                call.send(answer(refusal));
            }
        });
        // The older binding, one card of the pair at a time: droplocation "0" the object card, "1" the person card.
        backend.route("POST", API + "v1/buckleBinding", new OneCityBackend.Handler() {
            @Override
            public void handle(Call call) throws Exception {
                String account = signedIn(store, call);
                String mac = call.param("mac");
                int kind = "1".equals(call.param("droplocation")) ? Cards.LOSE_MOTHER : Cards.LOSE_SON;
                String refusal = account == null ? "未登录"
                        : refusal(cards, account, 1, new String[]{mac}, new String[]{call.param("nickname")});
                if (refusal == null && unpaired(cards, account, kind) != null) {
                    refusal = kind == Cards.LOSE_MOTHER ? "已绑定人卡" : "已绑定物卡";
                }
                if (refusal == null) {
                    Cards.Card card = cards.add(account, mac, kind, call.param("nickname"));
                    Cards.Card mate = unpaired(cards, account, kind == Cards.LOSE_MOTHER ? Cards.LOSE_SON : Cards.LOSE_MOTHER);
                    if (mate != null) {
                        mate.partner = mac;
                        card.partner = mate.mac;
                    }
                }
                call.send(answer(refusal));
            }
        });
        backend.route("POST", API + "v2/getBoundType", new OneCityBackend.Handler() {
            @Override
            public void handle(Call call) throws Exception {
                String account = call.param("account");
                if (store.user(account) == null) {
                    call.send(obj("result", "20003", "msg", "用户不存在"));
                    return;
                }
                int free = MAX_CARDS - cards.of(account).size();
                call.send(obj("result", free >= 2 ? "0" : free == 1 ? "20019" : "20018"));
            }
        });
        backend.route("POST", API + "v1/getBoundType", new OneCityBackend.Handler() {
            @Override
            public void handle(Call call) throws Exception {
                String account = call.param("account");
                if (store.user(account) == null) {
                    call.send(obj("result", "20003", "msg", "用户不存在"));
                } else if (MAX_CARDS - cards.of(account).size() < 1) {
                    call.send(obj("result", "20005"));
                } else if (unpaired(cards, account, Cards.LOSE_SON) == null) {
                    call.send(obj("result", "20016"));
                } else if (unpaired(cards, account, Cards.LOSE_MOTHER) == null) {
                    call.send(obj("result", "20017"));
                } else {
                    call.send(obj("result", "20005"));
                }
            }
        });
        backend.route("POST", API + "v1/updateBuckle", new OneCityBackend.Handler() {
            @Override
            public void handle(Call call) throws Exception {
                String account = signedIn(store, call);
                Cards.Card card = account == null ? null : cards.card(account, call.param("mac"));
                String nickName = call.param("nickname");
                if (card == null) {
                    call.send(obj("result", "20003", "msg", "没有这张一城卡"));
                } else if (nickName == null || nickName.trim().isEmpty()) {
                    call.send(obj("result", "20022", "msg", "昵称不能为空"));
                } else if (nickNameTaken(cards, account, nickName, card)) {
                    call.send(obj("result", "20020", "msg", "昵称已经存在"));
                } else {
                    card.nickName = nickName.trim();
                    call.send(obj("result", "0"));
                }
            }
        });
        OneCityBackend.Handler updateState = new OneCityBackend.Handler() {
            @Override
            public void handle(Call call) throws Exception {
                String account = signedIn(store, call);
                String macs = call.param("macs") != null ? call.param("macs") : call.param("mac");
                int type = parseInt(call.param("type"), -1);
                int interval = parseInt(call.param("interval"), 0);
                if (account == null || macs == null || type < 0) {
                    call.send(obj("result", "20022", "msg", "参数错误"));
                    return;
                }
                String[] list = macs.split(",");
                for (String mac : list) {
                    if (cards.card(account, mac.trim()) == null) {
                        call.send(obj("result", "20003", "msg", "没有这张一城卡"));
                        return;
                    }
                }
                for (String mac : list) {
                    if (type == 1) {
                        Cards.Card card = cards.remove(mac.trim());
                        Cards.Card mate = cards.card(card.partner);
                        if (mate != null) {
                            mate.partner = null;
                        }
                    } else {
                        Cards.Card card = cards.card(mac.trim());
                        card.status = type;
                        if (type == 3) {
                            card.quietUntil = interval < 0 ? Long.MAX_VALUE
                                    : System.currentTimeMillis() + interval;
                        }
                    }
                }
                call.send(obj("result", "0"));
            }
        };
        backend.route("POST", API + "v2/updateBuckleState", updateState);
        backend.route("POST", API + "v1/updateBuckleState", updateState);
        backend.route("POST", API + "v2/upload", new OneCityBackend.Handler() {
            @Override
            public void handle(Call call) throws Exception {
                Cards.Card card = cards.card(store.accountOf(call.token()), call.param("dcMac"));
                byte[] image = call.file("file");
                if (card == null || image == null || image.length == 0) {
                    call.send(obj("result", "1", "msg", "上传失败"));
                    return;
                }
                String name = card.mac + "_" + photoCount.incrementAndGet() + ".jpg";
                store.images.put(name, image);
                card.photos.add("http://service.example/onecity-api/buckleImgs/" + name);
                call.send(obj("result", "0"));
            }
        });
        backend.route("POST", API + "v2/buckleImgs2", new OneCityBackend.Handler() {
            @Override
            public void handle(Call call) throws Exception {
                String mac = call.param("dcMac");
                Cards.Card card = cards.card(mac);
                if (mac == null || mac.isEmpty() || "null".equals(mac)) {
                    call.send(obj("code", "2", "msg", "一城卡Mac地址不能为空"));
                } else if (card == null) {
                    call.send(obj("code", "1", "result", ""));
                } else {
                    List<String> photos = card.photos;
                    call.send(obj("code", "0", "result", photos.isEmpty() ? "" : photos.get(photos.size() - 1)));
                }
            }
        });
        backend.route("POST", API + "v2/removeBuckleImg2", new OneCityBackend.Handler() {
            @Override
            public void handle(Call call) throws Exception {
                Cards.Card card = cards.card(call.param("dcMac"));
                String url = call.param("imageUrl");
                if (card != null && url != null && card.photos.remove(url)) {
                    store.images.remove(url.substring(url.lastIndexOf('/') + 1));
                    call.send(obj("code", "0"));
                } else {
                    call.send(obj("code", "1", "msg", "没有这张照片"));
                }
            }
        });
        backend.serveImages(API + "buckleImgs/([^/?]+)");
    }

    /** The account a call is made for, when its token was issued to that account; else null. */
    private static String signedIn(Store store, Call call) {
        String account = store.accountOf(call.token());
        return account != null && account.equals(call.param("account")) ? account : null;
    }

    /** Why these cards may not be bound to the account under these nicknames, or null when they may. */
    private static String refusal(Cards cards, String account, int count, String[] macs, String[] nickNames) {
        if (MAX_CARDS - cards.of(account).size() < count) {
            return "不能继续绑定";
        }
        for (int i = 0; i < macs.length; i++) {
            if (macs[i] == null || !macs[i].matches("[0-9A-Fa-f]{12}")) {
                return "无效的一城卡";
            }
            if (cards.card(macs[i]) != null) {
                return "该一城卡已被绑定";
            }
            if (nickNames[i] == null || nickNames[i].trim().isEmpty()) {
                return "昵称不能为空";
            }
            if (nickNameTaken(cards, account, nickNames[i], null)) {
                return "昵称已经存在";
            }
        }
        if (macs.length == 2 && (macs[0].equalsIgnoreCase(macs[1]))) {
            return "不能提交同一张一城卡";
        }
        if (nickNames.length == 2 && nickNames[0].trim().equals(nickNames[1].trim())) {
            return "名字不能相同";
        }
        return null;
    }

    private static JSONObject answer(String refusal) {
        return refusal == null ? obj("result", "0") : obj("result", "20021", "msg", refusal);
    }

    private static JSONObject listed(Cards.Card card) {
        return obj("mac", card.mac, "nickName", card.nickName, "level", card.level, "status", card.status);
    }

    private static boolean nickNameTaken(Cards cards, String account, String nickName, Cards.Card except) {
        if (nickName == null) {
            return false;
        }
        for (Cards.Card card : cards.of(account)) {
            if (card != except && nickName.trim().equals(card.nickName)) {
                return true;
            }
        }
        return false;
    }

    /** The account's card of this anti-loss kind that has no mate yet, or null. */
    private static Cards.Card unpaired(Cards cards, String account, int kind) {
        for (Cards.Card card : cards.of(account)) {
            if (card.type == kind && card.partner == null) {
                return card;
            }
        }
        return null;
    }

    private static int parseInt(String text, int fallback) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }
}
