// Part of the backend stand-in (see StubServer): the endpoints of the web pages and the JS bridge (issue 13).
package stubserver;

final class WebApi {
    private WebApi() {
    }

    static void register(StubServer s) {
    }
}
