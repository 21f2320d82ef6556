// Stand-in for the socket.io 0.9 Java client's IOCallback: what SocketIO calls for each frame
// (see the protocol at the top of SocketIO).
package io.socket;

import org.json.JSONObject;

public interface IOCallback {

	void onDisconnect();

	void onConnect();

	void onMessage(String data, IOAcknowledge ack);

	void onMessage(JSONObject json, IOAcknowledge ack);

	void on(String event, IOAcknowledge ack, Object... args);

	void onError(SocketIOException socketIOException);
}
