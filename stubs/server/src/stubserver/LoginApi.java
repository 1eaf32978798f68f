// Part of the backend stand-in (see StubServer): the endpoints of the student and teacher logins and the homes (issues 3, 4).
package stubserver;

final class LoginApi {
    private LoginApi() {
    }

    static void register(StubServer s) {
    }
}
