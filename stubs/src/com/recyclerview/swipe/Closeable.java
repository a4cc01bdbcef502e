// Stand-in for the swipe-menu RecyclerView library (com.recyclerview.swipe, 1.0.x API; not served by any registry): a row whose open menu can be closed.
package com.recyclerview.swipe;

public interface Closeable {
    void smoothCloseMenu();
}
