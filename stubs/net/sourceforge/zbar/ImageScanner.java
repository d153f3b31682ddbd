// Stand-in for ZBar's ImageScanner (native in the real library): no decoding is done here; each scan
// finds the codes a test placed in front of it with setResults.
package net.sourceforge.zbar;

import java.util.Collections;

public class ImageScanner {
    private Symbol[] results = new Symbol[0];
    private final SymbolSet found = new SymbolSet();

    public void setResults(Symbol... results) {
        this.results = results;
    }

    public int scanImage(Image image) {
        found.clear();
        Collections.addAll(found, results);
        return found.size();
    }

    public SymbolSet getResults() {
        return found;
    }
}
