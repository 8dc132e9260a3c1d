// Stand-in for ExoPlayer r2 (2.4 API): default extractors factory (a marker here).
package com.google.android.exoplayer2.extractor;

public final class DefaultExtractorsFactory implements ExtractorsFactory {
}
