package unnamed;

import javax.microedition.lcdui.Graphics;

public final class NameEntry {

    public Rect[] cells;

    public int cursor;

    public char[] letters;

    public int fontId;

    public int scrollOffset;

    private String initial;

    public NameEntry() {
        this.cells = new Rect[7];

        int i = 0;
        while (i < 7) {
            this.cells[i] = new Rect();
            i++;
        }

        this.letters = new char[7];
        this.initial = "";

        i = 0;
        while (i < 7) {
            if (i == 0) {
                this.initial = new StringBuffer()
                .append(this.initial)
                .append('A')
                .toString();
            } else {
                this.initial = new StringBuffer()
                .append(this.initial)
                .append(' ')
                .toString();
            }

            i++;
        }
    }

    public final boolean layout(int x, int y, int availW, int centerY, int centerX, int fontId) {
        this.fontId = fontId;
        this.letters = new char[7];

        int spacing = availW / 7;
        int size = (spacing * 3) / 4;
        int offset = spacing - size;

        int i = 0;
        while (i < 7) {
            this.cells[i].x = x + spacing * i + (offset / 2);
            this.cells[i].width = size;
            this.cells[i].y = y + (centerY / 2);
            this.cells[i].height = size;
            i++;
        }

        this.cursor = 0;
        this.scrollOffset = 0;

        i = 0;
        while (i < 7) {
            this.letters[i] = this.initial.charAt(i);
            i++;
        }

        this.initial = "       ";
        showChar((char) 249);

        return true;
    }

    public final void paint(Graphics g) {
        int fontH = GameEngine.getInstance().textRenderer.getLineHeight(this.fontId);

        int i = 0;
        while (i < 7) {

            int color;
            if (this.cursor != i) {
                color = 0;
            } else {
                color = 3342472;
            }

            RenderUtil.clipRect(g, 0, 0, 239, 319);
            RenderUtil.fillRect(g, this.cells[i], color);
            RenderUtil.drawRect(g, this.cells[i], 16777215);

            String letter = new StringBuffer().append("").append(this.letters[i]).toString();

            GameEngine.getInstance().textRenderer.drawText(
                g,
                0,
                letter,
                this.cells[i].x + this.cells[i].width / 2,
                this.cells[i].y + (this.cells[i].height - fontH >> 1),
                2
            );

            i++;
        }

        this.scrollOffset += 239;
        this.scrollOffset &= 0xFFF;

        int offset = 3 + (FixedMath.sin(this.scrollOffset) >> 11);
        FrameSprite img = GameEngine.getInstance().fontTable.getFont(0);
        RenderUtil.drawItem(
            g,
            img,
            this.cells[this.cursor].x + this.cells[this.cursor].width / 2 - (img.getFirstWidth() >> 1),
            this.cells[this.cursor].y - img.getFirstHeight() - offset,
            0
        );

        RenderUtil.drawItem(
            g,
            img,
            this.cells[this.cursor].x + this.cells[this.cursor].width / 2 - (img.getFirstWidth() >> 1),
            this.cells[this.cursor].y + this.cells[this.cursor].height + offset + (img.getFirstHeight() >> 2),
            1
        );
    }

    public final boolean handleInput(boolean down, boolean up, boolean left, boolean right, boolean fire, boolean enter) {
        boolean done = false;

        if (up) {
            this.letters[this.cursor]--;
            if (this.letters[this.cursor] < ' ') {
                this.letters[this.cursor] = 'Z';
            }
            showChar((char) 249);
        }

        if (down) {
            this.letters[this.cursor]++;
            if (this.letters[this.cursor] > 'Z') {
                this.letters[this.cursor] = ' ';
            }
            showChar((char) 249);
        }

        if (left) {
            this.cursor--;

            if (this.cursor < 0) {
                this.cursor = 6;
            }

            if (this.cursor < 6) {
                this.letters[this.cursor + 1] = ' ';
            }

            showChar((char) 249);
        }

        if (right) {
            this.cursor++;

            if (this.cursor >= 7) {
                this.cursor = 0;
            }

            if (this.cursor != 0) {
                int filled = 0;
                int i = this.cursor;
                while (i < 7) {
                    if (this.letters[i] != ' ') {
                        filled++;
                    }
                    i++;
                }

                if (filled == 0) {
                    this.letters[this.cursor] = this.letters[this.cursor - 1];
                }
            }

            showChar((char) 249);
        }

        if (fire || enter) {
            switch (validate()) {
                case 0:
                    saveName();
                    done = true;
                    showChar((char) 249);
                    break;

                case 1:
                    showChar((char) 248);
                    break;

                case 2:
                    showChar((char) 250);
                    break;
            }
        }

        return done;
    }

    private void saveName() {
        String name = "";

        int i = 0;
        while (i < 7) {
            name = new StringBuffer().append(name).append(this.letters[i]).toString();
            i++;
        }

        GameEngine.getInstance().highScoreTable.slots[GameEngine.getInstance().options.selectedIndex].name = name;
    }

    private boolean matches(String candidate) {
        if (candidate.length() != 7) {
            return false;
        }

        int i = 0;
        while (i < 7) {
            if (this.letters[i] != candidate.charAt(i)) {
                return false;
            }
            i++;
        }

        return true;
    }

    private int validate() {
        if (matches(this.initial)) {
            return 2;
        }

        int i = 6;
        while (i >= 0) {
            if (this.letters[i] != ' ') {
                break;
            }
            this.letters[i] = '\u0000';
            i--;
        }

        i = 0;
        while (i < 8) {
            if (i != GameEngine.getInstance().options.selectedIndex && matches(GameEngine.getInstance().highScoreTable.slots[i].name)) {
                // refused: the trailing cells are blank again, for editing
                int k = 0;
                while (k < 7) {
                    if (this.letters[k] == '\u0000') {
                        this.letters[k] = ' ';
                    }
                    k++;
                }
                return 1;
            }
            i++;
        }

        return 0;
    }

    private static void showChar(char value) {
        GameEngine.getInstance().menuScreen.menuItems[GameStrings.hudState.height].text
            = GameEngine.getInstance().stringTable.getStrings(value)[0];
    }

}
