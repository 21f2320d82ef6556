// Stand-in for the socket.io 0.9 Java client's IOAcknowledge: only named by the callbacks; the
// stand-in SocketIO has no acknowledgements and always passes null.
package io.socket;

public interface IOAcknowledge {
}
