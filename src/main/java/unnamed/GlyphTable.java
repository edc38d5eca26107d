package unnamed;

import java.io.IOException;
import java.io.InputStream;

public final class GlyphTable
{
	private SaveData[] glyphs = new SaveData[35];
	
	/*
	 * Constructor
	 */
	public GlyphTable()
	{
		DataBuffer buffer = null;
		
		// open glyph dat file
		try {
			InputStream stream = getClass().getResourceAsStream("/res/resdata.data");
			buffer = new DataBuffer(stream, 12112);
			
			stream.close();
		}
		catch(IOException e) {
			// catch and print exceptions
			e.printStackTrace();
		}
		
		// load each glyph in the table
		for(int i = 0; i < 35; i++) {
			glyphs[i] = new unnamed.SaveData();
			glyphs[i].load(buffer);
		}
	}
	
	/*
	 * Returns the specified glyph
	 */
	public final SaveData getGlyph(char index)
	{
		if(index >= 0 && index < 35)
			return glyphs[index];
		else
			return null;
	}
}
