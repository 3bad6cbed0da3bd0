package backend;

/**
 * The backend stand-in's endpoints for friends, contacts and the friend circle.
 */
class ContactEndpoints {

    static void register(BackendServer server) {
    }
}
