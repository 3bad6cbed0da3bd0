package backend;

/**
 * The backend stand-in's endpoints for messages, groups and headlines.
 */
class ChatEndpoints {

    static void register(BackendServer server) {
    }
}
