/*
 * Receives the outcome of a PDF write: the written file's path, or failure.
 */
package app.dialogs;

/**
 * Told whether writing a PDF file worked.
 */
public interface PdfCallback {
    void onFailure();

    void onSuccess(String filePath);
}
