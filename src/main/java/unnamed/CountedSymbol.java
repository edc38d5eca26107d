/*
 * Mutable pair of an integer count and one character, both public.
 */
package unnamed;

public final class CountedSymbol
{
    public int count;
    public char symbol;

    public CountedSymbol(int count, char symbol)
    {
        this.count = count;
        this.symbol = symbol;
    }
}
