// Part of the backend stand-in (see StubServer): the endpoints of the idea zone and comments (issue 11).
package stubserver;

final class IdeaApi {
    private IdeaApi() {
    }

    static void register(StubServer s) {
    }
}
