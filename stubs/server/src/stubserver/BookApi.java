// Part of the backend stand-in (see StubServer): the endpoints of the book detail, collections, reading history and scores (issue 6).
package stubserver;

final class BookApi {
    private BookApi() {
    }

    static void register(StubServer s) {
    }
}
