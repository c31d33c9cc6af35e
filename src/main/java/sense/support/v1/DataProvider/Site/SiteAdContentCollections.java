package sense.support.v1.DataProvider.Site;

import java.util.ArrayList;

/**
 * A list of SiteAdContent as a list operation answers it.
 */
public class SiteAdContentCollections extends ArrayList<SiteAdContent> {
}
