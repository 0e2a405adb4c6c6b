// Part of the backend stand-in (see OneCityBackend): the accounts it keeps in memory — users with their md5
// passwords, the SMS codes it "sends", the tokens it issues — shared by the routes of every area.
package backend;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Store {

    public static class User {
        public final String phone;
        public String md5Pwd;
        public String alias;
        public String profilePhoto = "";
        public String realName;
        public String idCard;
        public String registrationId;
        public String phoneModel;

        User(String phone, String password) {
            this.phone = phone;
            this.md5Pwd = md5(password);
            this.alias = phone;
        }
    }

    private static final SecureRandom RANDOM = new SecureRandom();

    final Map<String, User> users = new ConcurrentHashMap<>();
    final Map<String, String> tokens = new ConcurrentHashMap<>();
    final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** Codes asked for per phone; past three, no more are sent. */
    final Map<String, Integer> smsSent = new ConcurrentHashMap<>();
    final Map<String, byte[]> images = new ConcurrentHashMap<>();

    /** An account as registration makes it. */
    public User addUser(String phone, String password) {
        User user = new User(phone, password);
        users.put(phone, user);
        return user;
    }

    public User user(String phone) {
        return phone == null ? null : users.get(phone);
    }

    /** The last code "texted" to this phone, as the user reads it off the SMS. */
    public String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    String issueSmsCode(String phone) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        smsCodes.put(phone, code);
        System.out.println("[backend] SMS to " + phone + ": " + code);
        return code;
    }

    /** Checks and uses up the code last sent to the phone. */
    boolean useSmsCode(String phone, String code) {
        return code != null && smsCodes.remove(phone, code);
    }

    String issueToken(String phone) {
        String token = Long.toHexString(RANDOM.nextLong()) + Long.toHexString(RANDOM.nextLong());
        tokens.put(token, phone);
        return token;
    }

    /** The account a token was issued to, or null. */
    public String accountOf(String token) {
        return token == null ? null : tokens.get(token);
    }

    public static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
