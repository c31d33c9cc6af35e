package sense.support.v1.DataProvider.DocumentNews;

import java.util.ArrayList;

/**
 * A list of DocumentNews as a list operation answers it.
 */
public class DocumentNewsCollections extends ArrayList<DocumentNews> {
}
