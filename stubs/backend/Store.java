/*
 * The constructor fills the category and subcategory maps from the catalogue TSV before any
 * request arrives. It skips blank lines and lines starting with #, and throws on a line without
 * exactly four tab-separated fields or on a repeated subcategory id. After that, call maps each
 * service name to one handler. Each handler looks up users, activities and chats by their
 * decimal-string ids, which come from per-kind counters starting at 1. It checks its inputs in a
 * fixed order and returns the first failing message from fail, or changes the shared maps and
 * lists and answers through ok. Every time rule reads now(), which setClockOffset shifts and which
 * is cut to whole seconds. Invitations and single chats between two users are keyed by pair(), so
 * either order of the two ids finds the same entry.
 */
package backend;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Clock;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.ResolverStyle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * State and rules of the stand-in backend: one method per {@code /webservice/NAME.php}.
 * Everything lives in memory; every public entry point is synchronized on this store.
 * Replies are ordered maps of strings (and lists/maps of them) that {@link Json} writes.
 */
final class Store {

    /** Where mail that the real service would send goes instead. */
    interface Mailer {
        void mail(String line);
    }

    /** Request parameters (query and form body merged); absent ones read as "". */
    static final class Params {
        private final Map<String, String> values;

        Params(Map<String, String> values) {
            this.values = values;
        }

        String get(String key) {
            String v = values.get(key);
            return v == null ? "" : v.trim();
        }
    }

    // ---------------------------------------------------------------- model

    static final class Category {
        final String id;
        final String name;
        final List<Sub> subs = new ArrayList<Sub>();

