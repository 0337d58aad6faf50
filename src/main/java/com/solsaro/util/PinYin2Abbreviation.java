package com.solsaro.util;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * Initials that the friend and kid lists sort and index by: each Chinese character becomes the
 * upper-case first letter of its (first) pinyin reading, latin letters are upper-cased, digits
 * and other characters stay, white space is dropped.
 */
public class PinYin2Abbreviation {

    /**
     * Index key of a name that gives no letter.
     */
    public static final String defaultChar = "#";

    public static String cn2py(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Character.isWhitespace(c)) {
                continue;
            }
            // ASCII skips the pinyin lookup, and upper-casing changes only letters, so "a1 b"
            // gives "A1B".
            if (c < 0x80) {
                sb.append(Character.toUpperCase(c));
                continue;
            }
            String[] readings = null;
            try {
                // A character with several readings uses only its first.
                readings = PinyinHelper.toHanyuPinyinStringArray(c);
            } catch (Exception e) {
                readings = null;
            }
            // A character with no reading, or a lookup that threw, is kept unchanged.
            if (readings != null && readings.length > 0 && readings[0].length() > 0) {
                sb.append(Character.toUpperCase(readings[0].charAt(0)));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * The letter shown over a section: the key's first letter, or defaultChar when it starts
     * with anything but a latin letter.
     */
    public static String defaultCharCheck(String charType) {
        if (charType == null || charType.length() == 0) {
            return defaultChar;
        }
        char c = Character.toUpperCase(charType.charAt(0));
        // Digits, symbols and kept non-Chinese characters all fall under defaultChar.
        if (c >= 'A' && c <= 'Z') {
            return String.valueOf(c);
        }
        return defaultChar;
    }
}
