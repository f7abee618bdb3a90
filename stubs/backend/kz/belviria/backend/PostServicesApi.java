/*
 * Backend stand-in (test code, not part of the app): the post services. The site's office search
 * (offices inside a map area, by title, by id) and the maps platform's directions between two
 * points; the booking system (branches with their schedules and lanes, bookings made and
 * cancelled) and the booking history the mail-app keeps per login; courier pickup orders; the
 * postage calculator (its JSON API, its lists and its page on the site) (feedback letters go to the
 * mail server, MailApi). State: seed section "postservices", kept in
 * BackendState.area("postservices").
 */
package kz.belviria.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import kz.belviria.backend.BackendServer.Failure;
import kz.belviria.backend.BackendState.Account;

import okhttp3.mockwebserver.MockResponse;

import static kz.belviria.backend.BackendServer.json;
import static kz.belviria.backend.Exchange.string;

public final class PostServicesApi {

    /** Wall clock of the offices (bookings and courier times are written in it). */
    static final ZoneId LOCAL = ZoneId.of("Asia/Almaty");
    private static final DateTimeFormatter BOOK_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS");
    private static final DateTimeFormatter COURIER_TIME = DateTimeFormatter.ofPattern("dd.MM.yyyy H:mm:ss");

    /** What the post services keep: the booking system's tickets, the history, orders. */
    public static final class State {
        final JsonObject section;
        /** Booking system tickets by branchId + ":" + token: {branchId, laneId, time, cancelled}. */
        final Map<String, JsonObject> tickets = new LinkedHashMap<>();
        /** The mail-app's booking history entries (BookHistory fields plus login). */
        final List<JsonObject> history = new ArrayList<>();
        final List<JsonObject> courierOrders = new ArrayList<>();
        int nextTicket = 100;
        int nextHistoryId = 600;

        State(JsonObject seed) {
            section = seed.getAsJsonObject("postservices");
            for (JsonElement e : section.getAsJsonArray("bookings")) {
                JsonObject entry = e.getAsJsonObject();
                history.add(entry);
                JsonObject ticket = new JsonObject();
                ticket.addProperty("branchId", entry.get("branchId").getAsInt());
                ticket.addProperty("laneId", string(entry, "laneId"));
                ticket.addProperty("cancelled", !"BOOKED".equals(string(entry, "status")));
                tickets.put(entry.get("branchId").getAsInt() + ":" + string(entry, "token"), ticket);
            }
        }

        JsonArray departments() {
            return section.getAsJsonArray("departments");
        }

        /** The courier orders taken, the booking history entries (copies, for tests). */
        public synchronized List<JsonObject> courierOrders() {
            return copies(courierOrders);
        }

        public synchronized List<JsonObject> history() {
            return copies(history);
        }

