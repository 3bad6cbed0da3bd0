package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Not part of the SDK: the chat stand-in's service side, one per process. It keeps every account's
 * conversations and all groups, stores a sent message in the sender's conversation and in each
 * receiver's, and hands what reaches the signed-in account to this device's listeners on one
 * delivery thread, as the SDK calls them off the main thread; what reaches an account while it is
 * signed out is handed to the listeners once it signs in. The backend stand-in and tests use it
 * as the other side: sendAs sends as another account, the group calls are the app server's group
 * requests, reset empties it.
 */
public class ChatServer {

    public static final int ERROR_NOT_SIGNED_IN = 201;
    public static final int ERROR_NO_ATTRIBUTE = 204;
    public static final int ERROR_NOT_SENT = 500;
    public static final int ERROR_NO_GROUP = 600;
    public static final int ERROR_NOT_ALLOWED = 603;

    private static final ChatServer INSTANCE = new ChatServer();

    private final Map<String, Map<String, EMConversation>> accounts = new LinkedHashMap<String, Map<String, EMConversation>>();
    private final Map<String, Group> groups = new LinkedHashMap<String, Group>();
    /** What reached each signed-out account, for its next sign-in. */
    private final Map<String, List<EMMessage>> offline = new LinkedHashMap<String, List<EMMessage>>();
    private String currentUser;
    private long groupSequence = 200000000000L;
    private final ExecutorService delivery = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "chat-delivery");
            thread.setDaemon(true);
            return thread;
        }
    });

    private static class Group {
        final String id;
        final String owner;
        String name;
        final List<String> members = new ArrayList<String>();

        Group(String id, String name, String owner) {
            this.id = id;
            this.name = name;
            this.owner = owner;
            members.add(owner);
        }

        EMGroup copy() {
            return new EMGroup(id, name, owner, members);
        }
    }

    public static ChatServer get() {
        return INSTANCE;
    }

    /** Forgets all accounts, conversations and groups, and signs out. */
    public synchronized void reset() {
        accounts.clear();
        groups.clear();
        offline.clear();
        currentUser = null;
    }

    /** Runs on the delivery thread, after what was handed to it before. */
    void later(Runnable runnable) {
        delivery.execute(runnable);
    }

    synchronized void signIn(String user) {
        currentUser = user;
        final List<EMMessage> arrived = offline.remove(user);
        if (arrived != null) {
            later(new Runnable() {
                @Override
                public void run() {
                    EMClient.getInstance().chatManager().dispatch(arrived);
                }
            });
        }
    }

    synchronized void signOut() {
        currentUser = null;
    }

    synchronized String currentUser() {
        return currentUser;
    }

    // ---- conversations

    private Map<String, EMConversation> conversationsOf(String user) {
        Map<String, EMConversation> conversations = accounts.get(user);
        if (conversations == null) {
            conversations = new LinkedHashMap<String, EMConversation>();
            accounts.put(user, conversations);
        }
        return conversations;
    }

    private EMConversation conversation(String user, String id, EMConversation.EMConversationType type) {
        Map<String, EMConversation> conversations = conversationsOf(user);
        EMConversation conversation = conversations.get(id);
        if (conversation == null) {
            conversation = new EMConversation(id, type);
            conversations.put(id, conversation);
        }
        return conversation;
    }

    /** An account's conversation with a user or group, or null. */
    public synchronized EMConversation conversation(String user, String conversationId) {
        return conversationsOf(user).get(conversationId);
    }

    synchronized EMConversation myConversation(String id, EMConversation.EMConversationType type, boolean create) {
        return create ? conversation(currentUser, id, type) : conversationsOf(currentUser).get(id);
    }

    synchronized Map<String, EMConversation> myConversations() {
        return new LinkedHashMap<String, EMConversation>(conversationsOf(currentUser));
    }

    synchronized boolean deleteMyConversation(String id) {
        return conversationsOf(currentUser).remove(id) != null;
    }

    /** Marks a received message read-acked, on the reader's and on the sender's copy. */
    synchronized boolean ack(String sender, String msgId) {
        if (currentUser == null) {
            return false;
        }
        for (EMConversation conversation : new EMConversation[] {
                conversationsOf(currentUser).get(sender), conversationsOf(sender).get(currentUser) }) {
            EMMessage message = conversation == null ? null : conversation.getMessage(msgId, false);
            if (message != null) {
                message.acked = true;
            }
        }
        return true;
    }

    // ---- messages

    /** Sends as another account (tests play the other side with it); returns the message. */
    public EMMessage sendAs(String from, EMMessage message) {
        message.from = from;
        route(message, true);
        return message;
    }

    /** A command message to a user, for sendAs. */
    public EMMessage cmdMessage(String to, String action) {
        return EMMessage.createSend(EMMessage.Type.CMD, new EMCmdMessageBody(action), to);
    }

    /** The signed-in account sends: stored in its conversation at once, routed on the delivery thread. */
    void send(final EMMessage message) {
        message.status = EMMessage.Status.INPROGRESS;
        synchronized (this) {
            storeSenderCopy(message);
        }
        later(new Runnable() {
            @Override
            public void run() {
                route(message, false);
            }
        });
    }

    private void storeSenderCopy(EMMessage message) {
        if (message.getType() != EMMessage.Type.CMD) {
            conversation(message.getFrom(), message.getTo(), typeOf(message)).add(message);
        }
    }

    private static EMConversation.EMConversationType typeOf(EMMessage message) {
        return message.getChatType() == EMMessage.ChatType.GroupChat
                ? EMConversation.EMConversationType.GroupChat : EMConversation.EMConversationType.Chat;
    }

    private void route(final EMMessage message, boolean storeSender) {
        final List<EMMessage> arrived = new ArrayList<EMMessage>();
        final boolean sent;
        synchronized (this) {
            List<String> receivers = receivers(message);
            sent = receivers != null;
            message.status = sent ? EMMessage.Status.SUCCESS : EMMessage.Status.FAIL;
            if (sent) {
                if (storeSender) {
                    storeSenderCopy(message);
                }
                boolean group = message.getChatType() == EMMessage.ChatType.GroupChat;
                for (String receiver : receivers) {
                    EMMessage copy = message.receivedCopy();
                    if (message.getType() != EMMessage.Type.CMD) {
                        conversation(receiver, group ? message.getTo() : message.getFrom(), typeOf(message)).add(copy);
                    }
                    if (receiver.equals(currentUser)) {
                        arrived.add(copy);
                    } else {
                        if (!offline.containsKey(receiver)) {
                            offline.put(receiver, new ArrayList<EMMessage>());
                        }
                        offline.get(receiver).add(copy);
                    }
                }
            }
        }
        later(new Runnable() {
            @Override
            public void run() {
                EMCallBack callback = message.callback;
                if (callback != null) {
                    if (sent) {
                        callback.onSuccess();
                    } else {
                        callback.onError(ERROR_NOT_SENT, "no such receiver or not a member");
                    }
                }
                if (!arrived.isEmpty()) {
                    EMClient.getInstance().chatManager().dispatch(arrived);
                }
            }
        });
    }

    /** Who gets the message, or null when it can't be sent. */
    private List<String> receivers(EMMessage message) {
        List<String> receivers = new ArrayList<String>();
        if (message.getChatType() == EMMessage.ChatType.GroupChat) {
            Group group = groups.get(message.getTo());
            if (group == null || !group.members.contains(message.getFrom())) {
                return null;
            }
            receivers.addAll(group.members);
            receivers.remove(message.getFrom());
        } else if (message.getTo() != null) {
            receivers.add(message.getTo());
        } else {
            return null;
        }
        return receivers;
    }

    // ---- groups

    /** Creates a group owned by owner with the members (the app server's create request); returns its id. */
    public String createGroup(String owner, String name, Collection<String> members) {
        String id;
        synchronized (this) {
            id = String.valueOf(++groupSequence);
            groups.put(id, new Group(id, name, owner));
        }
        addMembers(id, owner, members);
        return id;
    }

    /** Adds members invited by inviter; false for an unknown group. */
    public synchronized boolean addMembers(final String groupId, final String inviter, Collection<String> members) {
        Group group = groups.get(groupId);
        if (group == null) {
            return false;
        }
        for (String member : members) {
            if (!group.members.contains(member)) {
                group.members.add(member);
                if (member.equals(currentUser) && !member.equals(inviter)) {
                    later(new Runnable() {
                        @Override
                        public void run() {
                            EMClient.getInstance().groupManager().invitationAccepted(groupId, inviter);
                        }
                    });
                }
            }
        }
        return true;
    }

    /** Removes members (kicked: the signed-in account hears of it); false for an unknown group. */
    public synchronized boolean removeMembers(final String groupId, Collection<String> members) {
        final Group group = groups.get(groupId);
        if (group == null) {
            return false;
        }
        for (String member : members) {
            if (group.members.remove(member) && member.equals(currentUser)) {
                later(new Runnable() {
                    @Override
                    public void run() {
                        EMClient.getInstance().groupManager().userRemoved(groupId, group.name);
                    }
                });
            }
        }
        return true;
    }

    /** Destroys a group (by its owner: the other members hear of it); false for an unknown group. */
    public synchronized boolean destroyGroup(final String groupId) {
        final Group group = groups.remove(groupId);
        if (group == null) {
            return false;
        }
        if (group.members.contains(currentUser) && !group.owner.equals(currentUser)) {
            later(new Runnable() {
                @Override
                public void run() {
                    EMClient.getInstance().groupManager().groupDestroyed(groupId, group.name);
                }
            });
        }
        return true;
    }

    synchronized void leave(String groupId, String user) {
        Group group = groups.get(groupId);
        if (group != null) {
            group.members.remove(user);
        }
    }

    synchronized void rename(String groupId, String name) {
        Group group = groups.get(groupId);
        if (group != null) {
            group.name = name;
        }
    }

    /** A copy of the group, or null. */
    public synchronized EMGroup getGroup(String groupId) {
        Group group = groups.get(groupId);
        return group == null ? null : group.copy();
    }

    /** Copies of the groups that user is a member of. */
    public synchronized List<EMGroup> groupsOf(String user) {
        List<EMGroup> list = new ArrayList<EMGroup>();
        for (Group group : groups.values()) {
            if (group.members.contains(user)) {
                list.add(group.copy());
            }
        }
        return list;
    }
}