        Category(String id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    static final class Sub {
        final String id;
        final Category category;
        final String name;

        Sub(String id, Category category, String name) {
            this.id = id;
            this.category = category;
            this.name = name;
        }
    }

    static final class Interest {
        final String id;
        final Sub sub;
        final String level;

        Interest(String id, Sub sub, String level) {
            this.id = id;
            this.sub = sub;
            this.level = level;
        }
    }

    static final class User {
        String id, fullname, email, password, gender, occupation, deviceToken = "", code;
        LocalDate dob;
        boolean active, complete;
        String about1 = "", about2 = "", placeOrEquipment = "", activityDay = "", activityTime = "",
                stay = "", status = "";
        List<Interest> interests = new ArrayList<Interest>();
        Double lat, lon;
    }

    static final class Activity {
        String id, creator, location, description;
        Sub sub;
        LocalDate date;
        LocalTime start, end;
        int places;
        Double lat, lon;
        boolean cancelled;
        LocalDateTime created;
        final Set<String> joined = new LinkedHashSet<String>();
        final Set<String> left = new HashSet<String>();
        Chat group;

        LocalDateTime starts() {
            return LocalDateTime.of(date, start);
        }

        LocalDateTime ends() {
            return LocalDateTime.of(date, end);
        }

        int remaining() {
            return Math.max(0, places - joined.size());
        }
    }

    static final class Chat {
        String id;
        Activity activity;                 // group chats: the activity; single chats: null
        String userA, userB;               // single chats: the two users
        final Set<String> members = new LinkedHashSet<String>();  // group chats
        final Set<String> hiddenFor = new HashSet<String>();      // single chats deleted by a user
        final List<Message> messages = new ArrayList<Message>();
        LocalDateTime created;

        boolean isGroup() {
            return activity != null;
        }

        boolean canRead(String userId) {
            return isGroup() ? members.contains(userId) : userId.equals(userA) || userId.equals(userB);
        }

        LocalDateTime lastTime() {
            return messages.isEmpty() ? created : messages.get(messages.size() - 1).time;
        }
    }

    static final class Message {
        String sender, text;
        LocalDateTime time;
    }

    static final class Invite {
        String from, to, status;           // status: pending | accepted | rejected
    }

    static final class Notice {
        String id, userId, byUserId, type, message, activityId, ownerId;
        LocalDateTime time;
        boolean read;
    }

    static final class Rating {
        String rater, toUser, activityId, review;
        double value;
        LocalDateTime time;
    }

    // ---------------------------------------------------------------- formats

    static final DateTimeFormatter ISO_DATE = DateTimeFormatter.ofPattern("uuuu-MM-dd")
            .withResolverStyle(ResolverStyle.STRICT);
    static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd-MM-uuuu")
            .withResolverStyle(ResolverStyle.STRICT);
    static final DateTimeFormatter TIME12 = DateTimeFormatter.ofPattern("hh:mm a", Locale.US);
    private static final Pattern TIME12_IN = Pattern.compile("(\\d{1,2}):(\\d{2})\\s*([AaPp])\\.?[Mm]\\.?");
    private static final String PASSWORD_CHARS = "abcdefghjkmnpqrstuvwxyz23456789";

    // ---------------------------------------------------------------- state

    private final Map<String, Category> categories = new LinkedHashMap<String, Category>();
    private final Map<String, Sub> subs = new LinkedHashMap<String, Sub>();
    private final Mailer mailer;
    private final String imageBase;
    private final SecureRandom random = new SecureRandom();

    private final Map<String, User> users = new LinkedHashMap<String, User>();
    private final Map<String, Activity> activities = new LinkedHashMap<String, Activity>();
    private final Map<String, Chat> chats = new LinkedHashMap<String, Chat>();
    private final Map<String, Chat> singleChats = new HashMap<String, Chat>();   // by pair key
    private final Map<String, Invite> invites = new HashMap<String, Invite>();   // by pair key
    private final List<Notice> notices = new ArrayList<Notice>();
    private final List<Rating> ratings = new ArrayList<Rating>();
    private final Map<String, Rating> appRatings = new LinkedHashMap<String, Rating>();
    private int nextUser, nextActivity, nextChat, nextNotice, nextInterest;
    private Duration clockOffset = Duration.ZERO;

    /**
     * @param catalogue the catalogue TSV ({@code category_id, category_name, subcategory_id,
     *                  subcategory_name}); when it does not exist, {@code backend/catalogue.tsv} on the class path
     * @param imageBase URL prefix of the placeholder pictures, e.g. {@code http://appserver.example/images/}
     */
    Store(String catalogue, String imageBase, Mailer mailer) throws IOException {
        this.imageBase = imageBase;
        this.mailer = mailer;
        InputStream in = new File(catalogue).isFile() ? new FileInputStream(catalogue)
                : Store.class.getResourceAsStream("catalogue.tsv");
        if (in == null) {
            throw new IOException("catalogue not found: " + new File(catalogue).getAbsolutePath());
        }
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        try {
            for (String line; (line = reader.readLine()) != null; ) {
                if (line.trim().isEmpty() || line.startsWith("#")) {
                    continue;
                }
                String[] f = line.split("\t");
                if (f.length != 4) {
                    throw new IOException("catalogue line needs 4 tab-separated fields: " + line);
                }
                Category c = categories.get(f[0].trim());
                if (c == null) {
                    c = new Category(f[0].trim(), f[1].trim());
                    categories.put(c.id, c);
                }
                Sub s = new Sub(f[2].trim(), c, f[3].trim());
                if (subs.put(s.id, s) != null) {
                    throw new IOException("duplicate subcategory id " + s.id);
                }
                c.subs.add(s);
            }
        } finally {
            reader.close();
        }
    }

    /** Moves the stand-in's clock (not the machine's) by the given offset from real time. */
    synchronized void setClockOffset(Duration offset) {
        clockOffset = offset;
    }

    synchronized LocalDateTime now() {
        return LocalDateTime.now(Clock.offset(Clock.systemDefaultZone(), clockOffset)).withNano(0);
    }

    /** Answers {@code /webservice/NAME.php}; null for an unknown NAME. */
    synchronized Map<String, Object> call(String name, Params in) {
        switch (name) {
            case "signup": return signup(in);
            case "active_account": return activateAccount(in);
            case "resend_code": return resendCode(in);
            case "login": return login(in);
            case "forgot_password": return forgotPassword(in);
            case "change_password": return changePassword(in);
            case "get_all_subcat_by_catid": return subcategories(in);
            case "complete_intrest": return saveInterests(in, false);
            case "update_profile": return saveInterests(in, true);
            case "get_user_profile": return userProfile(in);
            case "get_other_user_profile": return otherUserProfile(in);
            case "home": return home(in);
            case "update_lat_long": return updateLatLong(in);
            case "get_all_activity_by_cat_id": return feed(in);
            case "create_activity": return createActivity(in);
            case "join_activity": return joinActivity(in);
            case "get_all_participant_by_activity_id": return participants(in);
            case "get_all_created_activity": return yourActivities(in);
            case "cancel_activity": return cancelActivity(in);
            case "user_rating": return rateActivity(in);
            case "give_rating": return rateApp(in);
            case "get_my_review": return myReviews(in);
            case "send_invite": return sendInvite(in);
            case "accept_reject_request": return answerInvite(in);
            case "get_all_notification": return notifications(in);
            case "show_all_chat": return inbox(in);
            case "single_chat": return messages(in);
            case "create_chat": return sendMessage(in);
            case "delete_chat": return deleteChat(in);
            case "remove_group": return removeFromGroup(in);
            default: return null;
        }
    }

    // ---------------------------------------------------------------- accounts

    private Map<String, Object> signup(Params in) {
        for (String field : new String[] {"fullname", "email", "password", "dob", "gender", "occupation"}) {
            if (in.get(field).isEmpty()) {
                return fail("Please enter your " + (field.equals("dob") ? "date of birth" : field));
            }
        }
        String email = in.get("email");
        if (!validEmail(email)) {
            return fail("Please enter a valid email address");
        }
        LocalDate dob = parse(in.get("dob"), DMY);
        if (dob == null || !dob.isBefore(now().toLocalDate())) {
            return fail("Please enter your date of birth as a past date in dd-MM-yyyy format");
        }
        if (userByEmail(email) != null) {
            return fail("This email is already registered");
        }
        User u = new User();
        u.id = String.valueOf(++nextUser);
        u.fullname = in.get("fullname");
        u.email = email;
        u.password = in.get("password");
        u.dob = dob;
        u.gender = in.get("gender");
        u.occupation = in.get("occupation");
        u.deviceToken = in.get("device_token");
        u.code = newCode();
        users.put(u.id, u);
        mailer.mail("MAIL to " + u.email + ": verification code " + u.code);
        return ok("Registration successful. A verification code has been sent to " + u.email);
    }

    private Map<String, Object> activateAccount(Params in) {
        User u = userByEmail(in.get("email"));
        if (u == null) {
            return fail("No account found with this email");
        }
        if (in.get("code").isEmpty() || !in.get("code").equals(u.code)) {
            return fail("Invalid verification code");
        }
        u.active = true;
        return ok("Your account has been verified, please log in");
    }

    private Map<String, Object> resendCode(Params in) {
        User u = userByEmail(in.get("email"));
        if (u == null) {
            return fail("No account found with this email");
        }
        if (u.active) {
            return fail("Your account is already verified, please log in");
        }
        u.code = newCode();
        mailer.mail("MAIL to " + u.email + ": verification code " + u.code);
        return ok("A new verification code has been sent to " + u.email);
    }

    private Map<String, Object> login(Params in) {
        User u = userByEmail(in.get("email"));
        if (u == null || !u.password.equals(in.get("password"))) {
            return fail("Invalid email or password");
        }
        if (!u.active) {
            return fail("Please verify your account with the code sent to your email");
        }
        if (!in.get("device_token").isEmpty()) {
            u.deviceToken = in.get("device_token");
        }
        return ok("Login successful", "user_id", u.id, "fullname", u.fullname, "image", image(u),
                "complete_interest", String.valueOf(u.complete));
    }

    private Map<String, Object> forgotPassword(Params in) {
        User u = userByEmail(in.get("email"));
        if (u == null) {
            return fail("No account found with this email");
        }
        StringBuilder password = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            password.append(PASSWORD_CHARS.charAt(random.nextInt(PASSWORD_CHARS.length())));
        }
        u.password = password.toString();
        mailer.mail("MAIL to " + u.email + ": new password " + u.password);
        return ok("A new password has been sent to " + u.email);
    }

