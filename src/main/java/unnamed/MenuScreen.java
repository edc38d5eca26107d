/*
 * Runs one menu page at a time. It loads a page definition from GameStrings.pages, builds a
 * TextItem per slot, handles cursor and scroll input, and paints the page. open derives the row
 * spacing and the number of visible rows, then loadMenu walks the page's ring of MenuNodes, linked
 * through back, to fill labels, find the deepest row and create checkbox states, a text box or a
 * name entry. update takes one frame of key flags and returns -1 (stay), -2
 * (GameEngine.nextMenuPage holds the next page) or -66 (pendingKey holds an entry key for the
 * caller). One PendingAction per page remembers the parent page and the last cursor node, so
 * reopening a page restores its position.
 */
package unnamed;

import lanredex.AirHockeyMIDlet;

import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * Holds the state of the single loaded page. releaseResources drops the per-page objects before a
 * switch, and the next loadMenu rebuilds them.
 */
public final class MenuScreen {

    /**
     * Sizes itemStates. Every page index passed to getItemState must be in 0..37.
     */
    private static final int NUM_MENUS = 38;

    /**
     * Copied from update's focused flag each frame; paint passes it to drawMenu to choose the
     * highlight colours.
     */
    public boolean active;
    /**
     * Vertical offset that centres visibleCount rows inside the 220-pixel content band, computed
     * in open. Drawn rows add 75 to it.
     */
    private int topY;

    /**
     * Index of the loaded page in GameStrings.pages. It stays -1 until the first load, and
     * loadMenu uses that value to skip recording a parent.
     */
    public int menuIndex;
    // Set to 7 while loading a text page; the next drawn entry becomes a text page
    public static int menuCommand;
    // Last of the detail menus (11 or 15) that was opened
    public static int gameMode;

    /**
     * Font used for list rows and for every layout metric taken from textRenderer.
     */
    private int fontIndex = 0;
    /**
     * Font passed to TextBanner for text-box entries. Its cap width also sets the box margin.
     */
    private int textFontIndex = 5;
    /**
     * When non-null, up and down go to it instead of moving the cursor, and drawMenu skips the
     * cursor bar.
     */
    private ScrollController scrollState;
    /**
     * Created for entries of width 8 or 12. While it exists it takes input first, and accept is
     * ignored.
     */
    private NameEntry infoPanel;
    /**
     * Created for width-7 entries. It receives up, down, select and accept every frame and is
     * painted by its entry.
     */
    private TextBanner textPanel;
    /**
     * One slot per page. index holds the page to return to and pending holds the cursor node to
     * restore on reopening.
     */
    private PendingAction[] itemStates;

    /**
     * Definition of the loaded page. owner is the first node of the entry ring, extent the number
     * of TextItems, and target the entry used by back. When visible is true, the page scrolls as a
     * whole and has no cursor.
     */
    private ObjectInfo menuDef;
    /**
     * Node under the cursor. Its y is the logical row, height indexes menuItems, width is the
     * entry kind, and action and key decide what selecting it does.
     */
    private MenuNode cursorItem;
    /**
     * Number of rows that fit on screen, computed in open before any page is loaded.
     */
    private int visibleCount;
    /**
     * Largest non-negative row y on the page. It is the limit for lastVisible when scrolling down.
     */
    private int maxScroll;

    /**
     * Inclusive window of visible rows. The two fields always move together, so they stay
     * visibleCount - 1 apart.
     */
    private int firstVisible;
    private int lastVisible;
    /**
     * Recomputed by updateScrollBounds and read by drawMenu to decide whether to draw the up and
     * down arrows.
     */
    public static boolean canScrollUp;
    public static boolean canScrollDown;

    // Arrow bounce phase
    private int scrollPhase;

    /**
     * Arrow anchor points, fixed in open. The down arrow's y depends on the line height.
     */
    private int arrowX;
    private int arrowY;
    private int arrowDownX;
    private int arrowDownY;

    public char pendingKey;
    /**
     * Strings of the last text-box entry, fetched while loadMenu builds that entry's TextBanner.
     */
    public String[] textLines;

    /**
     * One TextItem per slot of the page, indexed by node height. It is rebuilt fresh on every load
     * and nulled by releaseResources.
     */
    public TextItem[] menuItems;

    /**
     * Reports the stored state behind checkbox slot selection on page value. On page 3, slots 1 to
     * 3 map to sound, vibrate and hints. On pages 6 to 8, only slots 1 and 2 map (sound and
     * vibrate). Any other pair reads as off. loadMenu uses it to seed each checkbox's highlighted
     * flag.
     */
    private static boolean isOptionOn(int value, int selection) {
        switch (value) {
            case 3:
                if (selection == 1) {
                    return GameEngine.getInstance().options.soundOn;
                }
                if (selection == 2) {
                    return GameEngine.getInstance().options.vibrate;
                }
                if (selection == 3) {
                    return GameEngine.getInstance().options.showHints;
                }
                return false;
            case 6:
            case 7:
            case 8:
                switch (selection) {
                    case 1:
                        return GameEngine.getInstance().options.soundOn;
                    case 2:
                        return GameEngine.getInstance().options.vibrate;
                    default:
                        return false;
                }
            default:
                return false;
        }
    }

    /**
     * Maps level 0, 1 or 2 to the first string of one of three table entries. Any other level
     * yields an empty label.
     */
    private static String difficultyLabel(int level) {
        StringTable t = GameEngine.getInstance().stringTable;
        String out = "";
        switch (level) {
            case 0: out = t.getStrings('\u001d')[0]; break;
            case 1: out = t.getStrings('\u001e')[0]; break;
            case 2: out = t.getStrings('\u001f')[0]; break;
            default: break;
        }
        return out;
    }

