package app.translation;

/**
 * One text to translate and where its translation goes. The request builders and the result
 * appliers name the same parts differently, so the record carries every name they use:
 * where (section or type, key or keyType, index/itemIndex, childIndex/position/groupIndex,
 * subIndex/subPosition/valueIndex, group), the text (source or text) and the result
 * (translation or value). Fields are independent: a reader gets what its writer set.
 */
public class ParsedValue {
    public String section;
    public String type;
    public String keyType;
    public String key;
    public String group;
    public int index;
    public int itemIndex;
    public int childIndex;
    public int position;
    public int groupIndex;
    public int subIndex;
    public int subPosition;
    public int valueIndex;
    public String source;
    public String text;
    public String translation;
    public String value;
}
