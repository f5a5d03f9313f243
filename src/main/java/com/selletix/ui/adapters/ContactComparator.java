/*
 * Orders contact items for the user list: items of type 0 come first, sorted by name ignoring
 * case, and every other type goes after them; UserListAdapter.addItem sorts with it.
 */
package com.selletix.ui.adapters;

import com.selletix.ui.custom_components.ContactItem;

import java.util.Comparator;

class ContactComparator implements Comparator {
    final UserListAdapter adapter;

    ContactComparator(UserListAdapter adapter) {
        this.adapter = adapter;
    }

    public int compare(Object first, Object second) {
        return compareContacts((ContactItem)first, (ContactItem)second);
    }

    public int compareContacts(ContactItem lhs, ContactItem rhs) {
        // If either side is not type 0, names are ignored: lhs type 0 and rhs type 1 gives -1, the
        // reverse gives 1, and two non-zero types compare equal, so the stable Collections.sort
        // keeps their order.
        if (lhs.type != 0 || rhs.type != 0) {
            if (lhs.type != 0 && rhs.type != 0) {
                return 0;
            } else if (rhs.type != 0) {
                return -1;
            } else {
                return 1;
            }
        }
        return lhs.name.compareToIgnoreCase(rhs.name);
    }
}
