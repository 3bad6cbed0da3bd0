package backend;

/**
 * The backend stand-in's endpoints for sign-in, keep-alive and uploads.
 */
class CommonEndpoints {

    static void register(BackendServer server) {
    }
}
