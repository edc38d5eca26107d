/*
 * Registers eleven glyphs from the engine's glyph table as items of sprite list 2 and keeps their
 * ids so callers can fetch them by a small index. The constructor needs GameEngine's glyphTable
 * and spriteLists[2] to exist already, and getImage reads back from that same list.
 */
package unnamed;

import lanredex.AirHockeyMIDlet;

public final class ImageBank {
  /**
   * Holds the ids returned by addItem, indexed 0 to 10; getImage passes these ids to get rather
   * than the slot number.
   */
  private int[] imageIds;

  public ImageBank() {
    this.imageIds = new int[11];

    // Entries 0 and 3 offset their glyph code by the current language, so the image chosen depends
    // on the language at construction time.
    this.imageIds[0]  = GameEngine.getInstance().spriteLists[2].addItem(GameEngine.getInstance().glyphTable.getGlyph( (char)(1  + AirHockeyMIDlet.getLanguage())));
    this.imageIds[1]  = GameEngine.getInstance().spriteLists[2].addItem(GameEngine.getInstance().glyphTable.getGlyph((char)18 /* 18 */));
    this.imageIds[2]  = GameEngine.getInstance().spriteLists[2].addItem(GameEngine.getInstance().glyphTable.getGlyph((char)19 /* 19 */));
    this.imageIds[3]  = GameEngine.getInstance().spriteLists[2].addItem(GameEngine.getInstance().glyphTable.getGlyph( (char)(20 + AirHockeyMIDlet.getLanguage())));
    this.imageIds[4]  = GameEngine.getInstance().spriteLists[2].addItem(GameEngine.getInstance().glyphTable.getGlyph((char)27 /* 27 */));
    this.imageIds[5]  = GameEngine.getInstance().spriteLists[2].addItem(GameEngine.getInstance().glyphTable.getGlyph((char)28 /* 28 */));
    this.imageIds[6]  = GameEngine.getInstance().spriteLists[2].addItem(GameEngine.getInstance().glyphTable.getGlyph((char)29 /* 29 */));
    this.imageIds[7]  = GameEngine.getInstance().spriteLists[2].addItem(GameEngine.getInstance().glyphTable.getGlyph((char)30 /* 30 */));
    this.imageIds[8]  = GameEngine.getInstance().spriteLists[2].addItem(GameEngine.getInstance().glyphTable.getGlyph((char)31 /* 31 */));
    this.imageIds[9]  = GameEngine.getInstance().spriteLists[2].addItem(GameEngine.getInstance().glyphTable.getGlyph((char)16 /* 16 */));
    this.imageIds[10] = GameEngine.getInstance().spriteLists[2].addItem(GameEngine.getInstance().glyphTable.getGlyph((char)34 /* 34 */));
  }

  public final FrameSprite getImage(int imageId) {
    // Indexes outside 0-10 return null instead of throwing.
    if (imageId < 0 || imageId >= 11) {
      return null;
    }
    return GameEngine.getInstance().spriteLists[2].get(this.imageIds[imageId]);
  }
}
