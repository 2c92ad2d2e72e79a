// Stand-in for the Easemob 2.x SDK (com.easemob.EMEventListener): hears of chat events.
package com.easemob;

public interface EMEventListener {
    void onEvent(EMNotifierEvent event);
}
