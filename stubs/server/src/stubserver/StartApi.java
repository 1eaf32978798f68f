// Part of the backend stand-in (see StubServer): the endpoints of the start area (version check,
// logins, settings, profile, feedback) and the files it serves.
package stubserver;

final class StartApi {
    private StartApi() {
    }

    static void register(StubServer s) {
        // The version the server offers, and where its package lies.
        s.on("GET", "api.example", "/upgrade", req -> StubServer.ok(s.store.getAsJsonObject("upgrade")));

        // Files named by the seed under stubs/server/files, and files uploaded since, on every host.
        s.on("GET", null, "/files/(?<name>.+)", req -> s.file(req.path("name")));
    }
}
