package unnamed;

import java.util.ArrayList;

/** The repeated strings of a StringSet message. */
public final class ProtoStringList extends ArrayList<String> {
}
