/*
 * Keeps bitmap entries under a byte budget of a quarter of the maximum heap, with the running
 * total held in currentSize. add first drops every softRefs entry, and an entry larger than the
 * limit empties the pool without being stored. Otherwise oldest entries are evicted until the new
 * one fits, then it is appended to hardRefs.
 */
package bitmap.cache;

import java.util.ArrayList;
import java.util.List;

public class BitmapPool {
    public static final long MAX_SIZE;
    public List<BitmapEntry> softRefs;
    public List<BitmapEntry> hardRefs;
    public long currentSize;

    static {
        MAX_SIZE = Runtime.getRuntime().maxMemory() / 4L;
    }

    public BitmapPool() {
        hardRefs = new ArrayList();
        softRefs = new ArrayList();
    }

    public void add(BitmapEntry e) {
        if (softRefs.size() > 0) {
            for (BitmapEntry b : softRefs) {
                currentSize -= b.getByteCount();
            }
            softRefs.clear();
        }
        if (e.getByteCount() > MAX_SIZE) {
            hardRefs.clear();
            softRefs.clear();
            currentSize = 0L;
            return;
        }
        // Evict the oldest entries from the larger list until the new entry fits
        while (currentSize + e.getByteCount() > MAX_SIZE) {
            if (hardRefs.size() >= softRefs.size()) {
                currentSize -= hardRefs.remove(0).getByteCount();
            } else {
                currentSize -= softRefs.remove(0).getByteCount();
            }
        }
        hardRefs.add(e);
        currentSize += e.getByteCount();
    }
}