    /**
     * Flips the option behind a checkbox and returns the new state, which the caller stores in
     * highlighted. param is the current state, so the new value is !param. Example: sound off
     * (param false) on page 3, slot 1, sets soundOn true, calls resetIdle, saves, and returns
     * true. A page or slot without an option falls through and returns param, so the checkbox does
     * not change.
     */
    private static boolean toggleOption(int menuType, int itemAction, boolean param) {
        switch (menuType) {
            case 3:
                if (itemAction == 1) {
                    GameEngine.getInstance().options.soundOn = !param;
                    if (GameEngine.getInstance().options.soundOn) {
                        // Turning sound on calls resetIdle and turning it off calls resetBoard,
                        // before the setting is saved.
                        GameEngine.getInstance().resetIdle();
                    } else {
                        GameEngine.getInstance().resetBoard();
                    }
                    GameEngine.getInstance().options.save();
                    return !param ? true : false;
                } else if (itemAction == 2) {
                    GameEngine.getInstance().options.vibrate = !param;
                    SoundManager.vibrate(500, GameEngine.getInstance().options.vibrate);
                    GameEngine.getInstance().options.save();
                    return !param ? true : false;
                } else if (itemAction == 3) {
                    GameEngine.getInstance().options.showHints = !param;
                    GameEngine.getInstance().options.save();
                    return GameEngine.getInstance().options.showHints;
                }
                break;

            // Pages 6 to 8 share the sound and vibrate slots but have no hints slot. Slot 3 there
            // breaks out and returns param unchanged.
            case 6:
            case 7:
            case 8:
                if (itemAction == 1) {
                    GameEngine.getInstance().options.soundOn = !param;
                    if (GameEngine.getInstance().options.soundOn) {
                        GameEngine.getInstance().resetIdle();
                    } else {
                        GameEngine.getInstance().resetBoard();
                    }
                    GameEngine.getInstance().options.save();
                    return !param ? true : false;
                } else if (itemAction == 2) {
                    GameEngine.getInstance().options.vibrate = !param;
                    SoundManager.vibrate(500, GameEngine.getInstance().options.vibrate);
                    GameEngine.getInstance().options.save();
                    return !param ? true : false;
                }
                break;
        }
        return param;
    }

    /**
     * Fills the dynamic labels of a freshly created menuItems array. For some pages it also
     * presets the saved cursor node, which the common restore at the end then picks up. It runs
     * from loadMenu right after every TextItem exists. Writes such as menuItems[17] require the
     * page extent to be at least 18.
     */
    private void setupMenuLabels(int index) {
        StringTable strings = GameEngine.getInstance().stringTable;
        switch (index) {
            case 4: {
                // The title comes from the node that opened this page: itemStates[menuIndex].index
                // is the parent page, and the parent's pending node is the entry that was selected
                // there.
                char parentKey = getItemState(getItemState(menuIndex).index).pending.key;
                menuItems[0].text = strings.getStrings(parentKey)[0];
                break;
            }
            case 10:
            case 32: {
                if (index == 10) {
                    menuItems[0].text = strings.getStrings('\u0081')[0];
                } else {
                    menuItems[0].text = strings.getStrings('\u00f0')[0];
                }
                // Name rows fill from slot 1 on. The walk then takes selectedIndex steps along
                // back from listFirstNode; for example, selectedIndex 2 takes two steps, so the
                // cursor lands on the active entry.
                GameEngine.getInstance().highScoreTable.fillNameRows(menuItems, 1);
                MenuNode worldItem = GameStrings.listFirstNode;
                int activeWorld = GameEngine.getInstance().options.selectedIndex;
                for (int i = 0; i < activeWorld; i++) {
                    worldItem = worldItem.back;
                }
                // Overwrites the saved cursor so the restore at the end of this method uses the
                // active entry.
                getItemState(menuIndex).pending = worldItem;
                break;
            }
            case 11:
                // gameMode records which detail page was opened last; drawMenu reads it to offset
                // width-6 names.
                gameMode = 11;
                getItemState(11).pending = GameStrings.detailNode;
                GameEngine.getInstance().highScoreTable.fillDetailRows(menuItems,
                        GameEngine.getInstance().options.selectedIndex, 1, 2);
                break;
            case 12:
                getItemState(12).pending = GameStrings.recordNode;
                // The selected slot's rating is recomputed before the detail rows are filled from
                // that slot.
                GameEngine.getInstance()
                        .highScoreTable.slots[
                        GameEngine.getInstance().options.selectedIndex].computeRating();
                GameEngine.getInstance().highScoreTable.fillDetailRows(menuItems,
                        GameEngine.getInstance().options.selectedIndex, 1, 2);
                menuItems[17].text = strings.getStrings('\u00ed')[0];
                break;
            case 13:
                // When the selected slot has its selected flag set, refreshSlot runs before the
                // rating is recomputed and the player row and items are filled.
                if (GameEngine.getInstance().highScoreTable.slots[
                        GameEngine.getInstance().options.selectedIndex].selected) {
                    GameEngine.getInstance().highScoreTable.refreshSlot(GameEngine.getInstance().options.selectedIndex);
                }
                getItemState(13).pending = GameStrings.selectorNode;
                GameEngine.getInstance()
                        .highScoreTable.slots[
                        GameEngine.getInstance().options.selectedIndex].computeRating();
                HighScoreTable.fillPlayerRow(menuItems,
                        GameEngine.getInstance().options.selectedIndex, 4, 2, 1);
                GameEngine.getInstance().highScoreTable.fillItems(menuItems,
                        GameEngine.getInstance().options.selectedIndex, 3);
                break;
            case 14:
                getItemState(14).pending = GameStrings.rankingNode;
                // The ranking is sorted before the rows from slot 2 on are filled from it.
                GameEngine.getInstance().highScoreTable.sortRanking();
                GameEngine.getInstance().highScoreTable.fillRankingRows(menuItems, 2);
                break;
            case 15:
                gameMode = 15;
                getItemState(15).pending = GameStrings.detailNode;
                GameEngine.getInstance().highScoreTable.fillDetailRows(menuItems,
                        GameEngine.getInstance().options.selectedIndex, 1, 2);
                break;
            case 16:
                getItemState(16).pending = GameStrings.recordNode;
                GameEngine.getInstance()
                        .highScoreTable.slots[
                        GameEngine.getInstance().options.selectedIndex].computeRating();
                GameEngine.getInstance().highScoreTable.fillDetailRows(menuItems,
                        GameEngine.getInstance().options.selectedIndex, 1, 2);
                menuItems[17].text = strings.getStrings('\u00ef')[0];
                break;
            case 17:
                menuItems[1].text = strings.getStrings('\u00bc')[0];
                menuItems[2].text = strings.getStrings('\u00bd')[0];
                break;
            case 18:
                menuItems[1].text = strings.getStrings('\u00b8')[0];
                menuItems[2].text = strings.getStrings('\u00b9')[0];
                break;
            case 19:
                getItemState(19).pending = GameStrings.confirmNode;
                menuItems[1].text = strings.getStrings('\u00ba')[0];
                menuItems[2].text = strings.getStrings('\u00bb')[0];
                break;
            case 20:
                menuItems[1].text = strings.getStrings('\u00be')[0];
                break;
            case 21: {
                // Builds the second line by placing the selected slot's name between the two
                // strings of one table entry, with a space after the first.
                String part = strings.getStrings('\u0093')[0] + " "
                        + GameEngine.getInstance().highScoreTable.slots[
                        GameEngine.getInstance().options.selectedIndex].name
                        + strings.getStrings('\u0093')[1];
                menuItems[1].text = strings.getStrings('\u0092')[0];
                menuItems[2].text = part;
                break;
            }
            case 22:
                menuItems[1].text = strings.getStrings('\u0092')[0];
                menuItems[2].text = strings.getStrings('\u0094')[0];
                break;
            case 23:
                menuItems[1].text = strings.getStrings('<')[0];
                menuItems[2].text = strings.getStrings('=')[0];
                break;
            case 28:
                // The label mirrors quickPowerUps using the same 'G' and 'F' keys that
                // changeOption writes, so the text matches after a toggle.
                if (GameEngine.getInstance().options.quickPowerUps) {
                    GameEngine.getInstance().menuScreen.menuItems[1].text =
                            strings.getStrings('G')[0];
                } else {
                    GameEngine.getInstance().menuScreen.menuItems[1].text =
                            strings.getStrings('F')[0];
                }
                GameEngine.getInstance().menuScreen.menuItems[2].text =
                        difficultyLabel(GameEngine.getInstance().options.level);
                break;
            case 29:
                // The initial cursor node depends on whether hasEmptySlot reports a free slot.
                if (GameEngine.getInstance().highScoreTable.hasEmptySlot()) {
                    getItemState(29).pending = GameStrings.scoresNode;
                    break;
                }
                getItemState(29).pending = GameStrings.noScoresNode;
                break;
            case 30:
                GameEngine.getInstance().menuScreen.menuItems[1].text =
                        strings.getStrings('\u00f6')[0];
                GameEngine.getInstance().menuScreen.menuItems[2].text =
                        strings.getStrings('\u00f7')[0];
                break;
            case 34:
                // Same on/off label scheme as page 28, for twoPlayerPowerUps.
                if (GameEngine.getInstance().options.twoPlayerPowerUps) {
                    GameEngine.getInstance().menuScreen.menuItems[1].text =
                            strings.getStrings('G')[0];
                    break;
                }
                GameEngine.getInstance().menuScreen.menuItems[1].text =
                        strings.getStrings('F')[0];
                break;
            case 36:
                getItemState(36).pending = GameStrings.recordNode;
                GameEngine.getInstance()
                        .highScoreTable.slots[
                        GameEngine.getInstance().options.selectedIndex].computeRating();
                GameEngine.getInstance().highScoreTable.fillDetailRows(menuItems,
                        GameEngine.getInstance().options.selectedIndex, 1, 2);
                menuItems[17].text = strings.getStrings('\u00ef')[0];
                break;
            default:
                break;
        }
        // Restore the saved cursor, else start at the first entry
        cursorItem = getItemState(menuIndex).pending;
        // A page visited for the first time, or cleared by resetItemStates, has no saved node, so
        // the cursor starts at the ring's first node.
        if (cursorItem == null) {
            cursorItem = menuDef.owner;
        }
    }

