// Part of the backend stand-in (see OneCityBackend): the cards ("一城卡") of each account — bound by the binding
// routes, listed, tracked and fenced by the card routes — and what the cards themselves report (their positions,
// a card of an anti-loss pair being away from its mate), which here only a test can stand in for.
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Cards {

    /** Kinds of card, numbered as the app's card store numbers them. */
    public static final int TRACE = 0;
    public static final int LOSE_MOTHER = 1;
    public static final int LOSE_SON = 2;

    public static final class Card {
        public final String account;
        public final String mac;
        public final int type;
        public String nickName;
        /** The other card of an anti-loss pair; null for a trace card. */
        public String partner;
        /** Battery percent, as the card last reported it. */
        public int level = 100;
        /** The state last set through updateBuckleState (0 none yet). */
        public int status;
        /** Lost-card reminders are muted until this time (ms); Long.MAX_VALUE = never remind. */
        public long quietUntil;
        /** The card reports being away from its mate. */
        public boolean lost;
        /** The card's rail: a trace fence id or base-station macs (setBuckleRail); "" = none. */
        public String rail = "";
        /** Photo urls, oldest first. */
        public final List<String> photos = new CopyOnWriteArrayList<>();
        /** Positions the card reported, oldest first. */
        public final List<Point> track = new CopyOnWriteArrayList<>();

        Card(String account, String mac, int type, String nickName) {
            this.account = account;
            this.mac = mac;
            this.type = type;
            this.nickName = nickName;
        }
    }

    public static final class Point {
        public final double latitude;
        public final double longitude;
        public final String address;
        public final long time;

        Point(double latitude, double longitude, String address, long time) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.address = address;
            this.time = time;
        }
    }

    private final Map<String, Card> cards = new LinkedHashMap<>();

    private Cards() {
    }

    /** The cards a backend keeps. */
    public static Cards of(OneCityBackend backend) {
        return backend.part(Cards.class, Cards::new);
    }

    /** Binds a card to an account; null when the mac is already bound. */
    public synchronized Card add(String account, String mac, int type, String nickName) {
        if (mac == null || mac.isEmpty() || cards.containsKey(mac)) {
            return null;
        }
        Card card = new Card(account, mac, type, nickName);
        cards.put(mac, card);
        return card;
    }

    /** A bound card, or null. */
    public synchronized Card card(String mac) {
        return mac == null ? null : cards.get(mac);
    }

    /** A card bound to this account, or null. */
    public synchronized Card card(String account, String mac) {
        Card card = card(mac);
        return card != null && card.account.equals(account) ? card : null;
    }

    /** The cards of an account, in the order they were bound. */
    public synchronized List<Card> of(String account) {
        List<Card> mine = new ArrayList<>();
        for (Card card : cards.values()) {
            if (card.account.equals(account)) {
                mine.add(card);
            }
        }
        return mine;
    }

    /** Unbinds a card; returns it, or null when it was not bound. */
    public synchronized Card remove(String mac) {
        return mac == null ? null : cards.remove(mac);
    }

    /**
     * A position the card reports (the card is hardware that can't be had here; tests call this where the card
     * would). Returns null for an unbound mac.
     */
    public Point report(String mac, double latitude, double longitude, String address, long time) {
        Card card = card(mac);
        if (card == null) {
            return null;
        }
        Point point = new Point(latitude, longitude, address, time);
        card.track.add(point);
        return point;
    }

    /** The card reports being away from (true) or back with (false) its mate. */
    public void reportLost(String mac, boolean lost) {
        Card card = card(mac);
        if (card != null) {
            card.lost = lost;
        }
    }
}
