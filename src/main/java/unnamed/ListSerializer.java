package unnamed;

import java.util.List;

/** Stores a list of strings as one string. */
public interface ListSerializer {
    String encodeList(List list);

    List decodeList(String encoded);
}