    /**
     * Switches to page index. It records where back should lead, creates fresh TextItems, fills
     * labels, then walks the node ring once to find maxScroll and build checkbox states, the text
     * box or the name entry. Finally it scrolls until the cursor row is visible. open must have
     * set visibleCount first. It always returns true.
     */
    private boolean loadMenu(int index) {
        int prevState;

        // Parent tracking. If the old page has its active flag set, the new page inherits the old
        // page's parent, so back skips the old page. Otherwise the old page becomes the parent.
        // Returning to the old page's own parent (prevState == index) leaves that parent's record
        // alone. Example: from page 1 to page 5 sets itemStates[5].index = 1; going back from 5 to
        // 1 changes nothing.
        if (menuIndex != -1) {
            prevState = getItemState(menuIndex).index;
            if (prevState != index) {
                if (GameStrings.pages[menuIndex].active) {
                    getItemState(index).index = prevState;
                } else {
                    getItemState(index).index = menuIndex;
                }
            }
        }
        menuIndex = index;
        menuDef = GameStrings.pages[index];
        // The window resets to rows 0 to visibleCount - 1, and the loop at the end moves it down
        // to the cursor.
        firstVisible = 0;
        lastVisible = visibleCount - 1;

        // Every node's height on this page must be below extent, because it indexes this array.
        menuItems = new TextItem[menuDef.extent];
        for (int i = 0; i < menuDef.extent; i++) {
            menuItems[i] = new TextItem();
        }
        setupMenuLabels(menuIndex);
        maxScroll = 0;
        MenuNode item = menuDef.owner;
        // The ring walk needs a non-null owner and a ring closed through back; it stops when back
        // returns to owner.
        do {
            // Rows with negative y are fixed slots such as corner softkeys and do not extend the
            // scroll range.
            if ((item.y >= 0) && (item.y > maxScroll)) {
                maxScroll = item.y;
            }
            switch (item.width) {
                case 3:
                case 4:
                    // Only slots with both visible and dirty set get their checkbox state from the
                    // stored options.
                    if (menuItems[item.height].visible && menuItems[item.height].dirty) {
                        menuItems[item.height].highlighted = isOptionOn(menuIndex, item.height);
                    }
                    break;
                case 7:
                    {
                        // Initialize the text box.
                        int boxMargin;
                        int nLines;
                        // An entry with x == 1 gets a one-line box inset by one cap width. Other
                        // entries get two lines and no margin. The third argument is 240 minus
                        // that margin.
                        if (item.x == 1) {
                            nLines = 1;
                            boxMargin = GameEngine.getInstance().textRenderer.getCapWidth(textFontIndex);
                        } else {
                            nLines = 2;
                            boxMargin = 0;
                        }
                        String textString = "";
                        char textKey;
                        // Key 'C' selects the text indirectly: rowKeys is indexed by the row of
                        // the parent page's saved cursor node. One text page therefore shows
                        // different text depending on which entry opened it.
                        if (item.key == 'C') {
                            textKey = GameStrings.rowKeys[getItemState(getItemState(menuIndex).index).pending.y];
                        } else {
                            textKey = item.key;
                        }
                        if (textKey == '\u0133') {
                            textLines = new String[1];
                            textLines[0] = GameStrings.specialText;
                        } else {
                            textLines = GameEngine.getInstance().stringTable.getStrings(textKey);
                        }
                        for (int i = 0; i < textLines.length; i++) {
                            if (item.key == '\u008d' && i == 1) {
                                String ver = "" + ((MIDlet) AirHockeyMIDlet.getInstance()).getAppProperty("MIDlet-Version");
                                textString += ver;
                                menuCommand = 7;
                            }
                            textString += textLines[i];
                        }
                        textPanel = new TextBanner();
                        // The box is laid out from y 75 with 220 as its vertical extent argument.
                        // The last argument is false, and the two nulls pass no extra objects.
                        textPanel.open(boxMargin, 75, 240 - boxMargin, 220, textString, textFontIndex, nLines, null, null, false);
                        break;
                    }
                case 8:
                case 12:
                    // The name entry spans x 0 to 239 from y 75 and uses the list font.
                    infoPanel = new NameEntry();
                    infoPanel.layout(0, 75, 239, 220, 0, fontIndex);
                    break;
                default:
                    break;
            }
            item = item.back;
        } while (item != menuDef.owner);

        // Make sure cursor item is in visible range
        while ((cursorItem.y < firstVisible) || (cursorItem.y > lastVisible)) {
            // Each call shifts the window one row toward the cursor row and refreshes the arrow
            // flags.
            updateScrollBounds();
        }
        return true;
    }