        private static List<JsonObject> copies(List<JsonObject> list) {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject o : list) out.add(o.deepCopy());
            return out;
        }
    }

    /** The post services' state of this stand-in (made from the seed on first use after a reset). */
    public static State state(BackendState state) {
        return state.area("postservices", State::new);
    }

    private final BackendState state;

    private PostServicesApi(BackendState state) {
        this.state = state;
    }

    static void register(BackendServer server) {
        PostServicesApi api = new PostServicesApi(server.state());
        server.route("GET", "belviria.kz", "/api/find_dep_map_v2", api::departmentsInArea);
        server.route("POST", "belviria.kz", "/mail-app/api/public/find_dep_title", api::departmentsByTitle);
        server.route("POST", "belviria.kz", "/mail-app/api/public/find_dep_id", api::departmentById);
        server.route("GET", "maps.googleapis.com", "/maps/api/directions/json", api::directions);
        server.route("GET", "booking.example", "/external-api/booking/branch.json/{id}", api::branch);
        server.route("POST", "booking.example", "/external-api/booking/book", api::book);
        server.route("POST", "booking.example", "/external-api/booking/booking/cancel", api::cancelTicket);
        server.route("POST", "booking.example", "/mail-app/api/booking", api::addToHistory);
        server.route("GET", "booking.example", "/mail-app/api/v2/booking", api::history);
        server.route("GET", "booking.example", "/mail-app/api/booking/cancel/{id}", api::cancelInHistory);
        server.route("POST", "api.example", "/mail-app/info/courier", api::courier);
        server.route("POST", "api.example", "/mail-app/info/calculate", api::calculate);
        server.route("GET", "api.example", "/mail-app/app/static/{file}", api::calculatorList);
        server.route("GET", "belviria.kz", "/calc", api::calculatorPage);
    }

    State area() {
        return state(state);
    }

    // ---- offices -------------------------------------------------------------------------------

    /** GET api/find_dep_map_v2?lat1&lng1&lat2&lng2: offices inside the box from the low corner (1) to the high one (2). */
    MockResponse departmentsInArea(Exchange ex) {
        double lat1 = number(ex, "lat1"), lng1 = number(ex, "lng1"), lat2 = number(ex, "lat2"), lng2 = number(ex, "lng2");
        JsonArray found = new JsonArray();
        for (JsonElement e : area().departments()) {
            JsonObject dep = e.getAsJsonObject();
            double lat = Double.parseDouble(string(dep, "latitude")), lng = Double.parseDouble(string(dep, "longitude"));
            if (lat >= lat1 && lat <= lat2 && lng >= lng1 && lng <= lng2) found.add(dep);
        }
        return json(200, found);
    }

    /** POST find_dep_title {title}: offices whose name, address or index holds the text (SearchResult). */
    MockResponse departmentsByTitle(Exchange ex) {
        String title = string(ex.jsonBody(), "title");
        if (title == null || title.trim().isEmpty()) throw new Failure(400, "badRequest", "Введите название отделения");
        String needle = title.trim().toLowerCase(Locale.ROOT);
        JsonArray found = new JsonArray();
        for (JsonElement e : area().departments()) {
            JsonObject dep = e.getAsJsonObject();
            String text = (string(dep, "name") + " " + string(dep, "address") + " " + string(dep, "index")).toLowerCase(Locale.ROOT);
            if (!text.contains(needle)) continue;
            JsonObject result = new JsonObject();
            result.addProperty("id", string(dep, "fp_id"));
            result.addProperty("name", string(dep, "name"));
            result.addProperty("address", string(dep, "address"));
            found.add(result);
        }
        return json(200, found);
    }

    /** POST find_dep_id {id}: the office with that id, as a one-element list, or a 404. */
    MockResponse departmentById(Exchange ex) {
        String id = string(ex.jsonBody(), "id");
        for (JsonElement e : area().departments()) {
            if (e.getAsJsonObject().get("fp_id").getAsString().equals(id)) {
                JsonArray one = new JsonArray();
                one.add(e);
                return json(200, one);
            }
        }
        throw new Failure(404, "notFound", "Отделение не найдено");
    }

    /**
     * GET maps/api/directions/json?origin=lat,lng&destination=lat,lng&mode=: one straight route
     * (overview polyline of the two points, distance and duration at the mode's speed). Unreadable
     * points give INVALID_REQUEST, a walk of over 30 km ZERO_RESULTS.
     */
    MockResponse directions(Exchange ex) {
        // Origin and destination are read only as "lat,lng" pairs, and the request's key parameter
        // is never read. The Directions API also accepts addresses and place IDs, and it refuses
        // requests without a valid key; this stub answers as if every key were valid.
        double[] from = point(ex.query("origin")), to = point(ex.query("destination"));
        JsonObject answer = new JsonObject();
        answer.add("routes", new JsonArray());
        // Any origin or destination that is not two comma-separated numbers ends here as
        // INVALID_REQUEST with an empty routes list. That includes a plain address, which the real
        // service would geocode instead.
        if (from == null || to == null) {
            answer.addProperty("status", "INVALID_REQUEST");
            return json(200, answer);
        }
        String mode = ex.query("mode") == null ? "driving" : ex.query("mode");
        double km = distanceKm(from, to);
        // Travel time uses a fixed speed for each mode over the great-circle distance: 5 km/h
        // walking, 15 km/h bicycling, and 40 km/h for driving and any other mode. The real service
        // times the actual route over roads. For example, 10 km walking gives 7200 seconds, shown
        // as "120 мин.".
        double speed = "walking".equals(mode) ? 5 : "bicycling".equals(mode) ? 15 : 40;
        // The 30 km walking cut-off is this stub's own rule. The real service answers according to
        // whether a walking route exists, not by a fixed length.
        if ("walking".equals(mode) && km > 30) {
            answer.addProperty("status", "ZERO_RESULTS");
            return json(200, answer);
        }
        int meters = (int) Math.round(km * 1000), seconds = (int) Math.round(km / speed * 3600);
        // Each leg here has only distance, duration and its two end points, with no steps array.
        // The route has just this one leg and no alternatives. Real Directions answers break a leg
        // into steps along the roads.
        JsonObject leg = new JsonObject();
        leg.add("distance", textValue(String.format(Locale.ROOT, "%.1f км", km).replace('.', ','), meters));
        leg.add("duration", textValue(Math.max(1, seconds / 60) + " мин.", seconds));
        leg.add("start_location", latLng(from));
        leg.add("end_location", latLng(to));
        JsonArray legs = new JsonArray();
        legs.add(leg);
        JsonObject polyline = new JsonObject();
        // The overview polyline holds only two points, the origin and then the delta to the
        // destination. It therefore draws a straight line, where the real one follows the roads.
        polyline.addProperty("points", encode(from) + encodeDelta(from, to));
        JsonObject route = new JsonObject();
        route.add("legs", legs);
        route.add("overview_polyline", polyline);
        answer.getAsJsonArray("routes").add(route);
        answer.addProperty("status", "OK");
        return json(200, answer);
    }

    // ---- booking -------------------------------------------------------------------------------

    private JsonObject branchSchedule(int branchId) {
        JsonObject branch = area().section.getAsJsonObject("branches").getAsJsonObject(String.valueOf(branchId));
        if (branch == null) throw new Failure(404, "branchNotFound", "Отделение не принимает записи");
        return branch;
    }

    /** GET booking/branch.json/{id}: the branch's schedule, its lanes and the catlist of the lanes offered. */
    MockResponse branch(Exchange ex) {
        ProfileApi.signedIn(state, ex);
        JsonObject branch = branchSchedule(intOf(ex.pathParam("id")));
        JsonObject schedule = new JsonObject();
        schedule.addProperty("inherit", false);
        schedule.add("week", branch.get("week"));
        JsonObject services = new JsonObject();
        services.add("schedule", schedule);
        services.add("laneList", area().section.get("lanes"));
        services.add("catlist", area().section.get("catlist"));
        return json(200, services);
    }

    private boolean offered(String laneId) {
        for (JsonElement node : area().section.getAsJsonArray("catlist").get(0).getAsJsonObject().getAsJsonArray("nodes")) {
            for (JsonElement id : node.getAsJsonObject().getAsJsonArray("services")) {
                if (id.getAsString().equals(laneId)) return true;
            }
        }
        return false;
    }

    /**
     * POST booking/book (BookRequest): the lane must be offered, the time (local wall clock,
     * yyyy-MM-ddTHH:mm:ss.SSS) ahead, on a day the branch is open and within its hours, and the
     * lane free at that time. Answers {data: Booking.Data} with a new token.
     */
    MockResponse book(Exchange ex) {
        ProfileApi.signedIn(state, ex);
        JsonObject request = ex.jsonBody();
        int branchId = request.has("branchId") && !request.get("branchId").isJsonNull() ? request.get("branchId").getAsInt() : -1;
        JsonArray week = branchSchedule(branchId).getAsJsonArray("week");
        String laneId = string(request, "laneId");
        if (laneId == null || !offered(laneId)) throw new Failure(400, "laneNotFound", "Услуга не найдена");
        LocalDateTime time = parse(string(request, "time"), BOOK_TIME);
        if (!time.atZone(LOCAL).toInstant().isAfter(Instant.now())) throw new Failure(400, "timeInPast", "Время уже прошло");
        JsonObject hours = week.get(time.getDayOfWeek().getValue() - 1).getAsJsonArray().get(0).getAsJsonObject();
        int minute = time.getHour() * 60 + time.getMinute(), open = hours.get("from").getAsInt(), close = hours.get("to").getAsInt();
        if (open == close || minute < open || minute >= close) throw new Failure(400, "branchClosed", "Отделение в это время закрыто");
        for (JsonObject ticket : area().tickets.values()) {
            if (ticket.get("branchId").getAsInt() == branchId && laneId.equals(string(ticket, "laneId"))
                    && string(request, "time").equals(string(ticket, "time")) && !ticket.get("cancelled").getAsBoolean()) {
                throw new Failure(409, "timeTaken", "Это время уже занято");
            }
        }
        String token = "Б" + (++area().nextTicket);
        JsonObject ticket = new JsonObject();
        ticket.addProperty("branchId", branchId);
        ticket.addProperty("laneId", laneId);
        ticket.addProperty("time", string(request, "time"));
        ticket.addProperty("cancelled", false);
        area().tickets.put(branchId + ":" + token, ticket);
        JsonObject data = new JsonObject();
        data.addProperty("id", area().nextTicket);
        data.addProperty("token", token);
        data.addProperty("time", string(request, "time"));
        data.addProperty("orgId", request.has("orgId") ? request.get("orgId").getAsInt() : 1);
        data.addProperty("branchId", branchId);
        data.addProperty("laneId", laneId);
        data.addProperty("status", 1);
        data.addProperty("phone", string(request, "phone"));
        data.addProperty("barcode", string(request, "barcode"));
        JsonObject booking = new JsonObject();
        booking.add("data", data);
        return json(200, booking);
    }

    /** POST booking/booking/cancel {branchId, token}: the live ticket is cancelled, else a 404. */
    MockResponse cancelTicket(Exchange ex) {
        ProfileApi.signedIn(state, ex);
        JsonObject body = ex.jsonBody();
        JsonObject ticket = area().tickets.get(body.get("branchId").getAsInt() + ":" + string(body, "token"));
        if (ticket == null || ticket.get("cancelled").getAsBoolean()) throw new Failure(404, "bookingNotFound", "Запись не найдена");
        ticket.addProperty("cancelled", true);
        return json(200, "{\"result\":\"ok\"}");
    }

    /** POST mail-app api/booking (Booking.Data): a booking of the booking system joins the login's history. */
    MockResponse addToHistory(Exchange ex) {
        Account account = ProfileApi.signedIn(state, ex);
        JsonObject data = ex.jsonBody();
        JsonObject ticket = data.has("branchId") ? area().tickets.get(data.get("branchId").getAsInt() + ":" + string(data, "token")) : null;
        if (ticket == null || ticket.get("cancelled").getAsBoolean()) throw new Failure(404, "bookingNotFound", "Запись не найдена");
        JsonObject entry = new JsonObject();
        entry.addProperty("id", ++area().nextHistoryId);
        entry.addProperty("login", account.login);
        entry.addProperty("token", string(data, "token"));
        entry.addProperty("time", parse(string(data, "time"), BOOK_TIME).toInstant(ZoneOffset.UTC).toEpochMilli());
        entry.addProperty("createdDate", System.currentTimeMillis());
        entry.addProperty("orgId", data.has("orgId") ? data.get("orgId").getAsInt() : 1);
        entry.addProperty("branchId", data.get("branchId").getAsInt());
        entry.addProperty("laneId", string(data, "laneId"));
        entry.addProperty("status", "BOOKED");
        entry.addProperty("branchTitle", string(data, "branchTitle"));
        entry.addProperty("laneTitle", string(data, "laneTitle"));
        entry.addProperty("phone", string(data, "phone"));
        entry.addProperty("barcode", string(data, "barcode"));
        area().history.add(entry);
        return json(200, withCurrent(entry));
    }

    /** An entry as the history sends it: current when booked and its time (local wall clock) is still ahead. */
    private static JsonObject withCurrent(JsonObject entry) {
        JsonObject copy = entry.deepCopy();
        copy.remove("login");
        LocalDateTime wall = LocalDateTime.ofInstant(Instant.ofEpochMilli(entry.get("time").getAsLong()), ZoneOffset.UTC);
        copy.addProperty("current", "BOOKED".equals(string(entry, "status")) && wall.atZone(LOCAL).toInstant().isAfter(Instant.now()));
        return copy;
    }

    /** GET mail-app api/v2/booking: the login's bookings in the order they were made, every status. */
    MockResponse history(Exchange ex) {
        Account account = ProfileApi.signedIn(state, ex);
        JsonArray list = new JsonArray();
        for (JsonObject entry : area().history) {
            if (account.login.equals(string(entry, "login"))) list.add(withCurrent(entry));
        }
        return json(200, list);
    }

    /** GET mail-app api/booking/cancel/{id}: the login's history entry is marked CANCELED. */
    MockResponse cancelInHistory(Exchange ex) {
        Account account = ProfileApi.signedIn(state, ex);
        for (JsonObject entry : area().history) {
            if (account.login.equals(string(entry, "login")) && String.valueOf(entry.get("id").getAsInt()).equals(ex.pathParam("id"))) {
                entry.addProperty("status", "CANCELED");
                return json(200, "{\"result\":\"ok\"}");
            }
        }
        throw new Failure(404, "bookingNotFound", "Запись не найдена");
    }

    // ---- courier -------------------------------------------------------------------------------

    /**
     * POST info/courier (Courier): a pickup order on a weekday from today on, from before to,
     * with phone, name, e-mail, address and a six-digit sender index. Answers {result: order id}.
     */
    MockResponse courier(Exchange ex) {
        Account account = ProfileApi.signedIn(state, ex);
        JsonObject order = ex.jsonBody();
        if (BackendState.normalizePhone(string(order, "phoneNumber")) == null) throw new Failure(400, "invalidPhone", "Неверный номер телефона");
        for (String field : new String[] {"senderFio", "senderAddress", "email"}) {
            if (string(order, field) == null || string(order, field).trim().isEmpty()) throw new Failure(400, "fieldRequired", "Не заполнено поле " + field);
        }
        if (string(order, "senderIndex") == null || !string(order, "senderIndex").matches("\\d{6}")) throw new Failure(400, "invalidIndex", "Неверный индекс");
        LocalDateTime from = parse(string(order, "callTimeFrom"), COURIER_TIME), to = parse(string(order, "callTimeTo"), COURIER_TIME);
        if (!from.isBefore(to) || !from.toLocalDate().equals(to.toLocalDate())) throw new Failure(400, "invalidTime", "Неверный интервал времени");
        if (from.toLocalDate().isBefore(LocalDate.now(LOCAL))) throw new Failure(400, "dateInPast", "Дата уже прошла");
        if (from.getDayOfWeek() == DayOfWeek.SATURDAY || from.getDayOfWeek() == DayOfWeek.SUNDAY) throw new Failure(400, "dayOff", "Курьер не работает в выходные");
        String id = UUID.randomUUID().toString();
        order.addProperty("id", id);
        order.addProperty("login", account.login);
        area().courierOrders.add(order);
        JsonObject answer = new JsonObject();
        answer.addProperty("result", id);
        return json(200, answer);
    }

    // ---- calculator ----------------------------------------------------------------------------

    /**
     * The price of a request (CalculatorRequest fields): {avia, ground} in tenge, ground null
     * abroad. Category, sender and country must be known, weight (kg) within the category's limit.
     */
    private JsonObject price(String category, String sender, String from, String to, String country, String weight) {
        JsonObject calc = area().section.getAsJsonObject("calculator");
        JsonObject cat = category == null ? null : calc.getAsJsonObject("categories").getAsJsonObject(category);
        if (cat == null) throw new Failure(400, "unknownCategory", "Неизвестный вид отправления");
        JsonObject who = calc.getAsJsonObject("senders").getAsJsonObject(sender == null ? "PERSON" : sender);
        if (who == null) throw new Failure(400, "unknownSender", "Неизвестная категория отправителя");
        double kg;
        try {
            kg = Double.parseDouble(weight.replace(',', '.'));
        } catch (NullPointerException | NumberFormatException e) {
            throw new Failure(400, "invalidWeight", "Укажите вес");
        }
        if (kg <= 0 || kg > cat.get("maxKg").getAsDouble()) throw new Failure(400, "invalidWeight", "Вес должен быть от 0 до " + cat.get("maxKg").getAsInt() + " кг");
        boolean abroad = country != null && !country.isEmpty() && !"KZ".equals(country);
        double zone;
        if (abroad) {
            if (!calc.getAsJsonObject("countries").has(country)) throw new Failure(400, "unknownCountry", "Неизвестная страна");
            zone = calc.getAsJsonObject("zones").get("abroad").getAsDouble();
        } else {
            if (from == null || to == null || !from.matches("\\d{6}") || !to.matches("\\d{6}")) throw new Failure(400, "invalidIndex", "Укажите индексы отправителя и получателя");
            zone = calc.getAsJsonObject("zones").get(from.substring(0, 2).equals(to.substring(0, 2)) ? "sameRegion" : "otherRegion").getAsDouble();
        }
        double ground = (cat.get("base").getAsDouble() + cat.get("perKg").getAsDouble() * Math.max(1, Math.ceil(kg)))
                * zone * who.get("factor").getAsDouble();
        JsonObject answer = new JsonObject();
        answer.addProperty("avia", String.valueOf(Math.round(ground * calc.get("aviaFactor").getAsDouble())));
        answer.addProperty("ground", abroad ? null : String.valueOf(Math.round(ground)));
        return answer;
    }

    /** POST info/calculate (CalculatorRequest): {avia, ground}. */
    MockResponse calculate(Exchange ex) {
        JsonObject r = ex.jsonBody();
        return json(200, price(string(r, "mailCategoryEnum"), string(r, "senderCategoryEnum"),
                string(r, "from"), string(r, "to"), string(r, "toCountry"), string(r, "weight")));
    }

    /** GET app/static/{calc,mppo,delivery}.json: the categories, the countries, the two ways of delivery (StatusMap by key). */
    MockResponse calculatorList(Exchange ex) {
        JsonObject calc = area().section.getAsJsonObject("calculator");
        JsonObject map = new JsonObject();
        switch (ex.pathParam("file")) {
            case "calc.json":
                for (Map.Entry<String, JsonElement> e : calc.getAsJsonObject("categories").entrySet()) {
                    map.add(e.getKey(), statusMap(string(e.getValue().getAsJsonObject(), "mapping"), string(e.getValue().getAsJsonObject(), "mappingkz"), "category"));
                }
                break;
            case "mppo.json":
                for (Map.Entry<String, JsonElement> e : calc.getAsJsonObject("countries").entrySet()) {
                    map.add(e.getKey(), statusMap(e.getValue().getAsString(), e.getValue().getAsString(), "country"));
                }
                break;
            case "delivery.json":
                map.add("ground", statusMap("Наземная доставка", "Жердегі жеткізу", "delivery"));
                map.add("avia", statusMap("Авиадоставка", "Әуе жеткізу", "delivery"));
                break;
            default:
                throw new Failure(404, "notFound", "Нет такого файла");
        }
        return json(200, map);
    }

    /**
     * GET belviria.kz/calc: the calculator page (a plain form that submits to itself); with the
     * form's fields in the query it also shows the price the API would give, or the error.
     */
    MockResponse calculatorPage(Exchange ex) {
        JsonObject calc = area().section.getAsJsonObject("calculator");
        StringBuilder page = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>Калькулятор</title></head><body>"
                + "<h1>Калькулятор стоимости</h1><form method=\"get\" action=\"/calc\">"
                + "<select name=\"mailCategoryEnum\">");
        for (Map.Entry<String, JsonElement> e : calc.getAsJsonObject("categories").entrySet()) {
            page.append("<option value=\"").append(e.getKey()).append("\">").append(string(e.getValue().getAsJsonObject(), "mapping")).append("</option>");
        }
        page.append("</select><select name=\"toCountry\">");
        for (Map.Entry<String, JsonElement> e : calc.getAsJsonObject("countries").entrySet()) {
            page.append("<option value=\"").append(e.getKey()).append("\">").append(e.getValue().getAsString()).append("</option>");
        }
        page.append("</select><input name=\"from\" placeholder=\"Индекс отправителя\"><input name=\"to\" placeholder=\"Индекс получателя\">"
                + "<input name=\"weight\" placeholder=\"Вес, кг\"><button type=\"submit\">Рассчитать</button></form>");
        if (ex.query("weight") != null) {
            try {
                JsonObject p = price(ex.query("mailCategoryEnum"), ex.query("senderCategoryEnum"), ex.query("from"), ex.query("to"), ex.query("toCountry"), ex.query("weight"));
                if (!p.get("ground").isJsonNull()) page.append("<p id=\"ground\">Наземная доставка: ").append(p.get("ground").getAsString()).append(" ₸</p>");
                page.append("<p id=\"avia\">Авиадоставка: ").append(p.get("avia").getAsString()).append(" ₸</p>");
            } catch (Failure f) {
                page.append("<p id=\"error\">").append(f.getMessage()).append("</p>");
            }
        }
        return new MockResponse().setResponseCode(200).setHeader("Content-Type", "text/html; charset=utf-8")
                .setBody(page.append("</body></html>").toString());
    }

    // ---- helpers -------------------------------------------------------------------------------

    private static JsonObject statusMap(String mapping, String mappingkz, String type) {
        JsonObject s = new JsonObject();
        s.addProperty("show", 1);
        s.addProperty("mapping", mapping);
        s.addProperty("mappingkz", mappingkz);
        s.addProperty("type", type);
        return s;
    }

    private static LocalDateTime parse(String text, DateTimeFormatter format) {
        try {
            return LocalDateTime.parse(text, format);
        } catch (NullPointerException | DateTimeParseException e) {
            throw new Failure(400, "invalidTime", "Неверное время: " + text);
        }
    }

    private static int intOf(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            throw new Failure(404, "branchNotFound", "Отделение не принимает записи");
        }
    }

    private static double number(Exchange ex, String name) {
        try {
            return Double.parseDouble(ex.query(name));
        } catch (NullPointerException | NumberFormatException e) {
            throw new Failure(400, "badRequest", "Нужен параметр " + name);
        }
    }

    private static double[] point(String text) {
        if (text == null) return null;
        String[] parts = text.split(",");
        try {
            return parts.length == 2 ? new double[] {Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())} : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static double distanceKm(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]), dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }

    private static JsonObject textValue(String text, int value) {
        JsonObject o = new JsonObject();
        o.addProperty("text", text);
        o.addProperty("value", value);
        return o;
    }

    private static JsonObject latLng(double[] p) {
        JsonObject o = new JsonObject();
        o.addProperty("lat", p[0]);
        o.addProperty("lng", p[1]);
        return o;
    }

    /** Encoded-polyline form (5-digit precision) of the first point, and of the step to the next. */
    private static String encode(double[] p) {
        return encodeValue(Math.round(p[0] * 1e5)) + encodeValue(Math.round(p[1] * 1e5));
    }

    private static String encodeDelta(double[] from, double[] to) {
        return encodeValue(Math.round(to[0] * 1e5) - Math.round(from[0] * 1e5)) + encodeValue(Math.round(to[1] * 1e5) - Math.round(from[1] * 1e5));
    }

    private static String encodeValue(long v) {
        long value = v < 0 ? ~(v << 1) : v << 1;
        StringBuilder out = new StringBuilder();
        while (value >= 0x20) {
            out.append((char) ((0x20 | (value & 0x1f)) + 63));
            value >>= 5;
        }
        return out.append((char) (value + 63)).toString();
    }
}
