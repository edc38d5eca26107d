/*
 * Loads the string resources for the language from AirHockeyMIDlet.getLanguage into 307 string
 * arrays. For languages 0 to 4 the constructor picks a resource file and a fixed byte count, reads
 * that many bytes into a DataBuffer, then parses one tagged value per entry; getStrings returns an
 * entry by index.
 */
package unnamed;

import lanredex.AirHockeyMIDlet;

import java.io.IOException;
import java.io.InputStream;

public final class StringTable {
	public InputStream resourceStream = null;
	/**
	 * One row per entry, each the stringArray of a tag-6 value, so a row is null when its value
	 * has another tag or a zero count.
	 */
	private String[][] strings = new String[307][];

	public StringTable() {
		DataBuffer versionDB = null;
			switch (AirHockeyMIDlet.getLanguage()) {
				case 0:
					try {
						resourceStream = getClass().getResourceAsStream("/res/en.data");
						// The byte count sizes the buffer exactly: a longer resource is cut off,
						// and a shorter one makes the last reads return empty values.
						versionDB = new DataBuffer(resourceStream, 11440);
						resourceStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					
					break;
				case 1:
					try {
						resourceStream = getClass().getResourceAsStream("/res/fr.data");
						versionDB = new DataBuffer(resourceStream, 13136);
						resourceStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					break;
				case 2:
					try {
						resourceStream = getClass().getResourceAsStream("/res/it.data");
						versionDB = new DataBuffer(resourceStream, 12032);
						resourceStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					break;
				case 3:
					try {
						resourceStream = getClass().getResourceAsStream("/res/de.data");
						versionDB = new DataBuffer(resourceStream, 13248);
						resourceStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					break;
				case 4:
					try {
						resourceStream = getClass().getResourceAsStream("/res/es.data");
						versionDB = new DataBuffer(resourceStream, 12672);
						resourceStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					break;
			}

		for (int i = 0; i < 307; i++) {
			// Entries are read in resource order, so index i holds the i-th value.
			this.strings[i] = versionDB.readValue().stringArray;
		}
	}

	public final String[] getStrings(char source) {
		// Indices of 307 and above return null.
		return source >= 0 && source < 307?this.strings[source]:null;
	}
}