    private Map<String, Object> changePassword(Params in) {
        User u = users.get(in.get("user_id"));
        if (u == null) {
            return fail("Unknown user");
        }
        if (!u.password.equals(in.get("oldpassword"))) {
            return fail("Old password is incorrect");
        }
        if (in.get("password").length() < 4) {
            return fail("The new password must have at least 4 characters");
        }
        u.password = in.get("password");
        return ok("Your password has been changed");
    }

    // ---------------------------------------------------------------- catalogue and profiles

    private Map<String, Object> subcategories(Params in) {
        Category c = categories.get(in.get("category_id"));
        List<Object> data = new ArrayList<Object>();
        if (c == null) {
            return fail("No subcategory found", "data", data);
        }
        for (Sub s : c.subs) {
            data.add(Json.obj("category_id", c.id, "category_name", c.name, "subcategory_id", s.id,
                    "subcategory_name", s.name));
        }
        return ok(count(data.size(), "subcategory", "subcategories"), "data", data);
    }

    /** complete_intrest.php (update = false) and update_profile.php (update = true). */
    private Map<String, Object> saveInterests(Params in, boolean update) {
        User u = users.get(in.get("user_id"));
        if (u == null) {
            return fail("Unknown user");
        }
        List<Interest> interests = null;
        String text = in.get("interest");
        if (!text.isEmpty()) {
            Object parsed;
            try {
                parsed = Json.parse(text);
            } catch (IllegalArgumentException e) {
                return fail("The interest list is not valid JSON: " + e.getMessage());
            }
            if (!(parsed instanceof List)) {
                return fail("The interest list must be a JSON array");
            }
            Map<String, Interest> bySub = new LinkedHashMap<String, Interest>();
            for (Object item : (List<?>) parsed) {
                if (!(item instanceof Map)) {
                    return fail("Each interest must be a JSON object");
                }
                Map<?, ?> m = (Map<?, ?>) item;
                Sub s = subs.get(text(m.get("subcategory_id")));
                if (s == null) {
                    return fail("Unknown subcategory " + text(m.get("subcategory_id")));
                }
                String level = text(m.get("lavel"));
                if (level.isEmpty()) {
                    return fail("Please choose a level for " + s.name);
                }
                bySub.put(s.id, new Interest(null, s, level));
            }
            if (!bySub.isEmpty()) {
                interests = new ArrayList<Interest>();
                for (Interest i : bySub.values()) {
                    interests.add(new Interest(String.valueOf(++nextInterest), i.sub, i.level));
                }
            }
        }
        if (!update && interests == null) {
            return fail("Please choose at least one interest");
        }
        String email = in.get("email");
        if (update && !email.isEmpty()) {
            if (!validEmail(email)) {
                return fail("Please enter a valid email address");
            }
            User other = userByEmail(email);
            if (other != null && other != u) {
                return fail("This email is already registered");
            }
        }
        u.about1 = pick(in.get("about1"), u.about1);
        u.about2 = pick(in.get("about2"), u.about2);
        u.placeOrEquipment = pick(in.get("place_or_equipment"), u.placeOrEquipment);
        u.activityDay = pick(in.get("activity_day"), u.activityDay);
        u.activityTime = pick(in.get("activity_time"), u.activityTime);
        u.stay = pick(in.get("stay"), u.stay);
        u.status = pick(in.get("status"), u.status);
        if (interests != null) {
            u.interests = interests;
        }
        if (!update) {
            u.complete = true;
            return ok("Your profile is complete");
        }
        u.fullname = pick(in.get("fullname"), u.fullname);
        u.email = pick(email, u.email);
        u.gender = pick(in.get("gender"), u.gender);
        u.occupation = pick(in.get("occupation"), u.occupation);
        LocalDate dob = parse(in.get("dob"), DMY);
        if (dob != null && dob.isBefore(now().toLocalDate())) {
            u.dob = dob;
        }
        return ok("Your profile has been updated");
    }

    private Map<String, Object> userProfile(Params in) {
        User u = users.get(in.get("user_id"));
        if (u == null) {
            return fail("Profile not found", "data", Json.obj());
        }
        return ok("Profile found", "data", profile(u, u));
    }

    private Map<String, Object> otherUserProfile(Params in) {
        User u = users.get(in.get("other_user_id"));
        User viewer = users.get(in.get("by_user_id"));
        if (u == null || viewer == null) {
            return fail("Profile not found", "data", Json.obj());
        }
        Map<String, Object> data = profile(u, viewer);
        Invite invite = invites.get(pair(u.id, viewer.id));
        data.put("send_invite", invite == null || u == viewer || invite.status.equals("rejected") ? "no"
                : invite.status.equals("pending") ? "yes" : "accepted");
        return ok("Profile found", "data", data);
    }

    /** The profile of u as viewer sees it: matches are the shared subcategories (own ones on one's own). */
    private Map<String, Object> profile(User u, User viewer) {
        List<Object> interest = new ArrayList<Object>();
        for (Interest i : u.interests) {
            interest.add(Json.obj("user_subcategory_id", i.id, "category_id", i.sub.category.id,
                    "subcategory_id", i.sub.id, "category_name", i.sub.category.name,
                    "subcategory_name", i.sub.name, "lavel", i.level));
        }
        List<Object> matches = new ArrayList<Object>();
        for (Interest i : u == viewer ? u.interests : shared(u, viewer)) {
            matches.add(Json.obj("category_name", i.sub.category.name, "sub_cat", i.sub.name));
        }
        return Json.obj("user_id", u.id, "fullname", u.fullname, "email", u.email, "gender", u.gender,
                "occupation", u.occupation, "about1", u.about1, "about2", u.about2,
                "activity_day", u.activityDay, "activity_time", u.activityTime, "status", u.status,
                "dob", age(u), "stay", u.stay, "place_or_equipment", u.placeOrEquipment,
                "total_interest", String.valueOf(matches.size()), "image", image(u), "rating", ratingOf(u.id),
                "interest", interest, "activity_matches", matches);
    }

