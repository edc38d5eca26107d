/*
 * Builds every menu page once, when the class loads, from the packed DATA table. buildRing turns
 * one page's seven-int node specs into linked MenuNode objects. The static block wraps each ring
 * in an ObjectInfo, stored in pages by page number. A page whose ninth field names another page
 * reuses that page's ring instead of building its own. The AirHockeyMIDlet flags that decide the
 * "more games" entry and specialText are read only at that moment, so changing them later has no
 * effect on the built pages.
 */
package unnamed;

import lanredex.AirHockeyMIDlet;

// The menu pages: per page its ring of nodes (string keys, rows, styles, actions) and targets.
public final class GameStrings {

    // Actions: >= 0 open that page, -1/-9 report the key, -2 back, -3/-4/-5 the page's
    // return/alt/extra target, -10 nothing.
    private static final int NONE = -10;
    private static final int KEY = -1;
    private static final int BACK = -2;
    private static final int RET = -3;
    private static final int EXTRA = -5;
    private static final int SOFT = -9;
    // Rows that are not list rows
    private static final int TITLE = -1;
    private static final int RSOFT = -2;
    private static final int LSOFT = -3;
    private static final int PANEL = -4;
    // No string key
    private static final int NK = 0xffff;

    /**
     * Indexed by the page numbers in DATA's comments, so a node action of 0 or more opens
     * pages[action].
     */
    public static ObjectInfo[] pages;
    public static char[] rowKeys;
    public static String specialText;

    /**
     * These handles are set at the end of the static block. Each is slot 0 of a page's ring,
     * except scoresNode, which is slot 1 of page 29. None of these slots can be the skipped "more
     * games" node, so none is null.
     */
    public static MenuNode listFirstNode;
    public static MenuNode detailNode;
    public static MenuNode recordNode;
    public static MenuNode selectorNode;
    public static MenuNode rankingNode;
    public static MenuNode confirmNode;
    public static MenuNode scoresNode;
    public static MenuNode noScoresNode;
    public static MenuNode hudState;

