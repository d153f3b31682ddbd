// Stand-in for ZBar's Symbol (native in the real library): one code found, as given.
package net.sourceforge.zbar;

public class Symbol {
    private final int type;
    private final String data;

    public Symbol(int type, String data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public String getData() {
        return data;
    }
}
