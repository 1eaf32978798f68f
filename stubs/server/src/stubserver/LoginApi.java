// Part of the backend stand-in (see StubServer): the endpoints of the student login and the student home (issue 3).
package stubserver;

final class LoginApi {
    private LoginApi() {
    }

    static void register(StubServer s) {
    }
}