    /**
     * On cursor pages, slides the window one row toward the cursor when the cursor lies outside
     * it; scroll-only pages keep the window where up and down put it. The arrow flags are then
     * recomputed. Example: visibleCount 5, window 0..4, cursor row 6: the first call gives 1..5
     * and the second gives 2..6.
     */
    private void updateScrollBounds() {
        if (!menuDef.visible) {
            if (cursorItem.y < firstVisible) {
                firstVisible--;
                lastVisible--;
            } else if (cursorItem.y > lastVisible) {
                firstVisible++;
                lastVisible++;
            }
        }
        canScrollUp = firstVisible > 0;
        canScrollDown = lastVisible < maxScroll;
    }

    /**
     * Moves along the left links to the nearest node whose slot is visible. It stops at a null
     * link, or after returning to the first candidate. If no node qualifies, the cursor stays.
     */
    private void selectPrevious() {
        MenuNode start = cursorItem.left;
        MenuNode item = start;
        while (item != null) {
            if (menuItems[item.height].visible) {
                cursorItem = item;
                return;
            }
            item = item.left;
            if (item == start) {
                break;
            }
        }
    }

    /**
     * Mirror of selectPrevious along the right links.
     */
    private void selectNext() {
        MenuNode start = cursorItem.right;
        MenuNode item = start;
        while (item != null) {
            if (menuItems[item.height].visible) {
                cursorItem = item;
                return;
            }
            item = item.right;
            if (item == start) {
                break;
            }
        }
    }

    /**
     * Acts on the cursor entry. Checkbox kinds 3 and 4 flip their option and selector kinds 9 and
     * 10 step forward by one. Both then return -66 with pendingKey set to the entry key, even when
     * the slot is not enabled. For other kinds, an enabled entry saves the cursor and either jumps
     * to page action (action >= 0) or resolves a negative action. A disabled entry returns -1.
     */
    private int activateSelected() {
        switch (cursorItem.width) {
            case 3:
            case 4:
                if (menuItems[cursorItem.height].visible && menuItems[cursorItem.height].dirty) {
                    boolean held = menuItems[cursorItem.height].highlighted;
                    menuItems[cursorItem.height].highlighted = toggleOption(menuIndex, cursorItem.height, held);
                }
                break;

            case 9:
            case 10:
                if (menuItems[cursorItem.height].visible && menuItems[cursorItem.height].dirty) {
                    changeOption(menuIndex, cursorItem.height, 1);
                }
                break;
            default:
                if (menuItems[cursorItem.height].visible && menuItems[cursorItem.height].dirty) {
                    // Save state
                    getItemState(menuIndex).pending = cursorItem;
                    // A non-negative action is the target page index. Resources are released
                    // before GameEngine is told which page comes next.
                    if (cursorItem.action >= 0) {
                        releaseResources();
                        GameEngine.getInstance().nextMenuPage = cursorItem.action;
                        return -2;
                    }
                    // For -5, -4 and -3, the page's originY, originX or phase replaces the action
                    // before dispatch. Any other negative action is passed through as it is.
                    switch (cursorItem.action) {
                        case -5:
                            return dispatchAction(cursorItem.key, menuDef.originY);
                        case -4:
                            return dispatchAction(cursorItem.key, menuDef.originX);
                        case -3:
                            return dispatchAction(cursorItem.key, menuDef.phase);
                        default:
                            return dispatchAction(cursorItem.key, cursorItem.action);
                    }
                }
                return -1;
        }
        pendingKey = cursorItem.key;
        return -66;
    }

