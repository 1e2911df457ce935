// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2), which no registry serves here:
// TransferListener, handed along the data sources.
package com.google.android.exoplayer2.upstream;

public interface TransferListener {
}
