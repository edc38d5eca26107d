/*
 * Drives the career and profile pages against game.highScoreTable, with every slot reset and
 * options.selectedIndex set to 0 before each test. profile() fills a slot in place as a career
 * would, so the pages read it directly without a save. The tests cover name entry and its message
 * line, slot selection and the profile browser, the ranking order, and reset, delete and
 * delete-all. The last is also checked against a fresh HighScoreTable loaded from the store.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.GameDriver.*;
import static unnamed.MenuDriver.*;

import org.junit.Before;
import org.junit.Test;

public class ProfilesTest {

    private GameEngine game;

    @Before
    public void noProfiles() throws Exception {
        game = mainMenu();
        game.highScoreTable.resetAll();
        game.options.selectedIndex = 0;
    }

    // A profile in use, as a career leaves it (names are stored 7 characters long, padded with '\0').
    private PlayerProfile profile(int slot, String name, int skill, int value) {
        PlayerProfile p = game.highScoreTable.slots[slot];
        // Pads with seven '\0' and cuts to 7, so "BOB" becomes "BOB\0\0\0\0" and a longer name
        // keeps its first 7 characters.
        p.reset((name + "\0\0\0\0\0\0\0").substring(0, 7));
        p.setSkill(skill, value);
        // false here is the opposite of what a deleted slot reads (selected true in the delete
        // test).
        p.setSelected(false);
        return p;
    }

    private String message() {
        // The message line is the menu item at index GameStrings.hudState.height.
        return item(GameStrings.hudState.height);
    }

    private void openProfiles() throws Exception {
        go(DOWN, 0);
        go(FIRE, 29);
        // downTo finds PROFILES (key 273) from wherever the career page put the cursor, since that
        // depends on whether a profile is in use.
        downTo(273);
        go(FIRE, 1);
    }

    @Test
    public void newProfileNameEntryRefusesAnEmptyAndATakenNameAndAcceptsANewOne() throws Exception {
        // Slot 0 in use makes the career page open on CONTINUE CAREER, so UP is needed to reach
        // NEW CAREER.
        profile(0, "ZZ", 0, 1);
        go(DOWN, 0);
        go(FIRE, 29);
        go(UP, 29);
        go(FIRE, 24); // NEW CAREER
        go(DOWN, 24);
        go(FIRE, 10); // MEDIUM
        go(DOWN, 10);
        go(FIRE, 9); // slot 2, free: name entry
        // Slot 2 is index 1: the first free slot after the taken slot 0.
        assertEquals(1, game.options.selectedIndex);
        assertEquals(game.stringTable.getStrings((char) 249)[0], message());
        taps(UP, 26); // 'A' .. 'Z', ' ': the name is all blank
        go(FIRE, 9);
        assertEquals(game.stringTable.getStrings((char) 250)[0], message());
        // Name entry: the blank name was refused with message 250. DOWN turns ' ' into 'Z' and
        // RIGHT copies it, giving "ZZ". LEFT_SOFT tries "ZZ", which slot 0 holds, so the page
        // stays and shows 248. RIGHT then DOWN give "ZZY", which is accepted.
        go(DOWN, 9); // ' ' -> 'Z'
        go(RIGHT, 9); // the next letter starts as a copy: "ZZ"
        go(LEFT_SOFT, 9);
        assertEquals(game.stringTable.getStrings((char) 248)[0], message());
        go(RIGHT, 9); // the trailing cells are blank again: a copy, "ZZZ"
        go(DOWN, 9); // "ZZY"
        go(FIRE, 31); // PROFILE CREATED
        PlayerProfile created = game.highScoreTable.slots[1];
        assertEquals("ZZY\0\0\0\0", created.name);
        // Level 1 is MEDIUM, one DOWN below EASY on the difficulty page.
        assertEquals(1, created.level);
        assertEquals("ZZ\0\0\0\0\0", game.highScoreTable.slots[0].name);
        go(DOWN, 31);
        go(FIRE, 11); // VIEW PROFILE
        assertTrue(item(0).startsWith("ZZY"));
        go(RIGHT_SOFT, 31);
    }

    @Test
    public void profileSelectionShowsTheChosenProfileAndEmptySlotsSayEmpty() throws Exception {
        profile(2, "BOB", 3, 5); // 5 goals: rating 50
        // Level 2 shows as string 31 (29 + 2), the same HARD label as the difficulty value item.
        game.highScoreTable.slots[2].setLevel(2);
        go(DOWN, 0);
        go(FIRE, 29);
        assertEquals("a profile in use: the cursor opens on CONTINUE CAREER", 272, cursor().key);
        go(FIRE, 32);
        // FIRE on empty slot 1 opens page 33, and OK returns to 32. Two DOWNs then reach slot 3,
        // which holds BOB.
        go(FIRE, 33); // slot 1 is empty
        go(FIRE, 32);
        taps(DOWN, 2);
        go(FIRE, 12); // slot 3: the profile, ready to play
        assertEquals(2, game.options.selectedIndex);
        assertTrue(item(0).startsWith("BOB"));
        assertTrue(item(1).endsWith(game.stringTable.getStrings((char) 31)[0])); // HARD
        // The row for skill 3 (item 2 + 3) ends with the value set above, 5.
        assertTrue(item(2 + 3).endsWith("5"));
        go(RIGHT_SOFT, 32);
        go(RIGHT_SOFT, 29);
        go(DOWN, 29);
        go(FIRE, 1);
        go(FIRE, 13); // the profile browser opens on the chosen profile
        String[] slot = game.stringTable.getStrings('\u0096');
        // The slot label is the 0x96 string pair around the one-based slot number: index 2 shows
        // 3.
        assertEquals(slot[0] + 3 + slot[1], item(4));
        assertTrue(item(2).startsWith("BOB"));
        assertTrue(item(3).endsWith("000050"));
        go(DOWN, 13);
        go(FIRE, 15); // DETAILS
        assertTrue(item(0).startsWith("BOB"));
        go(RIGHT_SOFT, 13);
        // RIGHT moves the browser from index 2 to 3, an empty slot, shown by string 245.
        go(RIGHT, 13);
        assertEquals(3, game.options.selectedIndex);
        assertEquals(game.stringTable.getStrings((char) 245)[0], item(2));
        go(DOWN, 13);
        go(FIRE, 35); // an empty slot has no details
        go(FIRE, 13);
        // Four LEFTs from 3 give 2, 1, 0 and then wrap to 7, the last of eight slots.
        taps(LEFT, 4);
        assertEquals("the selector wraps", 7, game.options.selectedIndex);
    }

    @Test
    public void rankingListsTheProfilesByRatingHighestFirst() throws Exception {
        // The stale 999 is replaced by the worked-out 20, so AL ranks third, not first.
        profile(0, "AL", 2, 1).rating = 999; // 20 (a stale rating is worked out again)
        profile(4, "CY", 5, 2); // 60
        profile(6, "BO", 0, 4); // 40
        openProfiles();
        go(DOWN, 1);
        go(FIRE, 14);
        assertTrue(item(2).startsWith("1. CY"));
        assertTrue(item(2).endsWith(":000060"));
        assertTrue(item(3).startsWith("2. BO"));
        assertTrue(item(4).startsWith("3. AL"));
        assertTrue(item(4).endsWith(":000020"));
        // Rows 2 to 9 list all eight slots; the empty ones come last with rating 000000.
        assertTrue(item(9).startsWith("8. "));
        assertTrue(item(9).endsWith(":000000"));
    }

    @Test
    public void resetZeroesAProfileDeleteEmptiesItsSlotAndDeleteAllClearsTheStore() throws Exception {
        profile(1, "DAN", 3, 7);
        profile(2, "EVE", 3, 9);
        openProfiles();
        go(FIRE, 13);
        // selectedIndex goes from 0 to 1, DAN's slot.
        go(RIGHT, 13); // slot 2
        taps(DOWN, 3);
        go(FIRE, 21); // RESET PROFILE?
        assertTrue(item(2).indexOf("DAN") > 0);
        go(FIRE, 13); // YES
        // Reset zeroes the skill but keeps the name.
        assertEquals(0, game.highScoreTable.slots[1].getSkill(3));
        assertEquals("DAN\0\0\0\0", game.highScoreTable.slots[1].name);
        assertTrue(item(3).endsWith("000000"));
        go(RIGHT, 13); // slot 3
        taps(DOWN, 4);
        go(FIRE, 18); // DELETE PROFILE?
        go(DOWN, 18);
        go(FIRE, 13); // NO
        // NO leaves EVE's skill value of 9 in place.
        assertEquals(9, game.highScoreTable.slots[2].getSkill(3));
        taps(DOWN, 4);
        go(FIRE, 18);
        // The cursor opens on NO, the last answer given; UP moves it to YES, key '\\'.
        go(UP, 18); // the page remembers the last answer
        assertEquals('\\', cursor().key);
        go(FIRE, 1); // YES
        assertTrue(game.highScoreTable.slots[2].selected);
        assertEquals(game.stringTable.getStrings((char) 245)[0], game.highScoreTable.slots[2].name);
        go(FIRE, 13);
        assertEquals(game.stringTable.getStrings((char) 245)[0], item(2));

        profile(5, "FAY", 3, 1);
        // Saved, so the store holds a profile in use before delete-all.
        game.highScoreTable.save();
        // Back from 13 to 1 and then 29, and one more back to the main menu.
        taps(RIGHT_SOFT, 2);
        go(RIGHT_SOFT, 0);
        // OPTIONS (key 258), then its DELETE ALL PROFILES row. The cursor opens on YES there, as
        // MenuNavigationTest shows.
        downTo(258);
        go(FIRE, 3);
        taps(DOWN, 3);
        go(FIRE, 22);
        go(FIRE, 3); // YES: delete all profiles
        // Read from the store, not from game.highScoreTable, so the test proves the deletion was
        // saved.
        HighScoreTable stored = new HighScoreTable();
        stored.load();
        assertTrue(stored.slots[5].selected);
        assertFalse(stored.hasEmptySlot()); // no slot in use
    }
}
