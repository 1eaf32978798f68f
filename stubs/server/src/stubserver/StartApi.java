// Part of the backend stand-in (see StubServer): the version check at the app's start, and the files
// it serves on every host.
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
