package backend;

/**
 * The backend stand-in's endpoints for the personal centre.
 */
class PersonEndpoints {

    static void register(BackendServer server) {
    }
}