    /**
     * Processes one frame's inputs in a fixed order: the scroll refresh, the text panel, the name
     * entry (which may end the page), up, down, right and left, then the first of select, back and
     * accept that is set decides the return value. Several movement keys in the same frame all
     * apply. The result is -1 when the page stays.
     */
    public final int update(int dt, boolean focused,
                                    boolean up, boolean down,
                                    boolean left, boolean right,
                                    boolean select, boolean back,
                                    boolean accept, int gameStatus) {

        // Runs before this frame's movement, so after a cursor move the window follows by at most
        // one row per frame.
        updateScrollBounds();
        active = focused;

        int backKey;
        // Bit 0x800000 of gameStatus forces a back press this frame, whether or not a name entry
        // is open.
        if (infoPanel == null) {
            backKey = (gameStatus & 0x800000) != 0 ? 1 : 0;
        } else {
            backKey = (gameStatus & 0x800000) != 0 ? 1 : 0;
        }
        if (backKey != 0) {
            back = true;
        }
        // The text panel gets the keys, and the same flags still reach the cursor and action
        // handling below.
        if (textPanel != null) {
            textPanel.onKey(up, down, select, accept);
        }
        if (infoPanel != null) {
            // When handleInput returns true, the entry is finished. From page 9 the next page
            // becomes 31; otherwise nextMenuPage keeps its value. Either way update returns -2 at
            // once.
            if (infoPanel.handleInput(up, down, left, right,
                    select, accept)) {
                switch (GameEngine.getInstance().menuScreen.menuIndex) {
                    case 9:
                        GameEngine.getInstance().nextMenuPage = 31;
                        break;
                    default:
                        break;
                }
                return -2;
            }
        }
        MenuNode newItem = new MenuNode();
        // Handle cursor movement
        if (up) {
            // Scroll-only pages move the window directly, clamped at row 0 at the top and
            // maxScroll at the bottom.
            if (menuDef.visible) {
                if (firstVisible > 0) {
                    firstVisible--;
                    lastVisible--;
                }
            } else {
                if (scrollState == null) {
                    // Follows the up links and skips hidden slots. A null link means the top entry
                    // was reached, so the window scrolls up one row to reveal rows above it. The
                    // walk also stops if it comes back to the first candidate.
                    newItem = cursorItem.up;
                    do {
                        if (newItem == null) {
                            if (firstVisible > 0) {
                                firstVisible--;
                                lastVisible--;
                            }
                            break;
                        } else if (menuItems[newItem.height].visible) {
                            cursorItem = newItem;
                            break;
                        } else {
                            newItem = newItem.up;
                            if (newItem == cursorItem.up) {
                                break;
                            }
                        }
                    } while (true);
                } else {
                    scrollState.scrollUp();
                }
            }
        }
        if (down) {
            if (menuDef.visible) {
                if (lastVisible < maxScroll) {
                    firstVisible++;
                    lastVisible++;
                }
            } else {
                if (scrollState == null) {
                    // Same walk along the down links. A null link only stops the walk; the window
                    // then follows the cursor through updateScrollBounds.
                    newItem = cursorItem.down;
                    do {
                        if (newItem == null) {
                            break;
                        } else if (menuItems[newItem.height].visible) {
                            cursorItem = newItem;
                            break;
                        } else {
                            newItem = newItem.down;
                            if (newItem == cursorItem.down) {
                                break;
                            }
                        }
                    } while (true);
                } else {
                    scrollState.scrollDown();
                }
            }
        }
        if (right) {
            // On enabled selector entries (kinds 9 and 10), right steps the value by +1; on any
            // other entry it moves to the next node.
            switch (cursorItem.width) {
                case 9:
                case 10:
                    if (menuItems[cursorItem.height].visible && menuItems[cursorItem.height].dirty) {
                        changeOption(menuIndex, cursorItem.height, 1);
                    }
                    break;
                default:
                    selectNext();
                    break;
            }
        }
        if (left) {
            // On enabled selector entries, left steps the value by -1; on any other entry it moves
            // to the previous node.
            switch (cursorItem.width) {
                case 9:
                case 10:
                    if (menuItems[cursorItem.height].visible && menuItems[cursorItem.height].dirty) {
                        changeOption(menuIndex, cursorItem.height, -1);
                    }
                    break;
                default:
                    selectPrevious();
                    break;
            }
        }
        if (select) {
            // On a scroll-only page there is no cursor, so select acts through the page's row -3
            // entry.
            if (menuDef.visible) {
                return handleBack();
            }
            return activateSelected();
        }
        if (back) {
            // back uses the page's target entry: a non-negative action is a page index; otherwise
            // the target's key is resolved with the page's phase.
            if (menuDef.target.action >= 0) {
                releaseResources();
                GameEngine.getInstance().nextMenuPage = menuDef.target.action;
                return -2;
            }
            return dispatchAction(menuDef.target.key, menuDef.phase);
        }
        // accept is ignored while a name entry is open. It first tries the row -3 entry, and if
        // that yields -1 it activates the cursor entry.
        if (accept && (infoPanel == null)) {
            int result;
            if ((result = handleBack()) != -1) {
                return result;
            }
            return activateSelected();
        }
        return -1;
    }

    /**
     * Finds the first node on row -3, which drawMenu places at the bottom-left corner. If none
     * exists, the loop ends back at owner and owner's action is used. -9 hands back the key, and
     * -5, -4 and -3 resolve as in activateSelected. Any other action returns -1, so the caller
     * falls back to the cursor entry.
     */
    private int handleBack() {
        // Find the entry on row -3
        MenuNode item = menuDef.owner;
        do {
            if (item.y == -3) {
                break;
            }
            item = item.back;
        } while (item != menuDef.owner);
        switch (item.action) {
            case -9:
                return dispatchAction(item.key, -9);
            case -5:
                return dispatchAction(item.key, menuDef.originY);
            case -4:
                return dispatchAction(item.key, menuDef.originX);
            case -3:
                return dispatchAction(item.key, menuDef.phase);
            default:
                return -1;
        }
    }

    /**
     * Turns a resolved action into a result. -10 does nothing. -9 and -1 return the key with -66.
     * -2 goes back to the parent page recorded in itemStates. Any other value is taken as a page
     * index. Example: action 12 sets nextMenuPage to 12 and returns -2.
     */
    private int dispatchAction(char key, int action) {
        switch (action) {
            case -10:
                return -1;

            case -9:
            case -1:
                pendingKey = key;
                return -66;

            case -2:
                releaseResources();
                GameEngine.getInstance().nextMenuPage = getItemState(menuIndex).index;
                return -2;

            default:
                releaseResources();
                GameEngine.getInstance().nextMenuPage = action;
                return -2;
        }
    }

