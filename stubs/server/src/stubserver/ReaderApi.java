// Part of the backend stand-in (see StubServer): the endpoints of the EPUB reader and its notes (issues 7, 8).
package stubserver;

final class ReaderApi {
    private ReaderApi() {
    }

    static void register(StubServer s) {
    }
}
