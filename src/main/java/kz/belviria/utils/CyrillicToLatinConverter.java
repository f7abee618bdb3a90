/*
 * Transliterates text through a static table from Cyrillic letters to Latin strings, walking the
 * input one char at a time. convert() fills the table on first use, and characters outside it pass
 * through unchanged.
 */
package kz.belviria.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Transliterates Russian and Kazakh names into Latin letters, as written on a bank card
 * (e.g. "Жанна" gives "Zhanna", "Щукин" gives "Shchukin"). Other characters are kept.
 */
public class CyrillicToLatinConverter {

    private static final Map<Character, String> dictionary = new HashMap<>();

    public static void initializeDictionary() {
        if (!dictionary.isEmpty())
            return;
        // Letter i of this string maps to latin[i], so both must keep the same length and order; ь
        // maps to "" and is dropped.
        String cyrillic = "абвгдеёжзийклмнопрстуфхцчшщъыьэюяәғқңөұүһі";
        String[] latin = {
                "a", "b", "v", "g", "d", "e", "e", "zh", "z", "i", "i", "k", "l", "m", "n", "o", "p",
                "r", "s", "t", "u", "f", "kh", "ts", "ch", "sh", "shch", "ie", "y", "", "e", "iu", "ia",
                "a", "g", "k", "n", "o", "u", "u", "h", "i"
        };
        for (int i = 0; i < cyrillic.length(); i++) {
            dictionary.put(cyrillic.charAt(i), latin[i]);
        }
    }

    public static String convert(String text) {
        initializeDictionary();
        if (text == null)
            return "";
        StringBuilder result = new StringBuilder();
        for (char c : text.toCharArray()) {
            String latin = dictionary.get(Character.toLowerCase(c));
            if (latin == null) {
                result.append(c);
            } else if (Character.isUpperCase(c) && !latin.isEmpty()) {
                result.append(Character.toUpperCase(latin.charAt(0))).append(latin.substring(1));
            } else {
                result.append(latin);
            }
        }
        return result.toString();
    }
}
