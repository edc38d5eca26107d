/*
 * Keeps the player's preferences and saves them as record 1 of a named record store; the menu
 * session fields below them are never written. load reads and checks that record, and if it is
 * missing or rejected it applies defaults and saves them at once, so the next load finds a valid
 * record. writeTo and readFrom read and write values by position, so both must list the fields in
 * the same order.
 */
package unnamed;

public final class GameOptions
{
	// Persisted player preferences stored in a named record store (key 1).
	public int timeLimit;
	public boolean soundOn;
	public int scoreLimit;
	public boolean vibrate;
	public boolean showHints;
	public boolean quickPowerUps;
	public boolean twoPlayerPowerUps;
	public boolean tutorialSeen;
	public int level;
	public int playerCount;
	// Session state of the menus (not stored).
	public int selectedIndex;
	public int selectedChoice;
	public boolean confirmPending;

	/**
	 * Returns true only when a stored record was found and accepted; false means defaults were
	 * just applied and written back.
	 */
	public final boolean load()
	{
		RecordStorage storage = new RecordStorage();
		storage.setStoreName("LanredexAirHockeyOptions");
		DataBuffer buffer = null;
		boolean exists = false;
		if((buffer = storage.load(1)) != null)
			if(readFrom(buffer))
				exists = true;
		// The store is closed before save runs, because save opens its own RecordStorage on the
		// same name.
		storage.close();
		if(!exists)
		{
			setDefaults();
			save();
		}
		return exists;
	}

	public final void setDefaults()
	{
		timeLimit = 0;
		soundOn = true;
		scoreLimit = 0;
		vibrate = false;
		showHints = true;
		quickPowerUps = true;
		twoPlayerPowerUps = true;
		tutorialSeen = false;
		level = 0;
		playerCount = 1;
	}

	public final void save()
	{
		RecordStorage storage = new RecordStorage();
		storage.setStoreName("LanredexAirHockeyOptions");
		DataBuffer buffer = new DataBuffer();
		writeTo(buffer);
		storage.save(1, buffer);
		storage.close();
	}

	private void writeTo(DataBuffer buffer)
	{
		// Leading marker that readFrom checks; changing it causes every existing record to be
		// rejected and replaced by defaults.
		buffer.writeInt(0x00000010);
		buffer.writeInt(level);
		buffer.writeInt(playerCount);
		buffer.writeInt(timeLimit);
		buffer.writeBoolean(soundOn);
		buffer.writeInt(scoreLimit);
		buffer.writeBoolean(vibrate);
		buffer.writeBoolean(showHints);
		buffer.writeBoolean(quickPowerUps);
		buffer.writeBoolean(twoPlayerPowerUps);
		buffer.writeBoolean(tutorialSeen);
	}

	private boolean readFrom(DataBuffer buffer)
	{
		// A record whose first value differs from writeTo's marker is rejected before any field is
		// touched.
		StoredValue val = buffer.readValue();
		if(val.intValue != 0x00000010)
			return false;
		// Fields are read back in exactly writeTo's order; inserting a field in one method only
		// shifts every value after it.
		level = buffer.readValue().intValue;
		playerCount = buffer.readValue().intValue;
		timeLimit = buffer.readValue().intValue;
		soundOn = buffer.readValue().boolValue;
		scoreLimit = buffer.readValue().intValue;
		vibrate = buffer.readValue().boolValue;
		showHints = buffer.readValue().boolValue;
		quickPowerUps = buffer.readValue().boolValue;
		twoPlayerPowerUps = buffer.readValue().boolValue;
		tutorialSeen = buffer.readValue().boolValue;
		buffer.readValue();
		return true;
	}

}
