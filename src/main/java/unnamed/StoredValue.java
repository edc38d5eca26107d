/*
 * Mutable holder with public slots for int, boolean, char and String values and for int, String
 * and char arrays.
 */
package unnamed;

public final class StoredValue
{
    public int intValue;
    public boolean boolValue;
    public int[] intArray;
    public String stringValue;
    public String[] stringArray;
    public char[] charArray;
    public char charValue;

    /**
     * Sets nothing, so fields start at zero, false or null.
     */
    public StoredValue()
    {
    }

}
