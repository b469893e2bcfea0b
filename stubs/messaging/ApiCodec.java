// Stand-in for the engine's channel codec; messages stay objects in-process, so it encodes nothing.
package messaging;

public class ApiCodec {
}
