package com.norrevo.carsourcecompile.main.message.launch_group_chat.select_group.utils;

import com.norrevo.carsourcecompile.main.address_list.model.ContactEntity;

/**
 * Told when a member picker tab selects (state 1, index the new selection size) or unselects
 * (state 0, index the contact's former place) a contact.
 */
public interface SelectedListener {
    void selected(ContactEntity entity, int state, int index);
}
