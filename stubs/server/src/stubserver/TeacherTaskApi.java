// Part of the backend stand-in (see StubServer): the endpoints of the teacher questions, reading tasks and class report (issue 10).
package stubserver;

final class TeacherTaskApi {
    private TeacherTaskApi() {
    }

    static void register(StubServer s) {
    }
}
