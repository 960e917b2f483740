/*
 * Holds a single shared instance slot and an ICU Transliterator field, while its static
 * initializer builds character tables that map letters to phone keypad digits 2 to 9. Cyrillic
 * upper and lower case letters get identical digits, Arabic letters have one map since the script
 * has no case, and Hebrew letters are given by Unicode escapes. Two separate lists hold the upper
 * and lower forms of Ё on their own. All tables are local to the static block.
 */
package com.transsion.sort24;

import android.icu.text.Transliterator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class HanziToPinyin {

    /**
     * Static, so every caller reads and writes one shared slot.
     */
    public static HanziToPinyin sInstance;

    public Transliterator mPinyinTransliterator;

    // Keypad digits for Cyrillic, Arabic and Hebrew letters
    static {
        // 32 Cyrillic letters are laid out in alphabet order, four per key: А to Г on 2 up to Ь to
        // Я on 9.
        HashMap<Character, Character> rus = new HashMap<>();
        rus.put('А', '2');
        rus.put('Б', '2');
        rus.put('В', '2');
        rus.put('Г', '2');

        rus.put('Д', '3');
        rus.put('Е', '3');
        rus.put('Ж', '3');
        rus.put('З', '3');

        rus.put('И', '4');
        rus.put('Й', '4');
        rus.put('К', '4');
        rus.put('Л', '4');

        rus.put('М', '5');
        rus.put('Н', '5');
        rus.put('О', '5');
        rus.put('П', '5');

        rus.put('Р', '6');
        rus.put('С', '6');
        rus.put('Т', '6');
        rus.put('У', '6');

        rus.put('Ф', '7');
        rus.put('Х', '7');
        rus.put('Ц', '7');
        rus.put('Ч', '7');

        rus.put('Ш', '8');
        rus.put('Щ', '8');
        rus.put('Ъ', '8');
        rus.put('Ы', '8');

        rus.put('Ь', '9');
        rus.put('Э', '9');
        rus.put('Ю', '9');
        rus.put('Я', '9');


        // Lower case repeats the upper-case layout exactly, so a lookup needs no case folding
        // first.
        rus.put('а', '2');
        rus.put('б', '2');
        rus.put('в', '2');
        rus.put('г', '2');

        rus.put('д', '3');
        rus.put('е', '3');
        rus.put('ж', '3');
        rus.put('з', '3');

        rus.put('и', '4');
        rus.put('й', '4');
        rus.put('к', '4');
        rus.put('л', '4');

        rus.put('м', '5');
        rus.put('н', '5');
        rus.put('о', '5');
        rus.put('п', '5');

        rus.put('р', '6');
        rus.put('с', '6');
        rus.put('т', '6');
        rus.put('у', '6');

        rus.put('ф', '7');
        rus.put('х', '7');
        rus.put('ц', '7');
        rus.put('ч', '7');

        rus.put('ш', '8');
        rus.put('щ', '8');
        rus.put('ъ', '8');
        rus.put('ы', '8');

        rus.put('ь', '9');
        rus.put('э', '9');
        rus.put('ю', '9');
        rus.put('я', '9');

        // Ё and ё lie outside the contiguous Unicode run of the other letters, so they are added
        // apart and given 3 alongside Е and е.
        rus.put('Ё', '3');
        rus.put('ё', '3');

        // 30 Arabic letters spread over all eight keys, from two letters on 3 to five letters on
        // 8.
        HashMap<Character, Character> ara = new HashMap<>();
        ara.put('ب', '2');
        ara.put('ة', '2');
        ara.put('ت', '2');
        ara.put('ث', '2');
        ara.put('ء', '3');
        ara.put('ا', '3');
        ara.put('س', '4');
        ara.put('ش', '4');
        ara.put('ص', '4');
        ara.put('ض', '4');
        ara.put('د', '5');
        ara.put('ذ', '5');
        ara.put('ر', '5');
        ara.put('ز', '5');
        ara.put('ج', '6');
        ara.put('ح', '6');
        ara.put('خ', '6');
        ara.put('ن', '7');
        ara.put('ه', '7');
        ara.put('و', '7');
        ara.put('\u0649', '7');
        ara.put('ف', '8');
        ara.put('ق', '8');
        ara.put('ك', '8');
        ara.put('ل', '8');
        ara.put('م', '8');
        ara.put('ط', '9');
        ara.put('ظ', '9');
        ara.put('ع', '9');
        ara.put('غ', '9');

        //Hebrew
        Map<Character, Character> heb = new HashMap<>();
        heb.put('\u05D3', '2');
        heb.put('\u05d4', '2');
        heb.put('\u05D5', '2');

        heb.put('\u05D0', '3');
        heb.put('\u05D1', '3');
        heb.put('\u05D2', '3');

        heb.put('\u05de', '4');
        heb.put('\u05e0', '4');

        heb.put('\u05dc', '5');
        heb.put('\u05db', '5');

        heb.put('\u05D6', '6');
        heb.put('\u05D7', '6');
        heb.put('\u05D8', '6');

        heb.put('\u05e8', '7');
        heb.put('\u05e9', '7');
        heb.put('\u05ea', '7');

        heb.put('\u05e6', '8');
        heb.put('\u05e7', '8');

        heb.put('\u05e1', '9');
        heb.put('\u05e2', '9');
        heb.put('\u05e3', '9');

        // The upper and lower forms of Ё go into separate lists, keeping the case pair outside the
        // digit maps.
        ArrayList<Character> upperExtras = new ArrayList<>();
        ArrayList<Character> lowerExtras = new ArrayList<>();
        upperExtras.add('Ё');
        lowerExtras.add('ё');
    }
}
