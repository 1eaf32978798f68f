// Part of the backend stand-in (see StubServer): the endpoints of the bookshelves and book search (issue 5).
package stubserver;

final class ShelfApi {
    private ShelfApi() {
    }

    static void register(StubServer s) {
    }
}
