/*
 * Keeps eight player profiles, saves and loads them as one versioned record, and formats them into
 * menu text rows. save writes nothing until load has set activeSlot. load falls back to defaults,
 * and writes them, when no valid record exists. sortRanking orders slot indices by rating for
 * fillRankingRows.
 */
package unnamed;

// Stores saved player slots and related rank data.
public final class HighScoreTable
{
    public static final int FIELD_SLOT_COUNT = 8;
    public static final int FIELD_SKILL_COUNT = 15;

    public PlayerProfile slots[];

    /**
     * Slot indices ordered by rating, filled by sortRanking; until it runs, every entry is 0.
     */
    public int ranking[];
    private int activeSlot;

    public static String lastName = "";

    public HighScoreTable()
    {
        this.slots = new PlayerProfile[FIELD_SLOT_COUNT];
        
        for(int i = 0; i < FIELD_SLOT_COUNT; ++i)
        {
            this.slots[i] = new PlayerProfile();
        }
        
        this.ranking = new int[FIELD_SLOT_COUNT];
        this.activeSlot = -1;
    }    
    
    public final void load()
    {
        this.resetAll();
        // Set before any read so that the save in the fallback branch below writes record 0.
        this.activeSlot = 0;
        
        RecordStorage db = new RecordStorage();
        db.setStoreName("LanredexAirHockeyStats");
        boolean success = false;
        DataBuffer reader = db.load(0);
        db.close();
        
        if(reader != null)
        {
            // A record was found, try to read it
            success = this.readRecord(reader);
        }
        // Reached when no record exists or its first value is not 6; defaults are then written
        // back to the store.
        if(!success)
        {
            // Initialize with default values, and save
            this.resetAll();
            this.save();
        }
    }

    
    public final void resetAll()
    {
        for(int i = 0; i < HighScoreTable.FIELD_SLOT_COUNT; ++i)
        {
            this.resetSlot(i);
        }
    }
    
    
    public final void resetSlot(int slotIndex)
    {        
        this.slots[slotIndex].reset(GameEngine.getInstance().stringTable.getStrings('\u00F5')[0]);
    }
    
    public final void refreshSlot(int slotIndex)
    {
        this.slots[slotIndex].reset(this.slots[slotIndex].name);
    } 
    
    public final boolean hasEmptySlot()
    {
        for(int i = 0; i < HighScoreTable.FIELD_SLOT_COUNT; ++i)
        {
            if(!this.slots[i].selected)
            {
                return true;
            }
        }
        
        return false;
    }    
    
    public final void save()
    {
        if(this.activeSlot != -1)
        {
            RecordStorage db = new RecordStorage();
            db.setStoreName("LanredexAirHockeyStats");
            DataBuffer buffer = new DataBuffer();
            // The record is the version marker 6 followed by all eight profiles, saved under id
            // activeSlot.
            this.writeRecord(buffer);
            db.save(this.activeSlot, buffer);
            db.close();
        }
    }    
    
    /**
     * rows must hold index 0, levelRow and firstStatRow through firstStatRow + 14. The name row
     * text is also kept in the static lastName.
     */
    public final void fillDetailRows(TextItem[] rows, int slotIndex, int levelRow, int firstStatRow)
    {
        // Populate the name row
        String name = this.slots[slotIndex].name;
        String nameText = (new StringBuffer().append(name).append(GameEngine.getInstance().stringTable.getStrings('\u00D9')[0])).toString();
        rows[0].text = nameText;
        this.lastName = nameText;
        
        // Populate the level row
        int levelId = (29 + this.slots[slotIndex].level);
        String levelText = (new StringBuffer().append(GameEngine.getInstance().stringTable.getStrings('\u00FC')[0]).append(GameEngine.getInstance().stringTable.getStrings((char) levelId)[0])).toString();
        rows[levelRow].text = levelText;
        
        // Populate the skill rows
        for(int i = 0; i < HighScoreTable.FIELD_SKILL_COUNT; ++i)
        {
            // Each skill row is the position name for i followed by the skill value. clearDirty is
            // called on these rows but not on the name or level rows.
            String skillText = (new StringBuffer().append(PlayerProfile.getPositionName(i)).append(this.slots[slotIndex].getSkill(i))).toString();
            rows[i + firstStatRow].text = skillText;
            rows[i + firstStatRow].clearDirty();
        }
    }
    
    public final void fillNameRows(TextItem rows[], int firstRow)
    {
        for(int i = 0; i < HighScoreTable.FIELD_SLOT_COUNT; ++i)
        {
            // A slot with its selected flag set is reset to the default name before its name is
            // copied.
            if(this.slots[i].selected)
            {
                this.resetSlot(i);
            }
            rows[i + firstRow].text = this.slots[i].name;
        }
    }
    
