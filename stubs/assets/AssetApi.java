// Stand-in for the engine's asset access: the app's AssetManager and the asset path resolver.
package assets;

import android.content.res.AssetManager;

public class AssetApi {
    public final Object resources;

    public AssetApi(AssetManager assetManager, loader.AssetPathResolver resolver) {
        this.resources = new common.Pair(assetManager, new io.flutter.view.a_2(resolver));
    }
}
