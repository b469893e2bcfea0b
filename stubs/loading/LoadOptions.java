// Stand-in for the player engine's options of one load.
package loading;

public class LoadOptions {
}