    /**
     * Steps a selector value on pages 13, 28 and 34 and returns the new value, or -1 when the page
     * and slot have no selector. The callers shown ignore the result.
     */
    private int changeOption(int menuType, int index, int delta) {
        switch (menuType) {
            case 13:
                switch (index) {
                    case 4: {
                        // Masking with 7 wraps selectedIndex in both directions across eight
                        // slots: 7 + 1 = 8 becomes 0, and 0 - 1 = -1 becomes 7 in two's
                        // complement.
                        int r = (GameEngine.getInstance().options.selectedIndex + delta) & 7;

                        GameEngine.getInstance().options.selectedIndex = r;
                        GameEngine.getInstance()
                                .highScoreTable.slots[r].computeRating();
                        HighScoreTable.fillPlayerRow(menuItems, r, 4, 2, 1);
                        GameEngine.getInstance().highScoreTable.fillItems(menuItems, r, 3);
                        return r;
                    }
                    default:
                        return -1;
                }

            case 28:
                switch (index) {
                    case 1:
                        // Change + save state
                        GameEngine.getInstance().options.quickPowerUps = !GameEngine.getInstance().options.quickPowerUps;
                        GameEngine.getInstance().options.save();
                        // Reset string
                        if (GameEngine.getInstance().options.quickPowerUps) {
                            GameEngine.getInstance().menuScreen.menuItems[1].text =
                                    GameEngine.getInstance().stringTable.getStrings('G') [ 0 ];
                            return 1;
                        }
                        GameEngine.getInstance().menuScreen.menuItems[1].text =
                                GameEngine.getInstance().stringTable.getStrings('F') [ 0 ];
                        return 0;
                    case 2: {
                        // Wraps across the three levels: 2 + 1 becomes 0, and 0 - 1 becomes 2.
                        int nLevel = GameEngine.getInstance().options.level + delta;

                        // Handle wrap-around
                        if (nLevel < 0) {
                            nLevel = 2;
                        } else if (nLevel > 2) {
                            nLevel = 0;
                        }
                        // Update state
                        GameEngine.getInstance().options.level = nLevel;
                        // Update displayed string
                        menuItems[index].text = difficultyLabel(nLevel);
                        GameEngine.getInstance().options.save();
                        return GameEngine.getInstance().options.level;
                    }
                    default:
                        return -1;
                }

            case 34:
                switch (index) {
                    case 1:
                        // Toggle setting
                        GameEngine.getInstance().options.twoPlayerPowerUps =
                                !(GameEngine.getInstance().options.twoPlayerPowerUps);
                        GameEngine.getInstance().options.save();

                        // Reset string
                        if (GameEngine.getInstance().options.twoPlayerPowerUps) {
                            GameEngine.getInstance().menuScreen.menuItems[1].text =
                                    GameEngine.getInstance().stringTable.getStrings('G') [ 0 ];
                            return 1;
                        }
                        GameEngine.getInstance().menuScreen.menuItems[1].text =
                                GameEngine.getInstance().stringTable.getStrings('F') [ 0 ];
                        return 0;
                    default:
                        return -1;
                }
            default:
                break;
        }
        return -1;
    }

    /**
     * Clears the parent and cursor record of every page slot.
     */
    private void resetItemStates() {
        for (int i = 0; i < NUM_MENUS; i++) {
            getItemState(i).clear();
        }
    }

    /**
     * Has no bounds check, so index must be in 0..NUM_MENUS - 1.
     */
    private PendingAction getItemState(int index) {
        return itemStates[index];
    }

    /**
     * Draws with the focus flag stored by the most recent update.
     */
    public final void paint(Graphics g) {

        drawMenu(g, active);
    }

    /**
     * Uses the page's type as the sprite index into fontTable and draws its frame at the origin
     * after resetting the clip.
     */
    public final void paintBackground(Graphics g) {
        // Reset to default bounds
        RenderUtil.resetClip(g);
        // Draw the page background
        GameEngine.getInstance().fontTable.getFont(getMenuId()).drawFrame(g, 0, 0, 0);
    }

    /**
     * After this call menuItems is null until the next loadMenu, and all panels are gone.
     */
    private void releaseResources() {
        menuItems = null;
        scrollState = null;
        textPanel = null;
        infoPanel = null;
    }


    /**
     * The page's type selects the background sprite in paintBackground.
     */
    private int getMenuId() {
        return menuDef.type;
    }

    /**
     * Constructor - Initialize menu system module.
     */
    public MenuScreen() {
        // Each page slot gets its own PendingAction before resetItemStates clears them all.
        itemStates = new PendingAction[NUM_MENUS];
        for (int i = 0; i < NUM_MENUS; i++) {
            itemStates[i] = new PendingAction();
        }
        infoPanel = null;
        pendingKey = '\uffff';
        menuDef = null;
        cursorItem = null;
        menuItems = null;
        scrollState = null;
        textPanel = null;
        infoPanel = null;
        resetItemStates();
        active = false;
        // -1 marks that no page is loaded, so the first loadMenu records no parent.
        menuIndex = -1;
    }

    /**
     * Derives the layout from the list font's line height, then loads page nID. Example with line
     * height 16: arrowDownY = 295 - 16 - 1 = 278; content height 220 - (32 + 4) = 184; row spacing
     * 16 + 8 = 24; visibleCount = 184 / 24 = 7; topY = (220 - 168) / 2 = 26. It always returns
     * true.
     */
    public final boolean open(int nID) {
        int boxY, textHeight, textBorder;

        // loadMenu only creates panels for entries that need them, so clearing them first keeps a
        // previous page's panel from capturing input.
        infoPanel = null;
        textPanel = null;
        scrollState = null;
        textHeight = GameEngine.getInstance().textRenderer.getLineHeight(fontIndex);
        arrowX = 119;
        arrowY = 81;
        arrowDownX = arrowX;
        arrowDownY = 295 - textHeight - 1;
        // Calculate menu content y range
        textBorder = textHeight << 1;
        boxY = 220 - (textBorder + 4);
        // Calculate row spacing
        textBorder = textHeight + (textHeight >> 1);
        visibleCount = boxY / textBorder;
        topY = ((220 - (visibleCount * textBorder)) >> 1);
        // Read the first menu
        loadMenu(nID);
        // Reset animation
        scrollPhase = 0;
        return true;
    }