    /** Interests of u whose subcategory viewer also has. */
    private List<Interest> shared(User u, User viewer) {
        Set<String> mine = new HashSet<String>();
        for (Interest i : viewer.interests) {
            mine.add(i.sub.id);
        }
        List<Interest> both = new ArrayList<Interest>();
        for (Interest i : u.interests) {
            if (mine.contains(i.sub.id)) {
                both.add(i);
            }
        }
        return both;
    }

    private Map<String, Object> home(Params in) {
        final User me = users.get(in.get("user_id"));
        List<Object> data = new ArrayList<Object>();
        if (me == null) {
            return fail("Unknown user", "fullname", "Unknown user", "image", imageBase + "profile.png", "data", data);
        }
        List<User> others = new ArrayList<User>();
        for (User u : users.values()) {
            if (u != me && u.active && !shared(u, me).isEmpty()) {
                others.add(u);
            }
        }
        Collections.sort(others, new Comparator<User>() {
            public int compare(User a, User b) {
                int byMutual = shared(b, me).size() - shared(a, me).size();
                return byMutual != 0 ? byMutual : Double.compare(km(me, a), km(me, b));
            }
        });
        for (User u : others) {
            data.add(Json.obj("user_id", u.id, "distance", distance(me.lat, me.lon, u.lat, u.lon),
                    "fullname", u.fullname, "occupation", u.occupation, "dob", age(u), "image", image(u),
                    "mutual", String.valueOf(shared(u, me).size())));
        }
        String msg = data.isEmpty() ? "No one shares your interests yet" : count(data.size(), "person shares", "people share") + " your interests";
        return reply(!data.isEmpty(), msg, "fullname", me.fullname, "image", image(me), "data", data);
    }

    private Map<String, Object> updateLatLong(Params in) {
        User u = users.get(in.get("user_id"));
        if (u == null) {
            return fail("Unknown user");
        }
        double[] ll = latLng(in.get("latitude"), in.get("longitude"));
        if (ll == null) {
            return fail("Invalid latitude or longitude");
        }
        u.lat = ll[0];
        u.lon = ll[1];
        return ok("Location updated");
    }

    // ---------------------------------------------------------------- activities

    private Map<String, Object> feed(Params in) {
        User me = users.get(in.get("user_id"));
        List<Object> data = new ArrayList<Object>();
        if (me == null) {
            return fail("Unknown user", "data", data, "fullname", "Unknown user", "total_interest", "0",
                    "image", imageBase + "profile.png", "count", "0");
        }
        Category c = categories.get(in.get("category_id"));
        if (c != null) {
            for (Activity a : sorted(activities.values(), true)) {
                if (a.sub.category == c && !a.cancelled && !isPast(a)) {
                    User creator = users.get(a.creator);
                    data.add(Json.obj("location", a.location, "fullname", creator.fullname,
                            "description", description(a), "activity_id", a.id, "user_id", a.creator,
                            "date", a.date.format(ISO_DATE), "no_of_participants", String.valueOf(a.places),
                            "subcatgeory", a.sub.name, "start_time", a.start.format(TIME12),
                            "distance", distance(me.lat, me.lon, a.lat, a.lon),
                            "remaining_of_participants", String.valueOf(a.remaining()),
                            "end_time", a.end.format(TIME12), "category_id", c.id, "category_name", c.name));
                }
            }
        }
        String msg = c == null ? "Unknown category" : data.isEmpty() ? "No activity found in " + c.name
                : count(data.size(), "activity", "activities") + " found";
        return reply(!data.isEmpty(), msg, "data", data, "fullname", me.fullname,
                "total_interest", String.valueOf(me.interests.size()), "image", image(me),
                "count", String.valueOf(unread(me)));
    }

    private Map<String, Object> createActivity(Params in) {
        User u = users.get(in.get("user_id"));
        if (u == null) {
            return fail("Unknown user");
        }
        Category c = categories.get(in.get("category_id"));
        if (c == null) {
            return fail("Please select a category");
        }
        Sub s = subs.get(in.get("subcategory_id"));
        if (s == null || s.category != c) {
            return fail("Please select a sub-category of " + c.name);
        }
        LocalDate date = parse(in.get("date"), ISO_DATE);
        if (date == null) {
            return fail("Please select a date (yyyy-MM-dd)");
        }
        LocalDateTime now = now();
        if (date.isBefore(now.toLocalDate()) || date.isAfter(now.toLocalDate().plusDays(7))) {
            return fail("The date must be between today and a week from today");
        }
        LocalTime start = time12(in.get("start_time"));
        LocalTime end = time12(in.get("end_time"));
        if (start == null) {
            return fail("Please select a start time (hh:mm AM)");
        }
        if (end == null) {
            return fail("Please select an end time (hh:mm AM)");
        }
        if (!end.isAfter(start)) {
            return fail("The end time must be later than the start time");
        }
        if (LocalDateTime.of(date, start).isBefore(now.minusMinutes(5))) {
            return fail("The start time has already passed");
        }
        if (in.get("location").isEmpty()) {
            return fail("Please select a location");
        }
        int places = number(in.get("no_of_participants"));
        if (places < 1 || places > 501) {
            return fail("Please select the number of participants (1 to 501)");
        }
        double[] ll = latLng(in.get("latitude"), in.get("longitude"));
        if (ll != null && u.lat != null && km(u.lat, u.lon, ll[0], ll[1]) > 100) {
            return fail("Cannot post an activity more than 100 KM from your current location");
        }
        for (Activity a : activities.values()) {      // the same POST sent again by Volley's retry
            if (a.creator.equals(u.id) && a.sub == s && a.date.equals(date) && a.start.equals(start)
                    && a.end.equals(end) && a.location.equals(in.get("location")) && a.places == places
                    && a.description.equals(in.get("description")) && !a.cancelled
                    && a.created.isAfter(now.minusMinutes(2))) {
                return ok("Activity created successfully", "activity_id", a.id);
            }
        }
        Activity a = new Activity();
        a.id = String.valueOf(++nextActivity);
        a.creator = u.id;
        a.sub = s;
        a.date = date;
        a.start = start;
        a.end = end;
        a.location = in.get("location");
        a.places = places;
        a.description = in.get("description");
        if (ll != null) {
            a.lat = ll[0];
            a.lon = ll[1];
        }
        a.created = now;
        a.group = newChat(now);
        a.group.activity = a;
        a.group.members.add(u.id);
        activities.put(a.id, a);
        return ok("Activity created successfully", "activity_id", a.id);
    }

