package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Gson set up for the responses (null fields are left out, no HTML escaping) and small builders.
 */
final class Json {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private Json() {
    }

    /** An ordered JSON object from key, value pairs; a null value leaves the key out. */
    static Map<String, Object> o(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            if (kv[i + 1] != null) {
                m.put((String) kv[i], kv[i + 1]);
            }
        }
        return m;
    }

    /** The PageHelper shape {list, pageNum, pageSize, pages, size, total} of one page of all. */
    static Map<String, Object> page(List<?> all, int pageNum, int pageSize) {
        int num = Math.max(pageNum, 1);
        int size = pageSize <= 0 ? Math.max(all.size(), 1) : pageSize;
        int from = Math.min((num - 1) * size, all.size());
        int to = Math.min(from + size, all.size());
        List<Object> list = new ArrayList<>(all.subList(from, to));
        int pages = (all.size() + size - 1) / size;
        return o("list", list, "pageNum", num, "pageSize", size, "pages", pages,
                "size", list.size(), "total", all.size());
    }
}
