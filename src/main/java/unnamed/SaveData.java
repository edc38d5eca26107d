package unnamed;

public final class SaveData {

    public String name;

    private char kind;

    public char[] data;

    public char[] bufferB;

    public char[] bufferC;

    public char[] bufferD;

    public char[] bufferE;

    public char[] bufferF;

    public SaveData() {
        this.name = "";
        this.kind = '\u0001';
        this.data = null;
        this.bufferB = null;
        this.bufferC = null;
        this.bufferD = null;
        this.bufferE = null;
        this.bufferF = null;
    }

    public final char getLength() {
        return (char) this.data.length;
    }

    public final boolean isKind() {
        return this.kind == '\u0000';
    }

    public final void load(DataBuffer buffer) {

        this.name = buffer.readValue().stringValue;
        this.kind = buffer.readValue().charValue;
        this.data = buffer.readValue().charArray;
        this.bufferB = buffer.readValue().charArray;
        this.bufferC = buffer.readValue().charArray;
        this.bufferD = buffer.readValue().charArray;
        this.bufferE = buffer.readValue().charArray;
        this.bufferF = buffer.readValue().charArray;
    }

}