    private Map<String, Object> joinActivity(Params in) {
        User u = users.get(in.get("user_id"));
        Activity a = activities.get(in.get("activity_id"));
        if (u == null || a == null) {
            return fail(u == null ? "Unknown user" : "Activity not found");
        }
        if (a.cancelled) {
            return fail("This activity has been cancelled");
        }
        if (isPast(a)) {
            return fail("This activity is already over");
        }
        if (a.creator.equals(u.id)) {
            return fail("You cannot join your own activity");
        }
        if (a.joined.contains(u.id)) {
            return fail("You have already joined this activity");
        }
        if (a.remaining() == 0) {
            return fail("This activity is full");
        }
        a.joined.add(u.id);
        a.left.remove(u.id);
        a.group.members.add(u.id);
        notify(a.creator, u.id, "join", u.fullname + " joined your activity " + title(a), a.id, a.creator, now());
        return ok("You have joined the activity");
    }

    private Map<String, Object> participants(Params in) {
        Activity a = activities.get(in.get("activity_id"));
        List<Object> data = new ArrayList<Object>();
        if (a == null) {
            return fail("Activity not found", "data", data);
        }
        for (String id : a.joined) {
            User p = users.get(id);
            data.add(Json.obj("user_id", p.id, "fullname", p.fullname, "occupation", p.occupation,
                    "image", image(p), "rating", ratingOf(p.id), "dob", age(p)));
        }
        return reply(!data.isEmpty(), data.isEmpty() ? "No one has joined this activity yet"
                : count(data.size(), "participant", "participants"), "data", data);
    }

    private Map<String, Object> yourActivities(Params in) {
        User u = users.get(in.get("user_id"));
        List<Object> data = new ArrayList<Object>();
        if (u == null) {
            return fail("Unknown user", "data", data);
        }
        String flag = in.get("flag").isEmpty() ? "current" : in.get("flag").toLowerCase(Locale.US);
        if (!flag.equals("current") && !flag.equals("past")) {
            return fail("Unknown flag " + flag + " (current or past)", "data", data);
        }
        boolean past = flag.equals("past");
        for (Activity a : sorted(activities.values(), !past)) {
            boolean creator = a.creator.equals(u.id);
            boolean joined = a.joined.contains(u.id);
            boolean left = a.left.contains(u.id);
            if (a.cancelled || isPast(a) != past || !(creator || joined || (past && left))) {
                continue;
            }
            boolean canRate = past && joined && !creator && rating(u.id, a.id) == null;
            data.add(Json.obj("location", a.location, "fullname", users.get(a.creator).fullname,
                    "description", description(a), "start_time", a.start.format(TIME12),
                    "end_time", a.end.format(TIME12), "activity_id", a.id, "category", a.sub.category.name,
                    "category_id", a.sub.category.id, "date", a.date.format(ISO_DATE),
                    "no_of_participants", String.valueOf(a.places),
                    "remaining_of_participants", String.valueOf(a.remaining()), "subcatgeory", a.sub.name,
                    "user_id", a.creator, "rating", ratingOf(a.creator), "give_rating", canRate ? "yes" : "no",
                    "you_are", creator ? "crater" : "participant", "left", left && !joined ? "yes" : "no"));
        }
        return reply(!data.isEmpty(), data.isEmpty() ? "No " + flag + " activity found"
                : count(data.size(), flag + " activity", flag + " activities"), "data", data);
    }

    /** The creator cancels the activity for everyone; anyone else who joined leaves it. */
    private Map<String, Object> cancelActivity(Params in) {
        User u = users.get(in.get("user_id"));
        Activity a = activities.get(in.get("activity_id"));
        if (u == null || a == null) {
            return fail(u == null ? "Unknown user" : "Activity not found");
        }
        String reason = in.get("reason");
        if (reason.isEmpty()) {
            return fail("Please choose a reason");
        }
        if (a.cancelled) {
            return fail("This activity has already been cancelled");
        }
        if (isPast(a)) {
            return fail("This activity is already over");
        }
        LocalDateTime now = now();
        if (a.creator.equals(u.id)) {
            a.cancelled = true;
            a.group.members.clear();
            for (String id : a.joined) {
                notify(id, u.id, "cancel", u.fullname + " cancelled the activity " + title(a) + ": " + reason,
                        a.id, a.creator, now);
            }
            return ok("The activity has been cancelled");
        }
        if (!a.joined.remove(u.id)) {
            return fail("You have not joined this activity");
        }
        a.left.add(u.id);
        a.group.members.remove(u.id);
        notify(a.creator, u.id, "leave", u.fullname + " left your activity " + title(a) + ": " + reason,
                a.id, a.creator, now);
        return ok("You have left the activity");
    }

    // ---------------------------------------------------------------- ratings and reviews

    private Map<String, Object> rateActivity(Params in) {
        User u = users.get(in.get("user_id"));
        User owner = users.get(in.get("to_user_id"));
        Activity a = activities.get(in.get("activity_id"));
        if (u == null || owner == null) {
            return fail("Unknown user");
        }
        if (a == null) {
            return fail("Activity not found");
        }
        double value = stars(in.get("rating"));
        if (value <= 0) {
            return fail("Please give a rating of 0.5 to 5 stars");
        }
        if (!a.creator.equals(owner.id)) {
            return fail("Only the creator of the activity can be rated for it");
        }
        if (a.creator.equals(u.id)) {
            return fail("You cannot rate your own activity");
        }
        if (a.cancelled) {
            return fail("This activity was cancelled");
        }
        if (!a.joined.contains(u.id)) {
            return fail("You did not take part in this activity");
        }
        if (!isPast(a)) {
            return fail("You can rate this activity once it is over");
        }
        if (rating(u.id, a.id) != null) {
            return fail("You have already rated this activity");
        }
        Rating r = new Rating();
        r.rater = u.id;
        r.toUser = owner.id;
        r.activityId = a.id;
        r.value = value;
        r.review = in.get("review");
        r.time = now();
        ratings.add(r);
        for (Iterator<Notice> it = notices.iterator(); it.hasNext(); ) {
            Notice n = it.next();
            if (n.userId.equals(u.id) && n.type.equals("rate") && n.activityId.equals(a.id)) {
                it.remove();
            }
        }
        return ok("Thank you for rating " + owner.fullname);
    }

