package unnamed;

public final class SaveData {

    public String name;

    private char kind;

    public char[] offsetXs;

    public char[] offsetYs;

    public char[] widths;

    public char[] heights;

    public char[] originXs;

    public char[] originYs;

    public SaveData() {
        this.name = "";
        this.kind = '\u0001';
        this.offsetXs = null;
        this.offsetYs = null;
        this.widths = null;
        this.heights = null;
        this.originXs = null;
        this.originYs = null;
    }

    public final char getLength() {
        return (char) this.offsetXs.length;
    }

    public final boolean isHorizontal() {
        return this.kind == '\u0000';
    }

    public final void load(DataBuffer buffer) {
        this.name = buffer.readValue().stringValue;
        this.kind = buffer.readValue().charValue;
        this.offsetXs = buffer.readValue().charArray;
        this.offsetYs = buffer.readValue().charArray;
        this.widths = buffer.readValue().charArray;
        this.heights = buffer.readValue().charArray;
        this.originXs = buffer.readValue().charArray;
        this.originYs = buffer.readValue().charArray;
    }

}
