// Stand-in for ZBar's SymbolSet (native in the real library): the codes of one scan.
package net.sourceforge.zbar;

import java.util.ArrayList;

public class SymbolSet extends ArrayList<Symbol> {
}