    // Per page: background, skipOnReturn, scrollOnly, item count, return target, alt target,
    // extra target, index of the back node, page whose nodes are shared (-1: own nodes);
    // then per node: row, column, style, item, key, action, repeat (rows, items and keys count up).
    private static final int[][] DATA = {
        /* 0 main menu */ {1, 0, 0, 1, NONE, NONE, NONE, 10, -1,
            0, 0, 1, 0, 256, 28, 1,   1, 0, 1, 0, '0', KEY, 1,   2, 0, 1, 0, 257, 34, 1,
            3, 0, 1, 0, 258, 3, 1,   4, 0, 1, 0, 259, 5, 1,   5, 0, 1, 0, 260, 2, 1,
            6, 0, 1, 0, 262, 20, 1,   7, 0, 1, 0, 261, 37, 1,   TITLE, 0, 1, 0, 264, NONE, 1,
            LSOFT, 0, 1, 0, 263, NONE, 1,   RSOFT, 0, 1, 0, 262, 20, 1},
        /* 1 profiles */ {1, 0, 0, 1, NONE, NONE, NONE, 4, -1,
            0, 0, 1, 0, 275, 13, 1,   1, 0, 1, 0, 274, 14, 1,   TITLE, 0, 1, 0, 273, NONE, 1,
            LSOFT, 0, 1, 0, 263, NONE, 1,   RSOFT, 0, 1, 0, '7', 29, 1},
        /* 2 about */ {1, 0, 0, 1, NONE, NONE, NONE, 2, -1,
            PANEL, 0, 7, 0, '\u008d', 0, 1,   TITLE, 0, 1, 0, 260, NONE, 1,   RSOFT, 0, 1, 0, '7', 0, 1},
        /* 3 options */ {1, 0, 0, 4, NONE, NONE, NONE, 6, -1,
            0, 2, 3, 1, 265, NONE, 1,   1, 2, 3, 2, 266, NONE, 1,   2, 2, 3, 3, 267, NONE, 1,
            3, 0, 1, 0, 268, 22, 1,   TITLE, 0, 1, 0, 258, NONE, 1,
            LSOFT, 0, 1, 0, 263, NONE, 1,   RSOFT, 0, 1, 0, '7', 0, 1},
        /* 4 help topic */ {1, 0, 0, 1, BACK, NONE, NONE, 2, -1,
            PANEL, 0, 7, 0, 'C', BACK, 1,   TITLE, 0, 2, 0, NK, NONE, 1,   RSOFT, 0, 1, 0, '7', BACK, 1},
        /* 5 help */ {1, 0, 0, 1, NONE, NONE, NONE, 8, -1,
            0, 0, 1, 0, 287, 4, 1,   1, 0, 1, 0, 288, 26, 1,   2, 0, 1, 0, 289, 4, 1,
            3, 0, 1, 0, '0', 4, 1,   4, 0, 1, 0, 257, 4, 1,   5, 0, 1, 0, 267, 4, 1,
            TITLE, 0, 1, 0, 259, NONE, 1,   LSOFT, 0, 1, 0, 263, NONE, 1,   RSOFT, 0, 1, 0, '7', 0, 1},
        /* 6 pause, modes 0 and 2 */ {1, 0, 0, 3, KEY, NONE, NONE, 6, -1,
            0, 0, 1, 0, 'B', KEY, 1,   1, 2, 3, 1, 265, NONE, 1,   2, 2, 3, 2, 266, NONE, 1,
            3, 0, 1, 0, 284, 17, 1,   TITLE, 0, 1, 0, 283, NONE, 1,
            LSOFT, 0, 1, 0, 263, NONE, 1,   RSOFT, 0, 1, 0, '7', KEY, 1},
        /* 7 pause, career */ {1, 0, 0, 3, KEY, NONE, NONE, 7, -1,
            0, 0, 1, 0, 'B', KEY, 1,   1, 2, 3, 1, 265, NONE, 1,   2, 2, 3, 2, 266, NONE, 1,
            3, 0, 1, 0, 286, 36, 1,   4, 0, 1, 0, 284, 17, 1,   TITLE, 0, 1, 0, 283, NONE, 1,
            LSOFT, 0, 1, 0, 263, NONE, 1,   RSOFT, 0, 1, 0, '7', KEY, 1},
        /* 8 pause, tutorial running */ {1, 0, 0, 3, KEY, NONE, NONE, 7, -1,
            0, 0, 1, 0, 'B', KEY, 1,   1, 2, 3, 1, 265, NONE, 1,   2, 2, 3, 2, 266, NONE, 1,
            3, 0, 1, 0, 285, 23, 1,   4, 0, 1, 0, 284, 17, 1,   TITLE, 0, 1, 0, 283, NONE, 1,
            LSOFT, 0, 1, 0, 263, NONE, 1,   RSOFT, 0, 1, 0, '7', KEY, 1},
        /* 9 name entry */ {1, 1, 0, 2, NONE, NONE, NONE, 4, -1,
            1, 0, 2, 1, NK, NONE, 1,   PANEL, 0, 8, 0, NK, NONE, 1,   TITLE, 0, 1, 0, 280, NONE, 1,
            LSOFT, 0, 1, 0, '?', NONE, 1,   RSOFT, 0, 1, 0, '7', 10, 1},
        /* 10 new career: profile slots */ {1, 0, 0, 9, 24, NONE, NONE, 10, -1,
            0, 0, 2, 1, '\u009a', KEY, 8,   TITLE, 0, 2, 0, NK, NONE, 1,
            LSOFT, 0, 1, 0, 263, NONE, 1,   RSOFT, 0, 1, 0, '7', RET, 1},
        /* 11 profile details */ {1, 0, 1, 17, 31, NONE, NONE, 17, -1,
            0, 0, 6, 0, NK, NONE, 17,   RSOFT, 0, 1, 0, '7', RET, 1},
        /* 12 profile before a career match */ {1, 0, 1, 18, 32, NONE, KEY, 18, -1,
            0, 0, 6, 0, NK, NONE, 17,   LSOFT, 0, 2, 17, '\u00ed', EXTRA, 1,   RSOFT, 0, 1, 0, '7', RET, 1},
        /* 13 profile browser */ {1, 0, 0, 5, NONE, NONE, NONE, 10, -1,
            0, 7, 9, 4, 276, NONE, 1,   1, 0, 2, 2, NK, NONE, 1,   2, 0, 2, 1, NK, NONE, 1,
            3, 0, 2, 3, NK, NONE, 1,   4, 0, 1, 0, '\u00a5', KEY, 1,   5, 0, 1, 0, '\u00a4', KEY, 1,
            6, 0, 1, 0, 277, 21, 1,   7, 0, 1, 0, 278, 18, 1,   TITLE, 0, 1, 0, 273, NONE, 1,
            LSOFT, 0, 1, 0, 263, NONE, 1,   RSOFT, 0, 1, 0, '7', 1, 1},
        /* 14 ranking */ {1, 0, 1, 10, NONE, NONE, NONE, 9, -1,
            0, 0, 2, 2, NK, NONE, 8,   TITLE, 0, 1, 0, 274, NONE, 1,   RSOFT, 0, 1, 0, '7', 1, 1},
        /* 15 profile details (browser) */ {1, 0, 1, 17, 13, NONE, NONE, 17, 11},
        /* 16 profile records (browser) */ {1, 0, 1, 18, 13, NONE, 13, 18, 12},
        /* 17 quit the match? */ {1, 1, 0, 3, BACK, NONE, NONE, 6, -1,
            3, 0, 1, 0, 'A', KEY, 1,   4, 0, 1, 0, '@', BACK, 1,   0, 0, 2, 1, NK, NONE, 2,
            TITLE, 0, 1, 0, 283, NONE, 1,   LSOFT, 0, 1, 0, 263, NONE, 1,   RSOFT, 0, 1, 0, '7', BACK, 1},
        /* 18 delete the profile? */ {1, 1, 0, 3, NONE, NONE, NONE, 6, -1,
            3, 0, 1, 0, '\\', KEY, 1,   4, 0, 1, 0, '@', 13, 1,   0, 0, 2, 1, NK, NONE, 2,
            TITLE, 0, 1, 0, 278, NONE, 1,   LSOFT, 0, 1, 0, 263, NONE, 1,   RSOFT, 0, 1, 0, '7', 13, 1},
        /* 19 play again? (end of a mode 0/1 match) */ {1, 1, 0, 3, KEY, NONE, NONE, 5, -1,
            3, 0, 1, 0, 'A', KEY, 1,   4, 0, 1, 0, '@', KEY, 1,   0, 0, 2, 1, NK, NONE, 2,
            LSOFT, 0, 1, 0, 263, NONE, 1,   RSOFT, 0, 1, 0, '7', KEY, 1},
        /* 20 exit the game? */ {1, 1, 0, 2, BACK, NONE, NONE, 5, -1,
            2, 0, 1, 0, 'A', KEY, 1,   3, 0, 1, 0, '@', BACK, 1,   0, 0, 2, 1, NK, NONE, 1,
            TITLE, 0, 1, 0, 262, NONE, 1,   LSOFT, 0, 1, 0, 263, NONE, 1,   RSOFT, 0, 1, 0, '7', BACK, 1},
        /* 21 reset the profile? */ {1, 1, 0, 3, NONE, NONE, NONE, 6, -1,
            3, 0, 1, 0, 'A', KEY, 1,   4, 0, 1, 0, '@', 13, 1,   0, 0, 2, 1, NK, NONE, 2,
            TITLE, 0, 1, 0, 277, NONE, 1,   LSOFT, 0, 1, 0, 263, NONE, 1,   RSOFT, 0, 1, 0, '7', 13, 1},
        /* 22 delete all profiles? */ {1, 1, 0, 3, NONE, NONE, NONE, 6, -1,
            3, 0, 1, 0, 'A', KEY, 1,   4, 0, 1, 0, '@', 3, 1,   0, 0, 2, 1, NK, NONE, 2,
            TITLE, 0, 1, 0, 268, NONE, 1,   LSOFT, 0, 1, 0, 263, NONE, 1,   RSOFT, 0, 1, 0, '7', 3, 1},
        /* 23 skip the tutorial? */ {1, 1, 0, 3, NONE, NONE, NONE, 6, -1,
            3, 0, 1, 0, 'A', KEY, 1,   4, 0, 1, 0, '@', 8, 1,   0, 0, 2, 1, NK, NONE, 2,
            TITLE, 0, 1, 0, 285, NONE, 1,   LSOFT, 0, 1, 0, 263, NONE, 1,   RSOFT, 0, 1, 0, '7', 8, 1},
        /* 24 new career: difficulty */ {1, 0, 0, 3, NONE, NONE, NONE, 5, -1,
            0, 0, 1, 0, '\u001d', KEY, 3,   TITLE, 0, 1, 0, 279, NONE, 1,
            LSOFT, 0, 1, 0, 263, NONE, 1,   RSOFT, 0, 1, 0, '7', 29, 1},
        /* 25 career introduction */ {1, 0, 0, 1, NONE, NONE, NONE, 3, -1,
            PANEL, 0, 7, 0, 296, 29, 1,   TITLE, 0, 1, 0, '0', NONE, 1,
            LSOFT, 0, 1, 0, '?', NONE, 1,   RSOFT, 0, 1, 0, '7', 0, 1},
        /* 26 controls */ {1, 0, 0, 1, NONE, NONE, NONE, 2, -1,
            PANEL, 0, 7, 0, 295, 5, 1,   TITLE, 0, 1, 0, 288, NONE, 1,   RSOFT, 0, 1, 0, '7', 5, 1},
        /* 27 two players: how to play */ {1, 0, 0, 1, NONE, NONE, NONE, 2, -1,
            PANEL, 0, 7, 0, 293, 34, 1,   TITLE, 0, 1, 0, 287, NONE, 1,   RSOFT, 0, 1, 0, '7', 34, 1},
        /* 28 quick match */ {1, 0, 0, 3, NONE, NONE, NONE, 5, -1,
            0, 0, 1, 0, '\u00ff', KEY, 1,   1, 7, 9, 1, 269, NONE, 1,   2, 7, 9, 2, 270, NONE, 1,
            TITLE, 0, 1, 0, 256, NONE, 1,   LSOFT, 0, 1, 0, 263, NONE, 1,   RSOFT, 0, 1, 0, '7', 0, 1},
        /* 29 career */ {1, 0, 0, 1, NONE, NONE, NONE, 5, -1,
            0, 0, 1, 0, 271, 24, 1,   1, 0, 1, 0, 272, 32, 1,   2, 0, 1, 0, 273, 1, 1,
            TITLE, 0, 1, 0, '0', NONE, 1,   LSOFT, 0, 1, 0, 263, NONE, 1,   RSOFT, 0, 1, 0, '7', 0, 1},
        /* 30 overwrite the profile? */ {1, 1, 0, 3, NONE, NONE, NONE, 6, -1,
            3, 0, 1, 0, 'A', KEY, 1,   4, 0, 1, 0, '@', 10, 1,   0, 0, 2, 1, NK, NONE, 2,
            TITLE, 0, 1, 0, 280, NONE, 1,   LSOFT, 0, 1, 0, 263, NONE, 1,   RSOFT, 0, 1, 0, '7', 10, 1},
        /* 31 profile created */ {1, 0, 0, 1, NONE, NONE, NONE, 5, -1,
            2, 0, 1, 0, '\u00ed', KEY, 1,   3, 0, 1, 0, 282, 11, 1,   0, 0, 1, 0, 281, NONE, 1,
            TITLE, 0, 1, 0, 280, NONE, 1,   LSOFT, 0, 1, 0, 263, NONE, 1,   RSOFT, 0, 1, 0, '7', 29, 1},
        /* 32 continue career: profile slots */ {1, 0, 0, 9, 29, NONE, NONE, 10, 10},
        /* 33 empty slot (continue career) */ {1, 1, 0, 1, NONE, NONE, NONE, 3, -1,
            2, 0, 1, 0, '?', 32, 1,   0, 0, 1, 0, 297, NONE, 1,   TITLE, 0, 1, 0, 272, NONE, 1,
            RSOFT, 0, 1, 0, '7', 32, 1},
        /* 34 two players */ {1, 0, 0, 2, NONE, NONE, NONE, 5, -1,
            0, 0, 1, 0, '\u00f3', KEY, 1,   1, 7, 9, 1, 269, NONE, 1,   2, 0, 1, 0, 287, 27, 1,
            TITLE, 0, 1, 0, 257, NONE, 1,   LSOFT, 0, 1, 0, 263, NONE, 1,   RSOFT, 0, 1, 0, '7', 0, 1},
        /* 35 empty slot (profile browser) */ {1, 1, 0, 1, NONE, NONE, NONE, 3, -1,
            2, 0, 1, 0, '?', 13, 1,   0, 0, 1, 0, 297, NONE, 1,   TITLE, 0, 1, 0, 273, NONE, 1,
            RSOFT, 0, 1, 0, '7', 13, 1},
        /* 36 profile records (career pause) */ {1, 0, 1, 18, 7, NONE, 7, 18, 12},
        /* 37 more games */ {1, 0, 0, 1, NONE, NONE, NONE, 3, -1,
            PANEL, 0, 7, 0, '\u0133', NONE, 1,   TITLE, 0, 1, 0, 261, NONE, 1,
            LSOFT, 0, 1, 0, ')', SOFT, 1,   RSOFT, 0, 1, 0, '7', 0, 1}
    };

