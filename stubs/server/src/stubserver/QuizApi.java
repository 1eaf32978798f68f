// Part of the backend stand-in (see StubServer): the endpoints of the questions on a book and the student tasks (issue 9).
package stubserver;

final class QuizApi {
    private QuizApi() {
    }

    static void register(StubServer s) {
    }
}
