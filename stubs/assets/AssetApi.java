// Stand-in for the engine's asset access: the app's AssetManager and the asset path resolver.
package assets;

import android.content.res.AssetManager;
import android.util.Pair;

public class AssetApi {
    public final Pair<AssetManager, io.flutter.view.Holder<loader.AssetPathResolver>> resources;

    public AssetApi(AssetManager assetManager, loader.AssetPathResolver resolver) {
        this.resources = new Pair<>(assetManager, new io.flutter.view.Holder<>(resolver));
    }
}
