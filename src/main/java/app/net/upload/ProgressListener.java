/*
 * Callback reporting upload progress for one chunk of a file.
 */
package app.net.upload;

import java.io.File;

public interface ProgressListener {

    void onProgress(File file, long bytesWritten, long contentLength, float percent, int chunkIndex, int chunktTotal);
}
