/**
 * Posts the ignore-removal notice to chat, and rebuilds the minimap marker list from the viewport
 * players.
 */
public class IgnoreMessages {

    static final void showIgnoreRemoveMessage(String name) {
        StringBuilder builder = new StringBuilder();
        Object discarded = null;
        // Builds "Please remove NAME from your ignore list first" and adds it as chat type 30.
        builder = builder.append("Please remove ").append(name);
        discarded = null;
        String message = builder.append(" from your ignore list first").toString();
        ChatMessages.addChatMessage(30, "", message);
    }

    static void updateMinimapPlayers() {
        if(null != MinimapMarkers.markers) {
            // Nothing runs, not even this cycle stamp, while the marker list is null.
            client.lastUpdateCycle = client.currentCycle;
            MinimapMarkers.markers.clear();

            // Each non-null player adds one marker. The >> 7 divides fine coordinates by 128, so
            // fineY 6400 gives baseY + 50.
            for(int i = 0; i < client.viewportPlayers.length; ++i) {
                if(null != client.viewportPlayers[i]) {
                    MinimapMarkers.markers.add(-1107399791 * StringUtil.baseX + (1060488561 * client.viewportPlayers[i].fineX >> 7), WorldToScreen.baseY + (client.viewportPlayers[i].fineY >> 7));
                }
            }

        }
    }
}
