package app.translation;

/**
 * One text to translate and where its translation goes: the section (menu, product, blog ...), the
 * key within it (keyName, keyDesc, children ...), the item's index and the indexes below it, the
 * source text and its translation.
 */
public class ParsedValue {
    public String section;
    public String keyType;
    /**
     * Unset indexes stay 0, the same as the first item. Unset strings stay null.
     */
    public int index;
    public int childIndex;
    public int subIndex;
    public String source;
    public String translation;
}
