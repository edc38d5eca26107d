package unnamed;

import lanredex.AirHockeyMIDlet;

public final class SpriteBank {
    private int[] sprites = new int[11];

    public SpriteBank() {
        sprites[0] = GameEngine.getInstance().spriteLists[1].addItem(GameEngine.getInstance().glyphTable.getGlyph((char)(1 + AirHockeyMIDlet.getLanguage())));
        sprites[1] = GameEngine.getInstance().spriteLists[1].addItem(GameEngine.getInstance().glyphTable.getGlyph('\u0002'));
        sprites[2] = GameEngine.getInstance().spriteLists[1].addItem(GameEngine.getInstance().glyphTable.getGlyph((char)(3 + AirHockeyMIDlet.getLanguage())));
        sprites[3] = GameEngine.getInstance().spriteLists[1].addItem(GameEngine.getInstance().glyphTable.getGlyph('\b'));
        sprites[4] = GameEngine.getInstance().spriteLists[1].addItem(GameEngine.getInstance().glyphTable.getGlyph('\t'));
        sprites[5] = GameEngine.getInstance().spriteLists[1].addItem(GameEngine.getInstance().glyphTable.getGlyph('\n'));
        sprites[6] = GameEngine.getInstance().spriteLists[1].addItem(GameEngine.getInstance().glyphTable.getGlyph('\u000b'));
        sprites[7] = GameEngine.getInstance().spriteLists[1].addItem(GameEngine.getInstance().glyphTable.getGlyph('\f'));
        sprites[8] = GameEngine.getInstance().spriteLists[1].addItem(GameEngine.getInstance().glyphTable.getGlyph('\u0011'));
        sprites[9] = GameEngine.getInstance().spriteLists[1].addItem(GameEngine.getInstance().glyphTable.getGlyph('!'));
        sprites[10] = GameEngine.getInstance().spriteLists[1].addItem(GameEngine.getInstance().glyphTable.getGlyph('\u0010'));
        RenderUtil.distribute(getSprite(0), 1310720, 0);
        RenderUtil.distribute(getSprite(1), 1310720, 0);
        RenderUtil.distribute(getSprite(2), 1310720, 655360);
        RenderUtil.distribute(getSprite(3), 1310720, 0);
        RenderUtil.distribute(getSprite(4), 1310720, 0);
        RenderUtil.distribute(getSprite(5), 1310720, 0);
        RenderUtil.distribute(getSprite(6), 1310720, 0);
        RenderUtil.distribute(getSprite(7), 1310720, 0);
        RenderUtil.distribute(getSprite(8), 1310720, 0);
        RenderUtil.distribute(getSprite(9), 1310720, 0);
        RenderUtil.distribute(getSprite(10), 1310720, 0);
    }

    public final FrameSprite getSprite(int index) {
        if (index < 0 || index >= 11) {
            return null;
        }
        return GameEngine.getInstance().spriteLists[1].get(sprites[index]);
    }
}
