package stubserver;

/**
 * One server action, such as "MessageApp.action". The answer is a JSONObject, a JSONArray or a
 * String, sent as the response body.
 */
public interface Action {
	Object handle(Params p) throws Exception;
}
