// Stand-in for ZBar's Java binding (its native libzbarjni cannot be loaded here): the symbols found
// by the last ImageScanner.scanImage.
package net.sourceforge.zbar;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class SymbolSet implements Iterable<Symbol> {
    private final List<Symbol> symbols;

    SymbolSet(List<Symbol> symbols) {
        this.symbols = Collections.unmodifiableList(symbols);
    }

    @Override
    public Iterator<Symbol> iterator() {
        return symbols.iterator();
    }

    public int size() {
        return symbols.size();
    }
}
