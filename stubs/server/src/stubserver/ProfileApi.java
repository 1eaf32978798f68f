// Part of the backend stand-in (see StubServer): the endpoints of the profile, personal info, feedback, notices, settings (issue 12).
package stubserver;

final class ProfileApi {
    private ProfileApi() {
    }

    static void register(StubServer s) {
    }
}
