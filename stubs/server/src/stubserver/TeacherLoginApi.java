// Part of the backend stand-in (see StubServer): the endpoints of the teacher login (WeChat's
// sign-in server, phone binding, password login) and the teacher home (issue 4).
package stubserver;

final class TeacherLoginApi {
    private TeacherLoginApi() {
    }

    static void register(StubServer s) {
    }
}
