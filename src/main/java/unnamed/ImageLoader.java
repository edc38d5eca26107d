package unnamed;

public final class ImageLoader
{
    public static final int IMAGE_LEFT = 0; 
    public static final int IMAGE_RIGHT = 1;
    public static final int IMAGE_UP = 2;
    public static final int IMAGE_DOWN = 3;
    
    private static final int IMAGE_COUNT = 4;
    
    private int imageIds[];
    
    public ImageLoader()
    {
        this.imageIds = new int[IMAGE_COUNT];
        
        // Get the image handles
        this.imageIds[IMAGE_LEFT] = GameEngine.getInstance().spriteLists[3].addItem(GameEngine.getInstance().glyphTable.getGlyph('\u0019'));
        this.imageIds[IMAGE_RIGHT] = GameEngine.getInstance().spriteLists[3].addItem(GameEngine.getInstance().glyphTable.getGlyph('\u001A'));
        this.imageIds[IMAGE_UP] = GameEngine.getInstance().spriteLists[3].addItem(GameEngine.getInstance().glyphTable.getGlyph('\u000F'));
        this.imageIds[IMAGE_DOWN] = GameEngine.getInstance().spriteLists[3].addItem(GameEngine.getInstance().glyphTable.getGlyph('\u000E'));
    }
    
    public final FrameSprite getImage(int index)
    {
        if(index >= IMAGE_LEFT && index < IMAGE_COUNT)
        {
            return GameEngine.getInstance().spriteLists[3].get(this.imageIds[index]);
        }
        
        return null;
    }
}
