// Stand-in for the engine's loader that maps an asset name to its path in the app's assets.
package loader;

import java.io.File;

public class AssetPathResolver {
    public String resolve(String name) {
        // The folder is fixed here; the engine's loader reads it from its settings.
        return "flutter_assets" + File.separator + name;
    }
}
