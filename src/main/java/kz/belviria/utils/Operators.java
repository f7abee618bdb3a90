/*
 * Maps short payment keys to Russian display labels and provides two static tests that classify a
 * key as a mobile top-up or a utility payment. The constructor fills a public per-instance map
 * with the labels. The two checks are static and keep their own hard-coded key lists, so they
 * share no state with the map and can disagree with it about which keys exist.
 */
package kz.belviria.utils;

import java.util.HashMap;
import java.util.Map;

public class Operators {

    /**
     * Public and mutable, so any caller can add or replace entries after construction; looking up
     * an unknown key returns null.
     */
    public Map<String,String> map;

    public Operators() {
        map = new HashMap<>();
        // Each key that has a Wf-suffixed twin maps to the same label as its plain form, so both
        // spellings resolve to the same text.
        map.put("activWf", "Пополнить мобильный. Activ");
        map.put("activ", "Пополнить мобильный. Activ");
        map.put("kcellWf", "Пополнить мобильный. Kcell");
        map.put("kcell", "Пополнить мобильный. Kcell");
        map.put("tele2Wf", "Пополнить мобильный. Tele2");
        map.put("tele2", "Пополнить мобильный. Tele2");
        map.put("beelineWf", "Пополнить мобильный. Beeline");
        map.put("beeline", "Пополнить мобильный. Beeline");

        // Коммунальные платежи
        map.put("rckuZapadWf", "Коммунальные платежи. РКЦУ-Запад");
        map.put("rckuZapad", "Коммунальные платежи. РКЦУ-Запад");
        map.put("epdAktobeWf", "Коммунальные платежи. ЕПД Актобе");
        map.put("epdAktobe", "Коммунальные платежи. ЕПД Актобе");
        map.put("epdUralskWf", "Коммунальные платежи. ЕПД Уральск");
        map.put("epdUralsk", "Коммунальные платежи. ЕПД Уральск");
        map.put("astanaErcWf", "Коммунальные платежи. Астана ЕРЦ");
        map.put("astanaErc", "Коммунальные платежи. Астана ЕРЦ");
        map.put("rckuTarazWf", "Коммунальные платежи. РКЦУ-Тараз");
        map.put("rckuTaraz", "Коммунальные платежи. РКЦУ-Тараз");
        map.put("mangystauWf", "Коммунальные платежи. Мангыстау");
        map.put("mangystau", "Коммунальные платежи. Мангыстау");
        map.put("rckuAktauWf", "Коммунальные платежи. РКЦУ-Актау");
        map.put("rckuAktau", "Коммунальные платежи. РКЦУ-Актау");
        map.put("rckuAtyrauWf", "Коммунальные платежи. РКЦУ-Атырау");
        map.put("rckuAtyrau", "Коммунальные платежи. РКЦУ-Атырау");
        map.put("rckuUralskWf", "Коммунальные платежи. РКЦУ-Уральск");
        map.put("rckuUralsk", "Коммунальные платежи. РКЦУ-Уральск");
        map.put("karagandaErcWf", "Коммунальные платежи. Караганда ЕРЦ");
        map.put("karagandaErc", "Коммунальные платежи. Караганда ЕРЦ");
        map.put("rckuKostanaiWf", "Коммунальные платежи. РКЦУ-Костанай");
        map.put("rckuKostanai", "Коммунальные платежи. РКЦУ-Костанай");

        // Штрафы
        map.put("pddIinWf", "Оплата задолженностей. Штрафы ПДД по ИИН");
        map.put("pddIin", "Оплата задолженностей. Штрафы ПДД по ИИН");
        // Unlike the other entries, this label has no category prefix before the period.
        map.put("pddVehicleWf", "Оплата ПДД по гос. Номеру");
        map.put("pddVehicle", "Оплата ПДД по гос. Номеру");

        // Keys are matched exactly, so the space in "oriflame cosmetics" is part of the key; both
        // Oriflame keys give one label.
        map.put("oriflame cosmetics", "Oriflame");
        map.put("oriflame", "Oriflame");
        map.put("alseko", "Коммунальные платежи. Alseko");
    }

    /**
     * Exact, case-sensitive match against the four mobile keys and their Wf twins, eight strings
     * in all. "Kcell" returns false, and a null query throws NullPointerException from the first
     * equals call.
     */
    public static boolean checkMobilePayment(final String query) {
        return (query.equals("activ") || query.equals("activWf")) ||
                (query.equals("kcell") || query.equals("kcellWf")) ||
                (query.equals("tele2") || query.equals("tele2Wf")) ||
                (query.equals("beeline") || query.equals("beelineWf"));
    }

    /**
     * Checks its own list of 22 keys rather than the map, so the result can differ from map
     * membership. "omega" returns true but has no map entry, while "epdAktobeWf" is in the map but
     * returns false. A null query throws NullPointerException.
     */
    public static boolean checkCommunalPayment(final String query) {
        return (query.equals("alseko") ||
                query.equals("rckuKostanai") ||
                query.equals("taldykorganErc") ||
                query.equals("rckuZapadWf") ||
                query.equals("rckuKostanaiWf") ||
                query.equals("rckuAtyrauWf") ||
                query.equals("epdUralsk") ||
                query.equals("karagandaErc") ||
                query.equals("erc") ||
                query.equals("omega") ||
                query.equals("rckuAktau") ||
                query.equals("rckuUralsk") ||
                query.equals("rckuZapad") ||
                query.equals("epdAktobe") ||
                query.equals("astanaErcWf") ||
                query.equals("rckuUralskWf") ||
                query.equals("rckuAktauWf") ||
                query.equals("ivc") ||
                query.equals("mangystau") ||
                query.equals("rckuTarazWf") ||
                query.equals("pavlodarEnergosbyt") ||
                query.equals("rckuAtyrau"));
    }
}
