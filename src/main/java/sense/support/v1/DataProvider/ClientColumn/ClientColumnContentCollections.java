package sense.support.v1.DataProvider.ClientColumn;

import java.util.ArrayList;

/**
 * A list of ClientColumnContent as a list operation answers it.
 */
public class ClientColumnContentCollections extends ArrayList<ClientColumnContent> {
}
