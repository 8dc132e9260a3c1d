// Stand-in for ExoPlayer r2 (2.4 API): factory of container extractors (nothing is extracted here).
package com.google.android.exoplayer2.extractor;

public interface ExtractorsFactory {
}
