package sense.support.v1.DataProvider.ClientColumn;

import java.util.ArrayList;

/**
 * A list of ClientColumn as a list operation answers it.
 */
public class ClientColumnCollections extends ArrayList<ClientColumn> {
}
