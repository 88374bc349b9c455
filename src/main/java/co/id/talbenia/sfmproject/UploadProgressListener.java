/*
 * Callback that receives transfer progress during an upload as a long count.
 */
package co.id.talbenia.sfmproject;

public interface UploadProgressListener {
    void transferred(long num);
}
