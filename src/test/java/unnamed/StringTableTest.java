/*
 * Checks two things about the localized string tables. First, the language that AirHockeyMIDlet
 * detects from the "microedition.locale" property picks the matching table. Second, every string
 * id that the game reads resolves to enough non-null strings in each of the five languages. Each
 * test calls GameDriver.start before touching any table. A StringTable is built only after
 * AirHockeyMIDlet's language has been set, either by detection or by direct assignment. Both tests
 * reset the language to 0 in a finally block.
 */
package unnamed;

import static org.junit.Assert.*;

import java.lang.reflect.Method;

import lanredex.AirHockeyMIDlet;

import org.junit.Test;

public class StringTableTest {

    // Ids the code reads itself (ResultPanel, MenuScreen, HighScoreTable, PlayerProfile, NameEntry, Menu, ...):
    // one string, except TWO (callers read [0] and [1] around a number or a name).
    private static final int[] ONE = { 29, 30, 31, 60, 61, 70, 71, 96, 97, 98, 99, 100, 101, 102, 103, 104, 105,
            107, 108, 109, 125, 126, 127, 129, 134, 135, 136, 146, 148, 152, 153, 184, 185, 186, 187, 188, 189, 190,
            194, 195, 197, 199, 200, 201, 202, 203, 204, 205, 206, 207, 208, 217, 221, 222, 223, 224, 225, 226, 227,
            228, 229, 230, 231, 232, 233, 234, 235, 237, 239, 240, 244, 245, 248, 249, 250, 252, 298 };
    /**
     * Callers read entries [0] and [1] of these ids, so check demands at least two strings each.
     */
    private static final int[] TWO = { 138, 141, 147, 150, 192, 193, 196, 198 };
    /**
     * The index into this array is the language number that detection is expected to return.
     */
    private static final String[] LOCALES = { "en-US", "fr-FR", "it-IT", "de-DE", "es-ES" };
    // the main menu title (key 264) in each table, accented letters as DataBuffer gives them (0xFF00 + Latin-1)
    private static final String[] MAIN_MENU = { "MAIN MENU", "MENU PRINCIPAL", "MENU PRINCIPALE",
            "HAUPTMEN\uFFDC", "MEN\uFFDA PRINCIPAL" };

    /**
     * Sets the locale property, then calls the private static detectLanguage through reflection,
     * so the StringTable built afterwards reads the detected language.
     */
    private static StringTable load(String locale) throws Exception {
        System.setProperty("microedition.locale", locale);
        Method detect = AirHockeyMIDlet.class.getDeclaredMethod("detectLanguage");
        detect.setAccessible(true);
        detect.invoke(null);
        return new StringTable();
    }

    @Test
    public void localePicksItsOwnTable() throws Exception {
        GameDriver.start("");
        // Saved so the finally block can restore or remove the property and later tests do not
        // inherit the last locale tried.
        String saved = System.getProperty("microedition.locale");
        try {
            for (int lang = 0; lang < 5; lang++) {
                StringTable table = load(LOCALES[lang]);
                assertEquals(lang, AirHockeyMIDlet.getLanguage());
                assertEquals(MAIN_MENU[lang], table.getStrings((char) 264)[0]);
            }
        } finally {
            if (saved == null) {
                System.getProperties().remove("microedition.locale");
            } else {
                System.setProperty("microedition.locale", saved);
            }
            // Detection left the language at 4 (Spanish), so it is put back to 0 for later tests.
            AirHockeyMIDlet.language = 0;
        }
    }

    @Test
    public void everyIdTheCodeReadsHasItsStringsInEveryLanguage() throws Exception {
        GameDriver.start("");
        try {
            for (int lang = 0; lang < 5; lang++) {
                AirHockeyMIDlet.language = lang;
                StringTable table = new StringTable();
                String where = "language " + lang + ", id ";
                for (int i = 0; i < ONE.length; i++) {
                    check(table, ONE[i], 1, where);
                }
                for (int i = 0; i < TWO.length; i++) {
                    check(table, TWO[i], 2, where);
                }
                // Each weapon's symbol doubles as the id of its one-string name.
                for (int i = 0; i < PlayerAttack.weapons.length; i++) {
                    check(table, PlayerAttack.weapons[i].symbol, 1, where);
                }
                for (int i = 0; i < GameStrings.rowKeys.length; i++) {
                    check(table, GameStrings.rowKeys[i], 1, where);
                }
                // menu nodes: labels (styles 1, 3, 5, 9, 11) and text pages (style 7) read their key
                for (int p = 0; p < GameStrings.pages.length; p++) {
                    // The nodes of a page form a ring linked through back, so the walk stops on
                    // returning to the owner; the do-while checks the owner itself first.
                    MenuNode node = GameStrings.pages[p].owner;
                    do {
                        // The node's width field holds its style here.
                        int style = node.width;
                        boolean label = style == 1 || style == 3 || style == 5 || style == 9 || style == 11;
                        if ((label || style == 7) && node.key != 'C' && node.key != '\u0133') {
                            check(table, node.key, 1, where);
                        }
                        node = node.back;
                    } while (node != GameStrings.pages[p].owner);
                }
            }
        } finally {
            AirHockeyMIDlet.language = 0;
        }
    }

    /**
     * The count is a minimum, and every entry present must be non-null. Failure messages read like
     * "language 2, id 138[1]".
     */
    private static void check(StringTable table, int id, int count, String where) {
        String[] strings = table.getStrings((char) id);
        assertNotNull(where + id, strings);
        assertTrue(where + id, strings.length >= count);
        for (int i = 0; i < strings.length; i++) {
            assertNotNull(where + id + "[" + i + "]", strings[i]);
        }
    }
}
