// Stand-in for com.google.android.exoplayer2.upstream.DefaultDataSourceFactory (ExoPlayer 2, not
// served): keeps the user agent and transfer listener its data sources would use.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public final class DefaultDataSourceFactory implements DataSource.Factory {

    private final String userAgent;
    private final TransferListener listener;

    public DefaultDataSourceFactory(Context context, String userAgent, TransferListener listener) {
        this.userAgent = userAgent;
        this.listener = listener;
    }
}
