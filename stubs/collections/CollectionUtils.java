// Stand-in for Kotlin's toList.
package collections;

import java.util.ArrayList;
import java.util.List;

public final class CollectionUtils {
    private CollectionUtils() {}

    public static List toList(Iterable items) {
        // A new mutable ArrayList every time, unlike Kotlin, which may give a read-only list.
        List list = new ArrayList();
        for (Object item : items) {
            list.add(item);
        }
        return list;
    }
}