    public final void fillRankingRows(TextItem[] rows, int firstRow)
    {
        for(int i = 0; i < HighScoreTable.FIELD_SLOT_COUNT; ++i)
        {            
            // Relies on sortRanking having run. Place i is printed as i + 1, followed by ". ", the
            // name, a colon and padNumber(rating, 6).
            int slotIndex = this.ranking[i];
            
            String rankingText = (new StringBuffer().append(i + 1).append(". ").append(this.slots[slotIndex].name).append(":").append(RenderUtil.padNumber(this.slots[slotIndex].rating, 6))).toString();            
            rows[i + firstRow].text = rankingText;
            rows[i + firstRow].clearDirty();
        }
    }
        
    public final void fillItems(TextItem[] rows, int slotIndex, int row)
    {
        // Populate the rating row of the profile browser
        rows[row].text = (new StringBuffer().append(GameEngine.getInstance().stringTable.getStrings((char) 298)[0]).append(RenderUtil.padNumber(this.slots[slotIndex].rating, 6))).toString();
    }

    public static void fillPlayerRow(TextItem[] items, int id, int numberId, int nameId, int levelId)
    {
        items[nameId].text = GameEngine.getInstance().highScoreTable.slots[id].name;
        
        if (GameEngine.getInstance().highScoreTable.slots[id].selected)
        {
            items[levelId].text = GameEngine.getInstance().stringTable.getStrings('\u00F4')[0];
        } else
        {
            int stringId = (29 + GameEngine.getInstance().highScoreTable.slots[id].level);
            items[levelId].text = GameEngine.getInstance().stringTable.getStrings((char) stringId)[0];
        }
        
        String[] strPlayer = GameEngine.getInstance().stringTable.getStrings('\u0096');
        items[numberId].text = (new StringBuffer().append(strPlayer[0]).append(id + 1).append(strPlayer[1])).toString();
    }    
    
    /**
     * Returns true only when the skill crosses its rank threshold: the old value is below it and
     * the new value reaches it. A negative skillIndex keeps the larger value, e.g. index -3 with
     * value 9 over an old 7 stores 9. A non-negative index adds instead, e.g. 8 + 5 = 13, which
     * gives true when the threshold is 10.
     */
    public final boolean reachesRank(int slotIndex, int skillIndex, int skillValue)
    {
        int origValue;
        int newValue;
        
        if(skillIndex < 0)
        {
            skillIndex = -skillIndex;
            origValue = this.slots[slotIndex].getSkill(skillIndex);
            newValue = skillValue;
            if(skillValue > origValue)
            {
                this.slots[slotIndex].setSkill(skillIndex, skillValue);
            }
        }
        else
        {
            origValue = this.slots[slotIndex].getSkill(skillIndex);
            skillValue = origValue + skillValue;
            newValue = this.slots[slotIndex].setSkill(skillIndex, skillValue);
        }
        
        int rankIndex;
        if((rankIndex = SkillRanks.lookup(skillIndex)) < 0)
        {
            return false;
        }
        int threshold;
        if((threshold = GameEngine.getInstance().cursor.thresholds[rankIndex]) <= origValue || newValue < threshold)
        {
            return false;
        }
        
        return true;
    }    
    
    /**
     * Recomputes every rating, then swaps indices so higher ratings come first. Equal ratings are
     * never swapped: ratings 5, 9, 5 give the order 1, 0, 2.
     */
    public final void sortRanking()
    {
        for(int i = 0; i < HighScoreTable.FIELD_SLOT_COUNT; ++i)
        {
            this.slots[i].computeRating();
            this.ranking[i] = i;
        }
        
        for(int i = 0; i < HighScoreTable.FIELD_SLOT_COUNT - 1; ++i)
        {
            for(int j = i + 1; j < HighScoreTable.FIELD_SLOT_COUNT; ++j)
            {
                if(this.slots[this.ranking[i]].rating < this.slots[this.ranking[j]].rating)
                {
                    int currentRank = this.ranking[i];
                    this.ranking[i] = this.ranking[j];
                    this.ranking[j] = currentRank;
                }
            }
        }
    }

    private void writeRecord(DataBuffer buffer)
    {
        buffer.writeInt(6);
        for(int i = 0; i < HighScoreTable.FIELD_SLOT_COUNT; ++i)
        {
            this.slots[i].save(buffer);
        }
    }
    
    private boolean readRecord(DataBuffer reader)
    {
        StoredValue storedValue = reader.readValue();
        // Any first value other than 6 rejects the record before any slot is loaded.
        if(storedValue.intValue != 6)
        {
            return false;
        }
        
        for (int i = 0; i < HighScoreTable.FIELD_SLOT_COUNT; ++i)
        {
            this.slots[i].load(reader);
        }
        
        return true;
    }
}