    /**
     * Paints the loaded page. Plain list pages get the cursor bar and arrows first. Then every
     * ring node is placed by its row y (fixed corners for -3, -2 and -1, scrolled rows otherwise)
     * and its column code x, and drawn according to its width kind.
     */
    private void drawMenu(Graphics g, boolean focused) {

        int topSpace, textH, scrollStep;
        Rect r = new Rect();
        int highlightColor;

        // topSpace matches the row spacing from open (one and a half line heights), and textH is
        // half of it.
        topSpace = GameEngine.getInstance().textRenderer.getLineHeight(fontIndex) + (GameEngine.getInstance().textRenderer.getLineHeight(fontIndex) >> 1);
        textH = topSpace >> 1;
        g.setColor(16711935);

        // The bar colour depends on whether the screen has focus and whether the cursor slot is
        // enabled (dirty).
        if (!focused) {
            highlightColor = menuItems[cursorItem.height].dirty ? 3211404 : 9175040;
        } else {
            highlightColor = menuItems[cursorItem.height].dirty ? 5832959 : 12582912;
        }
        // Bounce offset for the scroll arrows
        scrollStep = 341;
        // The phase grows by 341 each frame and is masked into 0..4095. The scaled sine moves the
        // up arrow down and the down arrow up by the same offset.
        scrollPhase += scrollStep;
        scrollPhase &= 0xfff;
        scrollStep = FixedMath.sin(scrollPhase);
        scrollStep >>= 11;

        // Draw the cursor bar on plain list pages
        if ((scrollState == null)
                && (textPanel == null)
                && (infoPanel == null)
                && (!menuDef.visible)) {
            RenderUtil.clipRect(g, 0, 0, 239, 319);
            r.x = 0;
            // Centres the bar on the cursor row. Example: topY 26, spacing 24, textH 12, cursor
            // row 3 with firstVisible 1 gives 26 + 75 + 48 - 6 = 143.
            r.y = topY + 75 + (cursorItem.y - firstVisible) * topSpace - (textH >> 1);
            r.width = 240;
            r.height = topSpace;
            // A narrower clip is set just before filling, so the bar and its edge lines stay
            // inside the list band.
            RenderUtil.clipRect(g, 0, 92, 239, 171);
            RenderUtil.fillRect(g, r, highlightColor);
            RenderUtil.drawLine(g, r.x, r.y, r.width, r.y, 16777215);
            RenderUtil.drawLine(g, r.x, r.y + 1, r.width, r.y + 1, 5832959);
            RenderUtil.drawLine(g, r.x, r.y + r.height - 1, r.width, r.y + r.height - 1, 5832959);
            RenderUtil.drawLine(g, r.x, r.y + r.height, r.width, r.y + r.height, 16777215);

            if (canScrollUp) {
                FrameSprite arrowImg = GameEngine.getInstance().fontTable.getFont(0);
                RenderUtil.drawItemOffset(g, arrowImg, arrowX - arrowImg.getOriginX(0), arrowY + scrollStep + 12, 0);
            }
            if (canScrollDown) {
                FrameSprite arrowImg = GameEngine.getInstance().fontTable.getFont(0);
                RenderUtil.drawItemOffset(g, arrowImg, arrowDownX - arrowImg.getOriginX(1), arrowDownY - scrollStep, 1);
            }
        }


        // Arrows are drawn on every page without a text panel, using the flags from the last
        // updateScrollBounds.
        if (textPanel == null) {
            if (canScrollUp) {
                FrameSprite arrowImg = GameEngine.getInstance().fontTable.getFont(0);
                RenderUtil.drawItemOffset(g, arrowImg, arrowX - arrowImg.getOriginX(0), arrowY + scrollStep + 12, 0);
            }
            if (canScrollDown) {
                FrameSprite arrowImg = GameEngine.getInstance().fontTable.getFont(0);
                RenderUtil.drawItemOffset(g, arrowImg, arrowDownX - arrowImg.getOriginX(1), arrowDownY - scrollStep, 1);
            }
        }

        MenuNode fontSlot = menuDef.owner;
        do {
            int drawX = 0;
            int drawY = 0;
            int h = 0;
            int v = 0;
            boolean bold = false;
            String text = "<not set>";
            boolean drawEntry = true;
            if (fontSlot.key == '\u0133') {
                text = GameStrings.specialText;
            } else {
                switch (fontSlot.width) {
                    case 1:
                    case 3:
                    case 5:
                        text = GameEngine.getInstance().stringTable.getStrings(fontSlot.key)[0];
                        break;
                    case 2:
                    case 4:
                    case 6:
                    case 9:
                    case 10:
                    case 11:
                        text = menuItems[fontSlot.height].text;
                        break;
                    default:
                        break;
                }
            }
            // Row -4 keeps position 0,0 and is still drawn by its width kind. Panels paint where
            // they were laid out.
            switch (fontSlot.y) {
                case -4:
                    break;

                // Row -3 is the bottom-left corner with v 1, row -2 the bottom-right with v 4, and
                // row -1 the right edge, centred in a 25-pixel band starting at y 56.
                case -3:
                    drawX = 0 + GameEngine.getInstance().textRenderer.getCapWidth(fontIndex) / 2;
                    drawY = 318 - GameEngine.getInstance().textRenderer.getLineHeight(fontIndex);
                    v = 1;
                    break;

                case -2:
                    drawX = 240 - GameEngine.getInstance().textRenderer.getCapWidth(fontIndex) / 2;
                    drawY = 318 - GameEngine.getInstance().textRenderer.getLineHeight(fontIndex);
                    v = 4;
                    break;

                case -1:
                    drawX = 239 - GameEngine.getInstance().textRenderer.getCapWidth(fontIndex) / 2;
                    drawY = (25 - GameEngine.getInstance().textRenderer.getLineHeight(fontIndex)) / 2 + 56;
                    v = 4;
                    break;

                default:
                    // Rows outside the visible range are skipped
                    if (fontSlot.y >= firstVisible && fontSlot.y <= lastVisible) {
                        // Column codes 4, 5 and 6 fall through into 1, 2 and 3 with bold set, and
                        // bold text is drawn with font 3.
                        switch (fontSlot.x) {
                            case 4:
                                bold = true;
                            case 1:
                                switch (fontSlot.width) {
                                    case 3:
                                    case 4:
                                        // On checkbox rows, h is the box's left edge; the label is
                                        // placed after it and later drawn 10 pixels further left.
                                        h = 0 + (GameEngine.getInstance().textRenderer.getCapWidth(fontIndex) << 1) - 10;
                                        drawX = 0 + (GameEngine.getInstance().textRenderer.getCapWidth(fontIndex) << 2) - 10;
                                        break;
                                    default:
                                        h = 0;
                                        drawX = 0 + (GameEngine.getInstance().textRenderer.getCapWidth(fontIndex) << 1);
                                        break;
                                }
                                v = 1;
                                break;
                            case 5:
                                bold = true;
                            case 2:
                                switch (fontSlot.width) {
                                    case 3:
                                    case 4:
                                        drawX = 60 + (GameEngine.getInstance().textRenderer.getCapWidth(fontIndex) << 1) - 10;
                                        h = 50;
                                        v = 1;
                                        break;
                                    default:
                                        drawX = 120;
                                        v = 2;
                                        break;
                                }
                                break;
                            case 6:
                                bold = true;
                            case 3: // text is right-aligned
                                h = 0;
                                drawX = 239 - (GameEngine.getInstance().textRenderer.getCapWidth(fontIndex) << 1);
                                v = 4;
                                break;
                            // Codes 7 and 8 set h and drawX but leave v at 0.
                            case 7:
                                h = 120;
                                drawX = 180;
                                break;
                            case 8:
                                h = 112;
                                drawX = 120;
                                break;
                            default: // text is centered
                                drawX = 120;
                                v = 2;
                                break;
                        }
                        drawY = topY + 75 + (fontSlot.y - firstVisible) * topSpace;
                        break;
                    }
                    // Only rows outside the window reach this point, so they are not drawn.
                    drawEntry = false;
                    break;
            }
            if (drawEntry) {
                // The flag set for a text page is consumed by the first entry drawn: that node's
                // width becomes 7 and stays 7 for later paints and loads.
                if (menuCommand == 7) {
                    fontSlot.width = 7;
                    menuCommand = -1;
                }
                switch (fontSlot.width) {
                    case 1:
                    case 2:
                    case 5:
                    case 6:
                        if (text != null && menuItems[fontSlot.height].visible) {
                            if (bold) {
                                GameEngine.getInstance().textRenderer.drawText(g, 3, text, drawX, drawY, v);
                                break;
                            }
                            // gameMode keeps its value after those pages are left, so in either
                            // detail mode every width-6 name other than lastName shifts 23 pixels
                            // left on any page.
                            if ((gameMode == 15 || gameMode == 11)
                                    && fontSlot.width == 6 && !text.equals(HighScoreTable.lastName)) {
                                drawX -= 23;
                            }
                            GameEngine.getInstance().textRenderer.drawText(g, 0, text, drawX, drawY, v);
                        }
                        break;
                    case 3:
                    case 4:
                        {
                            // Draw checkbox text
                            g.setColor(16777215);
                            GameEngine.getInstance().textRenderer.drawText(g, 0, text, drawX - 10, drawY, v);
                            // Draw checkbox
                            RenderUtil.clipRect(g, 0, 0, 239, 319);
                            r.x = h - 1;
                            r.y = drawY - 1;
                            r.width = GameEngine.getInstance().textRenderer.getCapWidth(fontIndex) + 1;
                            r.height = GameEngine.getInstance().textRenderer.getLineHeight(fontIndex);
                            RenderUtil.drawRect(g, r, 16777215);
                            int blurFlash = menuItems[fontSlot.height].highlighted ? 16777215 : 4144959;
                            r.x += 2;
                            r.y += 2;
                            r.width -= 4;
                            r.height -= 4;
                            r.width++;
                            r.height++;
                            RenderUtil.fillRect(g, r, blurFlash);
                            break;
                        }
                    case 7:
                        textPanel.paint(g);
                        break;
                    case 8:
                    case 12:
                        infoPanel.paint(g);
                        break;
                    case 9:
                        // Selector row: the label is right-aligned ending at h, and the value is
                        // centred at drawX between angle-bracket markers. For language 4 with that
                        // exact label, a wider marker string is used and positions shift by 10 and
                        // 20 pixels.
                        if (menuItems[fontSlot.height].visible) {
                            if (AirHockeyMIDlet.getLanguage() == 4 && GameEngine.getInstance().stringTable.getStrings(fontSlot.key)[0].equals("VENTAJAS:")) {
                                GameEngine.getInstance().textRenderer.drawText(g, 0,
                                        GameEngine.getInstance().stringTable.getStrings(fontSlot.key) [ 0 ],
                                        h - 20, drawY, 4);
                                GameEngine.getInstance().textRenderer.drawText(g, 0, "<                     >", drawX - 10, drawY, 2);
                                GameEngine.getInstance().textRenderer.drawText(g, 0, text, drawX - 10, drawY, 2);
                                break;
                            }
                            GameEngine.getInstance().textRenderer.drawText(g, 0,
                                    GameEngine.getInstance().stringTable.getStrings(fontSlot.key) [ 0 ],
                                    h, drawY, 4);
                            GameEngine.getInstance().textRenderer.drawText(g, 0, text, drawX, drawY, 2);
                            GameEngine.getInstance().textRenderer.drawText(g, 0, "<                 >", drawX, drawY, 2);
                        }
                        break;
                    // Free text with the colour set before drawing; bold entries use font 3.
                    case 10:
                        if (text != null) {
                            g.setColor(16777215);
                            if (bold) {
                                GameEngine.getInstance().textRenderer.drawText(g, 3, text, drawX, drawY, v);
                                break;
                            }
                            GameEngine.getInstance().textRenderer.drawText(g, 0, text, drawX, drawY, v);
                        }
                        break;
                    // Label right-aligned ending at h, and the value left-aligned at drawX.
                    case 11:
                        GameEngine.getInstance().textRenderer.drawText(g, 0,
                                GameEngine.getInstance().stringTable.getStrings(fontSlot.key) [ 0 ], h, drawY, 4);
                        GameEngine.getInstance().textRenderer.drawText(g, 0, text, drawX, drawY, 1);
                        break;
                    default:
                        break;
                }
            }
        } while ((fontSlot = fontSlot.back) != menuDef.owner);
    }

}
