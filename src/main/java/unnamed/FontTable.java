package unnamed;

public final class FontTable {

    private int[] fontIndices;

    public FontTable() {
        this.fontIndices = new int[3];

        this.fontIndices[0] = GameEngine.getInstance()
        .spriteLists[0]
        .addItem(GameEngine.getInstance().glyphTable.getGlyph('\u0000'));

        this.fontIndices[1] = GameEngine.getInstance()
        .spriteLists[0]
        .addItem(GameEngine.getInstance().glyphTable.getGlyph('\r'));

        this.fontIndices[2] = GameEngine.getInstance()
        .spriteLists[0]
        .addItem(GameEngine.getInstance().glyphTable.getGlyph(' '));
    }

    public final FrameSprite getFont(int index) {
        if (index < 0 || index >= 3) {
            return null;
        }

        return GameEngine.getInstance()
        .spriteLists[0]
            .get(this.fontIndices[index]);
    }
}
