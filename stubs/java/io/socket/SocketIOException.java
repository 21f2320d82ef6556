// Stand-in for the socket.io 0.9 Java client's SocketIOException: the error handed to IOCallback.onError.
package io.socket;

public class SocketIOException extends Exception {

	private static final long serialVersionUID = 1L;

	public SocketIOException(String message, Throwable cause) {
		super(message, cause);
	}
}