    static {
        // Help topics (page 5 rows) -> their texts on page 4
        rowKeys = new char[] {(char) 290, (char) 295, (char) 291, (char) 292, (char) 293, (char) 294};
        // An absent URI becomes an empty string, so readers of specialText never see null.
        specialText = AirHockeyMIDlet.moreGamesUri != null ? AirHockeyMIDlet.moreGamesUri : "";

        // Each page gets one array slot. Shared pages reuse the same MenuNode array object rather
        // than copies.
        pages = new ObjectInfo[DATA.length];
        MenuNode[][] rings = new MenuNode[DATA.length][];
        for (int p = 0; p < DATA.length; p++) {
            int[] d = DATA[p];
            // Each page's ninth field is -1 for its own nodes, or else the index of a page to
            // share with.
            if (d[8] < 0) {
                rings[p] = buildRing(d);
            } else {
                // Sharing means the same MenuNode objects, so next/up/down links, styles and
                // actions are common to both pages; only the ObjectInfo fields differ. The named
                // page must come earlier, because rings fills in page order. Pages 15, 16, 32 and
                // 36 share pages 11, 12, 10 and 12.
                rings[p] = rings[d[8]];
            }
            MenuNode first = null;
            // Skips null slots left by an omitted "more games" node. Every table has other nodes
            // before any such slot, so the search stops inside the ring. Slot 0 is used on every
            // page here.
            for (int i = 0; first == null; i++) {
                first = rings[p][i];
            }
            // type = background, owner = first node, target = back node, active = skipOnReturn,
            // visible = scrollOnly, phase/originX/originY = return/alt/extra target, extent = item count
            pages[p] = new ObjectInfo(d[0], first, rings[p][d[7]], d[1] != 0, d[2] != 0, d[4], d[5], d[6], d[3]);
        }
        // The name-entry page's first node, the list row at row 1.
        hudState = rings[9][0];
        listFirstNode = rings[10][0];
        detailNode = rings[11][0];
        recordNode = rings[12][0];
        selectorNode = rings[13][0];
        rankingNode = rings[14][0];
        confirmNode = rings[19][0];
        noScoresNode = rings[29][0];
        // Page 29's second node, the row with action 32 (continue career), while noScoresNode is
        // its first row, with action 24.
        scoresNode = rings[29][1];
    }