    private Map<String, Object> rateApp(Params in) {
        User u = users.get(in.get("user_id"));
        if (u == null) {
            return fail("Unknown user");
        }
        double value = stars(in.get("rating"));
        if (value <= 0) {
            return fail("Please give a rating of 0.5 to 5 stars");
        }
        Rating r = new Rating();
        r.rater = u.id;
        r.value = value;
        r.review = in.get("review");
        r.time = now();
        appRatings.put(u.id, r);
        return ok("Thank you for rating the app");
    }

    private Map<String, Object> myReviews(Params in) {
        User u = users.get(in.get("user_id"));
        List<Object> data = new ArrayList<Object>();
        if (u == null) {
            return fail("Unknown user", "data", data);
        }
        for (int i = ratings.size() - 1; i >= 0; i--) {
            Rating r = ratings.get(i);
            if (r.toUser.equals(u.id)) {
                User rater = users.get(r.rater);
                Activity a = activities.get(r.activityId);
                data.add(Json.obj("user_id", rater.id, "subcatgeory", a.sub.name, "review", r.review,
                        "rating", oneDecimal(r.value), "fullname", rater.fullname, "image", image(rater),
                        "activity_id", a.id, "date", a.date.format(ISO_DATE)));
            }
        }
        return reply(!data.isEmpty(), data.isEmpty() ? "No review found" : count(data.size(), "review", "reviews"), "data", data);
    }

    // ---------------------------------------------------------------- invitations and notifications

    private Map<String, Object> sendInvite(Params in) {
        User from = users.get(in.get("by_user_id"));
        User to = users.get(in.get("to_user_id"));
        if (from == null || to == null) {
            return fail("Unknown user");
        }
        if (from == to) {
            return fail("You cannot invite yourself");
        }
        Invite invite = invites.get(pair(from.id, to.id));
        if (invite != null && invite.status.equals("accepted")) {
            return fail("You are already connected with " + to.fullname);
        }
        if (invite != null && invite.status.equals("pending")) {
            return fail(invite.from.equals(from.id) ? "Invitation already sent"
                    : to.fullname + " has already invited you; see your notifications");
        }
        invite = new Invite();
        invite.from = from.id;
        invite.to = to.id;
        invite.status = "pending";
        invites.put(pair(from.id, to.id), invite);
        notify(to.id, from.id, "request", "New chat request from " + from.fullname, "0", "0", now());
        return ok("Invitation sent to " + to.fullname);
    }

    private Map<String, Object> answerInvite(Params in) {
        User from = users.get(in.get("by_user_id"));
        User me = users.get(in.get("to_user_id"));
        String flag = in.get("flag").toLowerCase(Locale.US);
        if (from == null || me == null) {
            return fail("Unknown user");
        }
        if (!flag.equals("accept") && !flag.equals("reject")) {
            return fail("Unknown flag " + flag + " (accept or reject)");
        }
        Invite invite = invites.get(pair(from.id, me.id));
        if (invite == null || !invite.status.equals("pending") || !invite.from.equals(from.id)) {
            return fail("No pending chat request from " + from.fullname);
        }
        for (Iterator<Notice> it = notices.iterator(); it.hasNext(); ) {
            Notice n = it.next();
            if (n.userId.equals(me.id) && n.type.equals("request") && n.byUserId.equals(from.id)) {
                it.remove();
            }
        }
        if (flag.equals("reject")) {
            invite.status = "rejected";
            return ok("Chat request rejected");
        }
        invite.status = "accepted";
        LocalDateTime now = now();
        Chat chat = singleChats.get(pair(from.id, me.id));
        if (chat == null) {
            chat = newChat(now);
            chat.userA = from.id;
            chat.userB = me.id;
            singleChats.put(pair(from.id, me.id), chat);
        }
        chat.hiddenFor.clear();
        notify(from.id, me.id, "accept", me.fullname + " accepted your chat request", "0", "0", now);
        return ok("Chat request accepted", "inbox_id", chat.id);
    }

    private Map<String, Object> notifications(Params in) {
        User u = users.get(in.get("user_id"));
        List<Object> data = new ArrayList<Object>();
        if (u == null) {
            return fail("Unknown user", "data", data);
        }
        refreshRateNotices(u);
        List<Notice> mine = new ArrayList<Notice>();
        for (Notice n : notices) {
            if (n.userId.equals(u.id)) {
                mine.add(n);
            }
        }
        Collections.sort(mine, new Comparator<Notice>() {
            public int compare(Notice a, Notice b) {
                int byTime = b.time.compareTo(a.time);
                return byTime != 0 ? byTime : Integer.parseInt(b.id) - Integer.parseInt(a.id);
            }
        });
        for (Notice n : mine) {
            User by = users.get(n.byUserId);
            data.add(Json.obj("notification_id", n.id, "by_user_id", n.byUserId, "fullname", by.fullname,
                    "type", n.type, "message", n.message, "date", n.time.format(DMY), "time", n.time.format(TIME12),
                    "activity_id", n.activityId, "owner_id", n.ownerId));
            n.read = true;
        }
        return reply(!data.isEmpty(), data.isEmpty() ? "No notification found" : count(data.size(), "notification", "notifications"),
                "data", data);
    }

