/*
 * Fills TwoLineAdapter rows straight from DiscoveryNode fields. The second line joins uid and ip
 * with two spaces.
 */
package com.zendevo.zendevo.module.add.adapter;

import android.content.Context;

import com.ivyio.sdk.DiscoveryNode;

import java.util.List;

/**
 * The devices found on the LAN: name, then UID and address.
 */
public class DiscoveryNodeAdapter extends TwoLineAdapter<DiscoveryNode> {

    public DiscoveryNodeAdapter(Context context, List<DiscoveryNode> nodes) {
        super(context, nodes);
    }

    @Override
    String title(DiscoveryNode node) {
        return node.name;
    }

    @Override
    String subtitle(DiscoveryNode node) {
        return node.uid + "  " + node.ip;
    }
}
