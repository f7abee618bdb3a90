/*
 * Backend stand-in (test code, not part of the app): the address search the app calls as
 * POST https://api.belviria.kz/api/byAddress/{keyword} (user client; the account's address change
 * and a parcel's redirect to another address). The places come from the seed's "places" section:
 * {addressRus, fullAddress {id, rka, postcode, oldPostcode, number, parts [{nameRus, type {nameRus}}]}}.
 */
package kz.belviria.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Locale;

import kz.belviria.backend.BackendServer.Failure;

import okhttp3.mockwebserver.MockResponse;

import static kz.belviria.backend.BackendServer.json;
import static kz.belviria.backend.Exchange.string;

final class GeocodingApi {

    static final String HOST = "api.belviria.kz";

    private final BackendState state;

    private GeocodingApi(BackendState state) {
        this.state = state;
    }

    static void register(BackendServer server) {
        GeocodingApi api = new GeocodingApi(server.state());
        server.route("POST", HOST, "/api/byAddress/{keyword}", api::byAddress);
    }

    /**
     * The places whose address holds every word of the keyword (any case), as KazpostGeocoding
     * {data: [...]}; a keyword shorter than 3 characters is a 400.
     */
    MockResponse byAddress(Exchange ex) {
        ProfileApi.signedIn(state, ex);
        String keyword = ex.pathParam("keyword").trim().toLowerCase(Locale.ROOT);
        if (keyword.length() < 3) {
            throw new Failure(400, "keywordTooShort", "Нужно не меньше 3 символов");
        }
        String[] words = keyword.split("[\\s,.]+");
        JsonArray found = new JsonArray();
        JsonElement places = state.seed().get("places");
        if (places != null && places.isJsonArray()) {
            for (JsonElement place : places.getAsJsonArray()) {
                String address = string(place.getAsJsonObject(), "addressRus");
                if (address != null && containsAll(address.toLowerCase(Locale.ROOT), words)) found.add(place);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("data", found);
        return json(200, answer);
    }

    private static boolean containsAll(String text, String[] words) {
        for (String word : words) {
            if (!word.isEmpty() && !text.contains(word)) return false;
        }
        return true;
    }
}