    /** Unread notifications, the drawer's badge. */
    private int unread(User u) {
        refreshRateNotices(u);
        int count = 0;
        for (Notice n : notices) {
            if (n.userId.equals(u.id) && !n.read) {
                count++;
            }
        }
        return count;
    }

    /** A "rate" notification for each past activity u joined and has not rated (made once). */
    private void refreshRateNotices(User u) {
        LocalDateTime now = now();
        for (Activity a : activities.values()) {
            if (a.cancelled || !a.joined.contains(u.id) || !isPast(a) || rating(u.id, a.id) != null) {
                continue;
            }
            boolean exists = false;
            for (Notice n : notices) {
                exists |= n.userId.equals(u.id) && n.type.equals("rate") && n.activityId.equals(a.id);
            }
            if (!exists) {
                LocalDateTime when = a.ends().isAfter(now) ? now : a.ends();
                notify(u.id, a.creator, "rate", "Please rate the activity " + title(a) + " by "
                        + users.get(a.creator).fullname, a.id, a.creator, when);
            }
        }
    }

    private void notify(String to, String by, String type, String message, String activityId, String ownerId,
                        LocalDateTime time) {
        Notice n = new Notice();
        n.id = String.valueOf(++nextNotice);
        n.userId = to;
        n.byUserId = by;
        n.type = type;
        n.message = message;
        n.activityId = activityId;
        n.ownerId = ownerId;
        n.time = time;
        notices.add(n);
    }

    // ---------------------------------------------------------------- chats

    private Map<String, Object> inbox(Params in) {
        final User me = users.get(in.get("user_id"));
        List<Object> data = new ArrayList<Object>();
        if (me == null) {
            return fail("Unknown user", "msg_for", "NA", "msg_data", data);
        }
        List<Chat> mine = new ArrayList<Chat>();
        for (Chat c : chats.values()) {
            if (c.isGroup() ? c.members.contains(me.id) && !c.activity.cancelled
                    : c.canRead(me.id) && !c.hiddenFor.contains(me.id)) {
                mine.add(c);
            }
        }
        Collections.sort(mine, new Comparator<Chat>() {
            public int compare(Chat a, Chat b) {
                return b.lastTime().compareTo(a.lastTime());
            }
        });
        for (Chat c : mine) {
            Message last = c.messages.isEmpty() ? null : c.messages.get(c.messages.size() - 1);
            String lastText = last == null ? "" : last.text;
            String flag = last != null && last.sender.equals(me.id) ? "2" : "1";
            LocalDateTime lastTime = c.lastTime();
            Map<String, Object> row;
            if (c.isGroup()) {
                Activity a = c.activity;
                User creator = users.get(a.creator);
                row = Json.obj("date", a.date.format(ISO_DATE), "time", a.start.format(TIME12),
                        "from_userid", creator.id, "from_user_name", creator.fullname,
                        "from_user_image", image(creator), "message", lastText, "flag", flag, "chat_type", "group",
                        "inbox_id", c.id, "message_last", lastText, "date_last", lastTime.format(DMY),
                        "last_time", lastTime.format(TIME12), "block_chat", "no", "activity_name", a.sub.name,
                        "activity_id", a.id);
            } else {
                User other = users.get(c.userA.equals(me.id) ? c.userB : c.userA);
                row = Json.obj("date", c.created.format(ISO_DATE), "time", c.created.format(TIME12),
                        "from_userid", other.id, "from_user_name", other.fullname, "from_user_image", image(other),
                        "message", lastText, "flag", flag, "chat_type", "single", "inbox_id", c.id,
                        "message_last", lastText, "date_last", lastTime.format(DMY),
                        "last_time", lastTime.format(TIME12), "block_chat", "no",
                        "activity_name", other.fullname, "activity_id", "0");
            }
            data.add(row);
        }
        return ok(data.isEmpty() ? "No chat found" : count(data.size(), "chat", "chats"),
                "msg_for", data.isEmpty() ? "NA" : "all", "msg_data", data);
    }

    private Map<String, Object> messages(Params in) {
        User me = users.get(in.get("user_id"));
        Chat c = chats.get(in.get("inbox_id"));
        List<Object> data = new ArrayList<Object>();
        if (me == null || c == null) {
            return fail(me == null ? "Unknown user" : "Chat not found", "msg_data", data);
        }
        if (!c.canRead(me.id)) {
            return fail("You are not a member of this chat", "msg_data", data);
        }
        for (Message m : c.messages) {
            User from = users.get(m.sender);
            data.add(Json.obj("from_user_name", from.fullname, "from_user_image", image(from),
                    "from_userid", from.id, "message", m.text, "date", m.time.format(DMY),
                    "time", m.time.format(TIME12), "flag", m.sender.equals(me.id) ? "2" : "1"));
        }
        return ok(data.isEmpty() ? "No messages yet" : count(data.size(), "message", "messages"), "chat_type",
                c.isGroup() ? "group" : "single", "inbox_id", c.id, "msg_data", data);
    }

    private Map<String, Object> sendMessage(Params in) {
        String text = in.get("message");
        boolean group = in.get("flag").equalsIgnoreCase("group")
                || in.get("flag").isEmpty() && !in.get("inbox_id").isEmpty() && !in.get("sender_id").isEmpty();
        User sender = users.get(in.get(group ? "sender_id" : "by_user_id"));
        if (sender == null) {
            return fail("Unknown user");
        }
        Chat chat;
        if (group) {
            chat = chats.get(in.get("inbox_id"));
            if (chat == null || !chat.isGroup()) {
                return fail("Group chat not found");
            }
            if (!chat.members.contains(sender.id)) {
                return fail("You are not a member of this group");
            }
        } else {
            User to = users.get(in.get("to_user_id"));
            if (to == null) {
                return fail("Unknown user");
            }
            chat = singleChats.get(pair(sender.id, to.id));
            if (chat == null) {
                return fail("You can chat with " + to.fullname + " once a chat request has been accepted");
            }
        }
        if (text.isEmpty()) {
            return fail("Please write a message");
        }
        Message m = new Message();
        m.sender = sender.id;
        m.text = text;
        m.time = now();
        chat.messages.add(m);
        chat.hiddenFor.clear();
        return ok("Message sent", "inbox_id", chat.id);
    }

