/*
 * Supplies a fixed array of NameVersionPair entries through getEntries, holding whichever array
 * and mode were given at construction.
 */
package unnamed;

public final class ArrayProvider implements LayerProvider {
    public final int mode;
    public final NameVersionPair[] values;

    public ArrayProvider(NameVersionPair[] values, int mode) {
        this.mode = mode;
        this.values = values;
    }

    @Override
    public final NameVersionPair[] getEntries() {
        NameVersionPair[] result;
        int mode = this.mode;
        NameVersionPair[] nameVersionPairArr = this.values;
        // Mode 0 and every other mode return the stored values array itself, so callers share that
        // one array instance.
        switch (mode) {
            case 0: {
                NameVersionPair[] defaults = ProviderDefaults.DEFAULT_ENTRIES;
                result = nameVersionPairArr;
                break;
            }
            default: {
                NameVersionPair[] defaults = ProviderDefaults.DEFAULT_ENTRIES;
                result = nameVersionPairArr;
            }
        }
        return result;
    }
}