    /**
     * Expands one page's table into MenuNodes. From offset 9, each group of seven ints is row,
     * column, style, item, key, action, repeat. The returned array keeps one slot per expanded
     * node in DATA order, null where a node was omitted, so the back-node index d[7] and the
     * first-node search count those slots too.
     */
    private static MenuNode[] buildRing(int[] d) {
        int n = 0;
        // Sums the repeat fields. Page 10, for example, has 8 + 1 + 1 + 1 = 11 slots.
        for (int o = 9; o < d.length; o += 7) {
            n += d[o + 6];
        }
        MenuNode[] ring = new MenuNode[n];
        // Holds six values per slot, parallel to ring: row, column, style, item, key and action.
        // It is sized for every slot, including omitted ones.
        int[] spec = new int[n * 6];
        int count = 0;
        // Here i counts ring slots and advances for every repeat, kept or not.
        for (int o = 9, i = 0; o < d.length; o += 7) {
            for (int r = 0; r < d[o + 6]; r++, i++) {
                // The "more games" entry exists only when the JAD enables it
                if (d[o + 5] == 37 && !AirHockeyMIDlet.moreGamesEnabled) {
                    // The continue still runs r++ and i++, so the slot stays null and later nodes
                    // keep their indices. On page 0 the RSOFT node stays at slot 10, which is that
                    // page's back index.
                    continue;
                }
                ring[i] = new MenuNode();
                // A repeated group steps row, item and key by r. Page 10's group with repeat 8
                // gives rows 0 to 7, items 1 to 8, and keys equal to its base key plus 0 to 7.
                spec[i * 6] = d[o] + r;
                spec[i * 6 + 1] = d[o + 1];
                spec[i * 6 + 2] = d[o + 2];
                spec[i * 6 + 3] = d[o + 3] + r;
                // NK is kept as is for every copy, so a keyless group never turns into a run of
                // real keys.
                spec[i * 6 + 4] = d[o + 4] == NK ? NK : d[o + 4] + r;
                spec[i * 6 + 5] = d[o + 5];
                // After this loop, count holds only the kept nodes. It sizes the compact arrays
                // below.
                count++;
            }
        }
        // Ring order (next) over all nodes, up/down over the selectable list rows
        MenuNode[] all = new MenuNode[count];
        MenuNode[] rows = new MenuNode[count];
        // Maps each compact position back to its ring slot, so the spec values can be found after
        // the nulls are dropped.
        int[] at = new int[count];
        int nRows = 0;
        // count is reset and refilled while compacting, and it ends with the same value.
        count = 0;
        for (int i = 0; i < n; i++) {
            if (ring[i] == null) {
                continue;
            }
            at[count] = i;
            all[count++] = ring[i];
            int style = spec[i * 6 + 2];
            // A node is selectable only if it is a real list row (row 0 or more) and it either has
            // an action or uses style 3, 4, 9 or 10. On page 3, rows 0 to 2 (style 3, no action)
            // and row 3 (action 22) qualify, but the TITLE row does not. On page 17, only rows 3
            // and 4 qualify, because the two text rows have style 2 and no action.
            if (spec[i * 6] >= 0 && (spec[i * 6 + 5] != NONE || style == 3 || style == 4 || style == 9 || style == 10)) {
                rows[nRows++] = ring[i];
            }
        }
        // Links follow DATA order, not row numbers. On page 17 the ring starts at the row-3 node.
        for (int k = 0; k < count; k++) {
            int i = at[k];
            MenuNode up = null;
            MenuNode down = null;
            for (int j = 0; j < nRows; j++) {
                if (rows[j] == all[k]) {
                    // Up and down wrap around the selectable rows. On page 3, row 0's up is row 3,
                    // and row 3's down is row 0. With a single selectable row, both links point to
                    // that row. With none, the inner loop never runs, so both stay null and the
                    // modulo by zero is never reached. Nodes that are not selectable always get
                    // null links.
                    up = rows[(j + nRows - 1) % nRows];
                    down = rows[(j + 1) % nRows];
                }
            }
            // MenuNode: x = column, y = row, width = style, height = item, back = next node of the ring
            all[k].configure(spec[i * 6 + 1], spec[i * 6], spec[i * 6 + 2], spec[i * 6 + 3], (char) spec[i * 6 + 4],
                    spec[i * 6 + 5], up, down, null, null, all[(k + 1) % count]);
        }
        // Returns the slot array with its nulls, not the compact one. The static block uses slot
        // positions for the back node and the named handles.
        return ring;
    }
}
