// Stand-in for Puffish Skills' client screen data: the categories the client knows about.
package net.puffish.skillsmod.client.data;

import java.util.*;
import java.util.stream.Stream;

public class ClientSkillScreenData {
    public final List<ClientCategoryData> categories = new ArrayList<>();

    public Stream<ClientCategoryData> streamCategories() { return categories.stream(); }
}
