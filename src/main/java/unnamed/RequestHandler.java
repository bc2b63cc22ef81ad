/*
 * Handles one request, given an emitter and the result to answer.
 */
package unnamed;

public interface RequestHandler {
    void handleRequest(ChannelEmitter emitter, CallResult result);
}