    private Map<String, Object> deleteChat(Params in) {
        User me = users.get(in.get("user_id"));
        Chat c = chats.get(in.get("inbox_id"));
        if (me == null || c == null || !c.canRead(me.id)) {
            return fail(me == null ? "Unknown user" : "Chat not found");
        }
        if (c.isGroup()) {
            return fail("This is a group chat; leave it with remove_group");
        }
        c.hiddenFor.add(me.id);
        return ok("Chat deleted");
    }

    private Map<String, Object> removeFromGroup(Params in) {
        User me = users.get(in.get("user_id"));
        Chat c = chats.get(in.get("inbox_id"));
        Activity a = activities.get(in.get("activity_id"));
        if (c == null && a != null) {
            c = a.group;
        }
        if (me == null || c == null || !c.isGroup()) {
            return fail(me == null ? "Unknown user" : "Group chat not found");
        }
        if (a != null && a.group != c) {
            return fail("This group chat does not belong to that activity");
        }
        if (!c.members.remove(me.id)) {
            return fail("You are not a member of this group");
        }
        return ok("You have left the group");
    }

    private Chat newChat(LocalDateTime now) {
        Chat c = new Chat();
        c.id = String.valueOf(++nextChat);
        c.created = now;
        chats.put(c.id, c);
        return c;
    }

    // ---------------------------------------------------------------- helpers

    private static Map<String, Object> reply(boolean success, String msg, Object... extra) {
        Map<String, Object> map = Json.obj("success", String.valueOf(success), "msg", msg);
        map.putAll(Json.obj(extra));
        return map;
    }

    private static Map<String, Object> ok(String msg, Object... extra) {
        return reply(true, msg, extra);
    }

    private static Map<String, Object> fail(String msg, Object... extra) {
        return reply(false, msg, extra);
    }

    private User userByEmail(String email) {
        for (User u : users.values()) {
            if (!email.isEmpty() && u.email.equalsIgnoreCase(email)) {
                return u;
            }
        }
        return null;
    }

    private static boolean validEmail(String email) {
        int at = email.indexOf('@');
        return at > 0 && at < email.length() - 1 && email.indexOf(' ') < 0;
    }

    private String newCode() {
        return String.valueOf(1000 + random.nextInt(9000));
    }

    String image(User u) {
        return imageBase + "profile_" + u.id + ".png";
    }

    private String age(User u) {
        return String.valueOf(Period.between(u.dob, now().toLocalDate()).getYears());
    }

    private boolean isPast(Activity a) {
        return !a.ends().isAfter(now());
    }

    private static String title(Activity a) {
        return a.sub.name + " on " + a.date.format(DMY);
    }

    private static String description(Activity a) {
        return a.description.isEmpty() ? "No description" : a.description;
    }

    private List<Activity> sorted(java.util.Collection<Activity> all, final boolean soonestFirst) {
        List<Activity> list = new ArrayList<Activity>(all);
        Collections.sort(list, new Comparator<Activity>() {
            public int compare(Activity a, Activity b) {
                int c = a.starts().compareTo(b.starts());
                return soonestFirst ? c : -c;
            }
        });
        return list;
    }

    private Rating rating(String rater, String activityId) {
        for (Rating r : ratings) {
            if (r.rater.equals(rater) && r.activityId.equals(activityId)) {
                return r;
            }
        }
        return null;
    }

    /** Average of the ratings given to the user, one decimal ("0.0" when none). */
    private String ratingOf(String userId) {
        double sum = 0;
        int n = 0;
        for (Rating r : ratings) {
            if (r.toUser.equals(userId)) {
                sum += r.value;
                n++;
            }
        }
        return oneDecimal(n == 0 ? 0 : sum / n);
    }

    private static String count(int n, String one, String many) {
        return n + " " + (n == 1 ? one : many);
    }

    private static String pair(String a, String b) {
        return a.compareTo(b) < 0 ? a + "|" + b : b + "|" + a;
    }

    private static String pick(String value, String old) {
        return value.isEmpty() ? old : value;
    }

    private static String text(Object o) {
        return o == null ? "" : o.toString().trim();
    }

    private static int number(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** A star rating 0.5..5, or -1. */
    private static double stars(String s) {
        try {
            double v = Double.parseDouble(s);
            return v > 0 && v <= 5 ? v : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    static String oneDecimal(double v) {
        return String.format(Locale.US, "%.1f", v);
    }

    static LocalDate parse(String s, DateTimeFormatter format) {
        try {
            return LocalDate.parse(s, format);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    /** "09:05 PM" (also "9:05 pm") to a LocalTime, or null. */
    static LocalTime time12(String s) {
        Matcher m = TIME12_IN.matcher(s);
        if (!m.matches()) {
            return null;
        }
        int h = Integer.parseInt(m.group(1));
        int min = Integer.parseInt(m.group(2));
        if (h < 1 || h > 12 || min > 59) {
            return null;
        }
        return LocalTime.of(h % 12 + (m.group(3).equalsIgnoreCase("p") ? 12 : 0), min);
    }

    /** Latitude and longitude in range, or null; 0,0 counts as "no position" (the app's default). */
    static double[] latLng(String lat, String lon) {
        try {
            double la = Double.parseDouble(lat);
            double lo = Double.parseDouble(lon);
            if (Math.abs(la) > 90 || Math.abs(lo) > 180 || la == 0 && lo == 0) {
                return null;
            }
            return new double[] {la, lo};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Great-circle distance in km (haversine). */
    static double km(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371.0088 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    private static double km(User a, User b) {
        return a.lat == null || b.lat == null ? Double.MAX_VALUE : km(a.lat, a.lon, b.lat, b.lon);
    }

    /** Distance in km with one decimal, "NA" when either position is unknown. */
    private static String distance(Double lat1, Double lon1, Double lat2, Double lon2) {
        return lat1 == null || lat2 == null ? "NA" : oneDecimal(km(lat1, lon1, lat2, lon2));
    }
}
